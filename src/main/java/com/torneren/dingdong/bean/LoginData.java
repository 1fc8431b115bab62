/*
 * Holds the result of a login: session fields such as token, uin and the car and device ids, two
 * list strings, and profile fields for the user. getUserInfo turns the profile part into a fresh
 * User, so code that needs only profile data can take that object and leave the session fields
 * behind.
 */
package com.torneren.dingdong.bean;

public class LoginData {
    private String token;
    private String uin;
    private String car_id;
    private String device_id;
    /**
     * Both list fields are single strings, not collections; any splitting or parsing happens
     * outside this class.
     */
    private String device_lists;
    private String car_lists;
    private String nick;
    private String sex;
    private String city;
    private String province;
    private String date_borth;
    private String ice_person;
    private String ice_mobile;
    private String head_url;
    /**
     * Both photo fields hold the nested User.Head_photo type, and getUserInfo hands them to the
     * User as they are.
     */
    private User.Head_photo head_photo;
    private User.Head_photo car_photo;

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getUin() {
        return uin;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    /**
     * These accessors are named Device_list but read and write the field device_lists; the car
     * list accessors below have the same split between accessor name and field name.
     */
    public void setDevice_list(String device_list) {
        this.device_lists = device_list;
    }

    public String getDevice_list() {
        return device_lists;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDate_borth() {
        return date_borth;
    }

    public void setDate_borth(String date_borth) {
        this.date_borth = date_borth;
    }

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

    public void setCar_list(String car_list) {
        this.car_lists = car_list;
    }

    public String getCar_list() {
        return car_lists;
    }

    public User.Head_photo getHead_photo() {
        return head_photo;
    }

    public void setHead_photo(User.Head_photo head_photo) {
        this.head_photo = head_photo;
    }

    public User.Head_photo getCar_photo() {
        return car_photo;
    }

    public void setCar_photo(User.Head_photo car_photo) {
        this.car_photo = car_photo;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    /**
     * Builds a new User from the ten profile fields only: token, uin, car_id, device_id and both
     * lists are not carried over. Each call builds another User.
     */
    public User getUserInfo() {
        User user = new User();
        user.setNick(nick);
        user.setSex(sex);
        user.setDate_borth(date_borth);
        user.setCity(city);
        user.setProvince(province);
        user.setIce_person(ice_person);
        user.setIce_mobile(ice_mobile);
        user.setHead_photo(head_photo);
        user.setHead_url(head_url);
        user.setCar_photo(car_photo);
        return user;
    }
}
