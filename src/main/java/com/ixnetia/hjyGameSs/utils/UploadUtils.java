/*
 * Sends two kinds of report to the platform server as POST forms: a role's details from a
 * PlayerBean, and a launch message with game, channel and device id. Both go through post, which
 * names the interface in the url's ac parameter and hands the server's code and msg to the game's
 * onUploadInformation listener on the main thread.
 */
package com.ixnetia.hjyGameSs.utils;

import android.content.Context;

import com.ixnetia.hjyGameSs.SDKManager;
import com.ixnetia.hjyGameSs.bean.PlayerBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Role reports and the launch message; the server's answer goes to onUploadInformation.
 */
public class UploadUtils {
    /**
     * Each getter's value is sent as one pair; a null value goes out as an empty one, since
     * HttpRequestUtil's encoder turns null into "".
     */
    public static void Upload(PlayerBean bean) {
        Map<String, String> param = new HashMap<>();
        param.put("isCreateRole", bean.getIsCreateRole());
        param.put("gameId", bean.getGameId());
        param.put("roleCreateTime", bean.getRoleCreateTime());
        param.put("uid", bean.getUid());
        param.put("username", bean.getUsername());
        param.put("serverId", bean.getServerId());
        param.put("serverName", bean.getServerName());
        param.put("userRoleId", bean.getUserRoleId());
        param.put("userRoleName", bean.getUserRoleName());
        param.put("userRoleBalance", bean.getUserRoleBalance());
        param.put("vipLevel", bean.getVipLevel());
        param.put("userRoleLevel", bean.getUserRoleLevel());
        param.put("gameRoleMoney", bean.getGameRoleMoney());
        param.put("partyId", bean.getPartyId());
        param.put("partyName", bean.getPartyName());
        param.put("gameRoleGender", bean.getGameRoleGender());
        param.put("gameRolePower", bean.getGameRolePower());
        param.put("sign", bean.getSign());
        param.put("partyRoleId", bean.getPartyRoleId());
        param.put("partyRoleName", bean.getPartyRoleName());
        param.put("professionId", bean.getProfessionId());
        param.put("profession", bean.getProfession());
        post("uploadRole", param);
    }

    public static void UpMessage(Context context, String gameName, String gameId, String promoteId) {
        Map<String, String> param = new HashMap<>();
        param.put("gameName", gameName);
        param.put("gameId", gameId);
        param.put("promoteId", promoteId);
        param.put("deviceId", PermissionUtils.getDeviceId(context));
        post("upMessage", param);
    }

    private static void post(String api, Map<String, String> param) {
        Map<String, String> header = new HashMap<>();
        // Token.getNoHeader only puts ac=api into header. With a server url that has no query, the
        // request therefore goes to that url plus "?ac=uploadRole", and the other pairs travel in
        // the body.
        Token.getNoHeader(ConfigUtils.getServerUrl(), api, header);
        String url = HttpRequestUtil.urlJoint(ConfigUtils.getServerUrl(), header);
        HttpRequestUtil.okPostFormRequest(url, api, param, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Both fields come from the top level of the JSON answer. A missing or non-numeric
                // code makes parseInt throw; HttpRequestUtil catches and logs that, so the
                // listener is not called.
                SDKManager.getCallBackListener().onUploadInformation(Integer.parseInt(GsonUtils.getValue(result, "code")),
                        GsonUtils.getValue(result, "msg"));
            }

            @Override
            public void requestFailure(String errorMsg, IOException e) {
            }

            @Override
            public void requestNoConnect(String msg, String url) {
            }
        });
    }
}
