/*
 * Part of the cloud API stand-in (see CloudServer): the paths of one area of the app.
 */
package cloudapi;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DeviceApi {

    private final CloudServer cloud;

    DeviceApi(CloudServer cloud) {
        this.cloud = cloud;
    }

    /** The devices kept for an account, as user/login returns them. */
    public List<JSONObject> devicesOf(String uin) {
        return new ArrayList<JSONObject>();
    }
}
