package com.torneren.dingdong.bean;

/**
 * Envelope of every API and device reply: {code, msg, data}. code 0 is success. data is kept as
 * text; fastjson gives a nested object or array as its JSON text.
 */
public class HttpResult {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
