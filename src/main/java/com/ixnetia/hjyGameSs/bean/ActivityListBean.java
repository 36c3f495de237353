/*
 * Parsed answer holding a status code and a list of entries, each with dateline, title, message
 * and pic strings. There are no setters, so values exist only once the object is built from JSON;
 * missing keys read null.
 */
package com.ixnetia.hjyGameSs.bean;

import java.util.List;

public class ActivityListBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String dateline;
        private String title;
        private String message;
        private String pic;

        public String getDateline() {
            return dateline;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getPic() {
            return pic;
        }
    }
}
