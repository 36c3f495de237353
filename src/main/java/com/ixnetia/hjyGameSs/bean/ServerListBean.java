/*
 * A code and a data object whose already list holds server names and start times, both plain text.
 * Either level reads null when its key is absent.
 */
package com.ixnetia.hjyGameSs.bean;

import java.util.List;

public class ServerListBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AlreadyBean> already;

        public List<AlreadyBean> getAlready() {
            return already;
        }

        public static class AlreadyBean {
            private String server;
            private String startTime;

            public String getServer() {
                return server;
            }

            public String getStartTime() {
                return startTime;
            }
        }
    }
}
