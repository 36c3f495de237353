/*
 * Another name for MD5Util.getMD5; returns the same hex string.
 */
package com.ixnetia.hjyGameSs.utils;

public class Md5 {
    public static String MD5(String text) {
        return MD5Util.getMD5(text);
    }
}
