package com.ixnetia.hjyGameSs.wxapi;

/**
 * Result of a WeChat payment: 0 paid, -1 error or not paid.
 */
public class WxResultEvent {

    private int code;

    public WxResultEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
