/*
 * Part of the cloud API stand-in (see CloudServer): the paths of one area of the app.
 */
package cloudapi;

public class SocialApi {

    private final CloudServer cloud;

    SocialApi(CloudServer cloud) {
        this.cloud = cloud;
    }
}
