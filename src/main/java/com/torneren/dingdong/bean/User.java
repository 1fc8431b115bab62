/*
 * Plain profile model: every field is a string except the two image records, and no method checks
 * or converts values, so whatever the caller stores, including null, comes back unchanged. The
 * nested Head_photo type serves both the avatar and the car picture, so code that handles one
 * image can handle the other.
 */
package com.torneren.dingdong.bean;

/**
 * User profile, stored by UserUtil. The car photo uses the same Head_photo type as the avatar.
 */
public class User {
    private String nick;
    private String sex;
    /**
     * Kept as a string rather than a date type, so no format is enforced here and any parsing
     * falls to the caller.
     */
    private String date_borth;
    private String province;
    private String city;
    private String ice_person;
    private String ice_mobile;
    /**
     * head_url is separate from head_photo, and setting one does not update the other.
     */
    private String head_url;
    private Head_photo head_photo;
    /**
     * Shares the Head_photo type with the avatar, and both are null until set.
     */
    private Head_photo car_photo;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDate_borth() {
        return date_borth;
    }

    public void setDate_borth(String date_borth) {
        this.date_borth = date_borth;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIce_person() {
        return ice_person;
    }

    public void setIce_person(String ice_person) {
        this.ice_person = ice_person;
    }

    public String getIce_mobile() {
        return ice_mobile;
    }

    public void setIce_mobile(String ice_mobile) {
        this.ice_mobile = ice_mobile;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public Head_photo getHead_photo() {
        return head_photo;
    }

    public void setHead_photo(Head_photo head_photo) {
        this.head_photo = head_photo;
    }

    public Head_photo getCar_photo() {
        return car_photo;
    }

    public void setCar_photo(Head_photo car_photo) {
        this.car_photo = car_photo;
    }

    /**
     * An uploaded image as the server describes it; image_name builds its download URL.
     */
    public static class Head_photo {
        private String image_name;
        /**
         * height, width and image_id default to 0 and size to 0L until set, so callers dividing by
         * width or height must check for 0 first.
         */
        private int height;
        private int width;
        private int image_id;
        /**
         * A long, so values above Integer.MAX_VALUE still fit.
         */
        private long size;

        public String getImage_name() {
            return image_name;
        }

        public void setImage_name(String image_name) {
            this.image_name = image_name;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getImage_id() {
            return image_id;
        }

        public void setImage_id(int image_id) {
            this.image_id = image_id;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }
    }
}
