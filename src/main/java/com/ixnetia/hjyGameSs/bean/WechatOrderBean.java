/*
 * Unlike PayOrderBean, sour here is an object of which only prepayid is kept; as there, no code
 * field is mapped.
 */
package com.ixnetia.hjyGameSs.bean;

/**
 * Answer of ac=onOrderPay for WeChat: type already / app (sour.prepayid) / h5 (url).
 */
public class WechatOrderBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String type;
        private SourBean sour;
        private String url;

        public String getType() {
            return type;
        }

        public SourBean getSour() {
            return sour;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Declared at the bean's top level rather than inside DataBean, yet it is used only as
     * DataBean's sour.
     */
    public static class SourBean {

        private String prepayid;

        public String getPrepayid() {
            return prepayid;
        }
    }
}
