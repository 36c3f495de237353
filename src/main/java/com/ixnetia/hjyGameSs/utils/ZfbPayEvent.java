package com.ixnetia.hjyGameSs.utils;

/**
 * Result of an Alipay payment: 1 paid, 2 not paid.
 */
public class ZfbPayEvent {

    private int code;

    public ZfbPayEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
