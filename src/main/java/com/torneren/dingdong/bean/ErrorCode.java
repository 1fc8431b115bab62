/*
 * Plain record of one error code entry with an int id, a long insert_time and seven string fields.
 * Every member is a get/set pair with no logic, so values come back exactly as set.
 */
package com.torneren.dingdong.bean;

public class ErrorCode {
    private int id;
    private String scope;
    private String type1;
    /**
     * Stored as a long with no unit conversion, so whatever number is set is returned unchanged;
     * it is 0 until set.
     */
    private long insert_time;
    private String en_define;
    private String cn_define;
    private String type2;
    /**
     * The code itself is a String rather than a number, so comparisons need equals, and leading
     * zeros or letters are kept as given.
     */
    private String code;
    private String comment;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getScope() {
        return scope;
    }

    public void setType1(String type1) {
        this.type1 = type1;
    }

    public String getType1() {
        return type1;
    }

    public void setInsert_time(long insert_time) {
        this.insert_time = insert_time;
    }

    public long getInsert_time() {
        return insert_time;
    }

    public void setEn_define(String en_define) {
        this.en_define = en_define;
    }

    public String getEn_define() {
        return en_define;
    }

    public void setCn_define(String cn_define) {
        this.cn_define = cn_define;
    }

    public String getCn_define() {
        return cn_define;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }

    public String getType2() {
        return type2;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }
}
