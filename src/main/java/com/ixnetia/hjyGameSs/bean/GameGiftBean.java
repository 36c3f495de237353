/*
 * A code, a message and a list of entries, each with id, name and content strings and an int
 * percent. A missing percent reads 0, while missing strings read null.
 */
package com.ixnetia.hjyGameSs.bean;

import java.util.List;

public class GameGiftBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String content;
        private int percent;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public int getPercent() {
            return percent;
        }
    }
}
