/*
 * Part of the cloud API stand-in (see CloudServer): the paths of one area of the app.
 */
package cloudapi;

public class AccountApi {

    private final CloudServer cloud;

    AccountApi(CloudServer cloud) {
        this.cloud = cloud;
    }
}
