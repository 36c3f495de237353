/*
 * Both public methods send a form POST through post to the ConfigUtils server address. Each
 * carries the ConfigUtils game id plus one caller value and receives results through a
 * DataCallBack. getChannelIdInit stores the login and pay switches on a 200 answer, and it reports
 * every outcome to SDKManager's init listener. getInit only logs what comes back.
 */
package com.ixnetia.hjyGameSs;

import android.content.Context;

import com.ixnetia.hjyGameSs.bean.MixGameBean;
import com.ixnetia.hjyGameSs.utils.ConfigUtils;
import com.ixnetia.hjyGameSs.utils.GsonUtils;
import com.ixnetia.hjyGameSs.utils.HttpRequestUtil;
import com.ixnetia.hjyGameSs.utils.KLog;
import com.ixnetia.hjyGameSs.utils.Token;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Init for a channel other than the own one: the platform says whether login and pay are open for it.
 */
public class SDKInitialize {
    public static void getChannelIdInit(Context context, String channelId) {
        Map<String, String> param = new HashMap<>();
        param.put("gameId", ConfigUtils.getGameId());
        param.put("promoteId", channelId);
        post("mixGame", param, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Data is read only after a 200 code, and it must then be present for the switches
                // to be set.
                MixGameBean bean = GsonUtils.GsonToBean(result, MixGameBean.class);
                if (bean.getCode() == 200) {
                    // Each switch is true only for exact lowercase "open": "OPEN" or a null status
                    // turns it off.
                    ConfigUtils.setHjyLogin("open".equals(bean.getData().getLoginstatus()));
                    ConfigUtils.setHjyPay("open".equals(bean.getData().getPaystatus()));
                    SDKManager.getCallBackListener().onInitSDK(200, "初始化成功");
                } else {
                    // The server's own code is passed on, with the whole raw body as the message.
                    SDKManager.getCallBackListener().onInitSDK(bean.getCode(), result);
                }
            }

            @Override
            public void requestFailure(String errorMsg, IOException e) {
                // Transport failure and no connection both report -1, so the game cannot tell them
                // apart by code.
                SDKManager.getCallBackListener().onInitSDK(-1, errorMsg);
            }

            @Override
            public void requestNoConnect(String msg, String url) {
                SDKManager.getCallBackListener().onInitSDK(-1, msg);
            }
        });
    }

    /**
     * Hands the channel's second token to the platform (通知聚合SDK初始化).
     */
    public static void getInit(String token) {
        Map<String, String> param = new HashMap<>();
        param.put("gameId", ConfigUtils.getGameId());
        param.put("token", token);
        post("mixInit", param, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // The answer is only logged; nothing is stored or passed back to the game.
                KLog.e(SDKManager.TAG, "mixInit: " + result);
            }

            @Override
            public void requestFailure(String errorMsg, IOException e) {
                KLog.e(SDKManager.TAG, "mixInit: " + errorMsg);
            }

            @Override
            public void requestNoConnect(String msg, String url) {
                KLog.e(SDKManager.TAG, "mixInit: " + msg);
            }
        });
    }

    /**
     * Token.getNoHeader fills the header map for this api, and urlJoint joins it to the server
     * URL. The api name goes to okPostFormRequest separately.
     */
    private static void post(String api, Map<String, String> param, HttpRequestUtil.DataCallBack callBack) {
        Map<String, String> header = new HashMap<>();
        Token.getNoHeader(ConfigUtils.getServerUrl(), api, header);
        HttpRequestUtil.okPostFormRequest(HttpRequestUtil.urlJoint(ConfigUtils.getServerUrl(), header), api, param, callBack);
    }
}
