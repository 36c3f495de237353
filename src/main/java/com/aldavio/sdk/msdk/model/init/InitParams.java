/*
 * Game settings passed to getPlatform: an app id string and an int orientation flag that stays 0
 * until set.
 */
package com.aldavio.sdk.msdk.model.init;

public class InitParams {
    private String appid;
    private int landScape; // 0 横屏

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public int getLandScape() {
        return landScape;
    }

    public void setLandScape(int landScape) {
        this.landScape = landScape;
    }
}
