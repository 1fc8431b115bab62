/*
 * Part of the cloud API stand-in (see CloudServer): the paths of one area of the app.
 */
package cloudapi;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CarApi {

    private final CloudServer cloud;

    CarApi(CloudServer cloud) {
        this.cloud = cloud;
    }

    /** The cars kept for an account, as user/login returns them. */
    public List<JSONObject> carsOf(String uin) {
        return new ArrayList<JSONObject>();
    }
}
