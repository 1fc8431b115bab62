/*
 * Part of the cloud API stand-in (see CloudServer): the paths of one area of the app.
 */
package cloudapi;

public class CarApi {

    private final CloudServer cloud;

    CarApi(CloudServer cloud) {
        this.cloud = cloud;
    }
}
