/*
 * Only the data part is mapped, with no code field, so success can be judged only from data and
 * its type. Unused strings stay null.
 */
package com.ixnetia.hjyGameSs.bean;

/**
 * Answer of ac=onOrderPay for Alipay: type already / app (sour + sign) / h5 (url).
 */
public class PayOrderBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String type;
        private String sour;
        private String sign;
        private String url;

        public String getType() {
            return type;
        }

        public String getSour() {
            return sour;
        }

        public String getSign() {
            return sign;
        }

        public String getUrl() {
            return url;
        }
    }
}
