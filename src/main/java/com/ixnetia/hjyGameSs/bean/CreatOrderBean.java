/*
 * Order answer: a code plus a data object with the order id, user, goods name and several money
 * figures. Every value is a string, so callers parse amounts themselves.
 */
package com.ixnetia.hjyGameSs.bean;

/**
 * Answer of ac=createOrder.
 */
public class CreatOrderBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String orderId;
        private String uid;
        private String userName;
        private String goodsName;
        //金币、绑定金币余额
        private String platform;
        private String bindplatform;
        /**
         * Kept as text like the two balances; this class does not relate any of them.
         */
        private String platformPay;
        private String syDiscount;
        private String sySale;

        public String getOrderId() {
            return orderId;
        }

        public String getUid() {
            return uid;
        }

        public String getUserName() {
            return userName;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getPlatform() {
            return platform;
        }

        public String getBindplatform() {
            return bindplatform;
        }

        /**
         * This is the only setter in the bean, so bindplatform alone can change after parsing.
         */
        public void setBindplatform(String bindplatform) {
            this.bindplatform = bindplatform;
        }

        public String getPlatformPay() {
            return platformPay;
        }

        public String getSyDiscount() {
            return syDiscount;
        }

        public String getSySale() {
            return sySale;
        }
    }
}
