/*
 * Only the constructors set the fields, and the empty constructor leaves all of them null. Every
 * field is a String, so the object serialises as it is when carried in an Intent.
 */
package com.ixnetia.hjyGameSs.bean;

import java.io.Serializable;

/**
 * The game's payment request, handed to PayActivity as the "paybean" extra.
 */
public class PayBean implements Serializable {

    private String gameId;
    private String server;
    private String role;
    private String goodsId;
    private String goodsName;
    private String money;
    private String cpOrderId;

    public PayBean() {
    }

    /**
     * Seven same-typed strings, so swapping two arguments, such as money and cpOrderId, still
     * compiles.
     */
    public PayBean(String gameId, String server, String role, String goodsId, String goodsName, String money, String cpOrderId) {
        this.gameId = gameId;
        this.server = server;
        this.role = role;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.money = money;
        this.cpOrderId = cpOrderId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getServer() {
        return server;
    }

    public String getRole() {
        return role;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getMoney() {
        return money;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }
}
