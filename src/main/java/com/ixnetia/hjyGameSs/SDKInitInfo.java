/*
 * Plain bean with eleven string fields, all null until set, each with a getter and setter and no
 * checks. Orientation is text here, where InitParams uses an int.
 */
package com.ixnetia.hjyGameSs;

/**
 * Settings a game hands to SDKManager.init; a null field keeps the SDK's current value.
 */
public class SDKInitInfo {
    /**
     * SDKInitialize reads the server address from ConfigUtils, not from this bean.
     */
    private String serverUrl;
    private String gameId;
    private String gameKey;
    private String payKey;
    private String wxAppId;
    private String qqAppId;
    private String sinaAppId;
    /**
     * The three secret fields match the app id fields by prefix; nothing here requires both halves
     * of a pair to be set.
     */
    private String qqSecret;
    private String wxSecret;
    private String sinaSecret;
    /**
     * No set of allowed values is enforced on this text.
     */
    private String orientation;

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameKey() {
        return gameKey;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public String getPayKey() {
        return payKey;
    }

    public void setPayKey(String payKey) {
        this.payKey = payKey;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public String getSinaAppId() {
        return sinaAppId;
    }

    public void setSinaAppId(String sinaAppId) {
        this.sinaAppId = sinaAppId;
    }

    public String getQqSecret() {
        return qqSecret;
    }

    public void setQqSecret(String qqSecret) {
        this.qqSecret = qqSecret;
    }

    public String getWxSecret() {
        return wxSecret;
    }

    public void setWxSecret(String wxSecret) {
        this.wxSecret = wxSecret;
    }

    public String getSinaSecret() {
        return sinaSecret;
    }

    public void setSinaSecret(String sinaSecret) {
        this.sinaSecret = sinaSecret;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
