/*
 * A code and a data object with href, img, title and content strings. data is null when the answer
 * lacks it, so test it before use.
 */
package com.ixnetia.hjyGameSs.bean;

public class ShareBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String href;
        private String img;
        private String title;
        private String content;

        public String getHref() {
            return href;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
