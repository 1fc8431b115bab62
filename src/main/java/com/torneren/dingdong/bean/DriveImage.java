package com.torneren.dingdong.bean;

/**
 * A picture or video of a drive diary: type "image" or another type for video, and the stored
 * image name.
 */
public class DriveImage {
    private String type;
    private String image_name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public boolean isImage() {
        return "image".equals(type);
    }
}
