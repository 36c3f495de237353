/*
 * Holds a code, a message and a nested object with data and realName strings. That object is null
 * when the answer lacks it, so check getData() before reading realName.
 */
package com.ixnetia.hjyGameSs.bean;

/**
 * 实名认证应答
 */
public class AdultBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String data;
        private String realName;

        public String getData() {
            return data;
        }

        public String getRealName() {
            return realName;
        }
    }
}
