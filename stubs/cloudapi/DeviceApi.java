/*
 * Part of the cloud API stand-in (see CloudServer): the paths of one area of the app.
 */
package cloudapi;

public class DeviceApi {

    private final CloudServer cloud;

    DeviceApi(CloudServer cloud) {
        this.cloud = cloud;
    }
}
