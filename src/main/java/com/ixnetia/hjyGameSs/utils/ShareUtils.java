/*
 * Each setter replaces one of four process-wide share values, so values from an earlier
 * createShare stay until they are set again.
 */
package com.ixnetia.hjyGameSs.utils;

/**
 * The game's share settings (from createShare), kept for the share menu.
 */
public class ShareUtils {
    private static String share_url;
    private static String share_img;
    private static String share_title;
    private static String share_content;

    public static void setShare_url(String url) {
        share_url = url;
    }

    public static void setShare_img(String img) {
        share_img = img;
    }

    public static void setShare_title(String title) {
        share_title = title;
    }

    public static void setShare_content(String content) {
        share_content = content;
    }
}
