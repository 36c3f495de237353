package com.ixnetia.hjyGameSs.bean;

/**
 * Any server answer read only for its code and message.
 */
public class DataBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
