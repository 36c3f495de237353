/*
 * Holds a response-like record: an integer code, a DataBean with login and pay status strings, and
 * two paging values typed as Object, each exposed through a plain getter and setter with no
 * checks.
 */
package com.ixnetia.hjyGameSs.bean;

public class MixGameBean {

    private int code;
    private DataBean data;
    /**
     * Typed as Object, so these accept any value the filler supplies and callers must cast them.
     */
    private Object prePage;
    private Object countPage;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getPrePage() {
        return prePage;
    }

    public void setPrePage(Object prePage) {
        this.prePage = prePage;
    }

    public Object getCountPage() {
        return countPage;
    }

    public void setCountPage(Object countPage) {
        this.countPage = countPage;
    }

    /**
     * Both statuses are kept as strings exactly as set; nothing in this class interprets their
     * values.
     */
    public static class DataBean {

        private String loginstatus;
        private String paystatus;

        public String getLoginstatus() {
            return loginstatus;
        }

        public void setLoginstatus(String loginstatus) {
            this.loginstatus = loginstatus;
        }

        public String getPaystatus() {
            return paystatus;
        }

        public void setPaystatus(String paystatus) {
            this.paystatus = paystatus;
        }
    }
}
