/*
 * Adapts SDKManager to the Platform contract. initPlatform calls SDKManager.onCreate, then
 * registers one CallbackListener. Its methods route init, login, logout, exit and pay results to
 * listeners held here or in the inherited static loginListener and payListener. A successful login
 * stores uid and reports through loginToServer on the UI thread. changeAccount sets a flag before
 * logging out, so the logout callback reopens the login UI instead of reporting a logout. Role
 * create, enter and upgrade calls sign a fixed set of fields with the game key and upload them as
 * a PlayerBean.
 */
package com.aldavio.sdk.msdk.api.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixnetia.hjyGameSs.SDKInitInfo;
import com.ixnetia.hjyGameSs.SDKManager;
import com.ixnetia.hjyGameSs.bean.PayBean;
import com.ixnetia.hjyGameSs.bean.PlayerBean;
import com.ixnetia.hjyGameSs.listener.CallbackListener;
import com.ixnetia.hjyGameSs.utils.ConfigUtils;
import com.ixnetia.hjyGameSs.utils.MD5Util;
import com.ixnetia.hjyGameSs.utils.SPDataUtils;
import com.aldavio.sdk.msdk.api.Platform;
import com.aldavio.sdk.msdk.api.callback.MLoginListener;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.init.InitParams;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;
import com.aldavio.sdk.msdk.utils.LogUtil;
import com.aldavio.sdk.msdk.utils.app.GameUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShengShi extends Platform {
    /**
     * Set by changeAccount before logout and cleared by the next onLogout with code 200, which
     * then shows the login UI.
     */
    private boolean isSwitchAccount = false;
    private boolean isFloatSwitchAccount = false;
    /**
     * Set only by a successful onLogin; until then getUpdate appends it as the text null.
     */
    private String uid;//这个uid是各个渠道自己生成的唯一标号
    private CallbackListener callbackListener;
    /**
     * Set by setBackToLoginListener; it must be set before any logout that was not started by
     * changeAccount reports code 200.
     */
    private SIMResultListener logoutListener;
    private SIMResultListener exitListener;

    public ShengShi(Context context, InitParams initParams, SIMResultListener initListener) {
        super(context, initParams, initListener);
    }

    @Override
    protected void initPlatform() {
        LogUtil.w("盛世初始化 appid：" + initParams.getAppid());
        // SDKManager.onCreate runs before init and before the callback listener exists.
        SDKManager.onCreate();
        // Each callback treats code 200 as success, and failures passed on to listeners use code
        // 203.
        callbackListener = new CallbackListener() {
            @Override
            public void onInitSDK(int code, Object message) {
                if (code == 200) {
                    initListener.onSuccess(new Bundle());
                } else {
                    initListener.onFail(203, "初始化失败");
                }
            }

            @Override
            public void onRegister(int code, Object message) {
            }

            @Override
            public void onLogin(int code, Object message, String uid, String name) {
                if (code == 200) {
                    ShengShi.this.uid = uid;
                    // uid is stored before the server step, so later role reports carry it.
                    loginToServer(uid, name);
                } else {
                    LogUtil.w("登陆失败 " + message.toString());
                    loginListener.onFail(203, "登陆失败");
                }
            }

            @Override
            public void onLogout(int code) {
                LogUtil.w("登出 " + code);
                // Only code 200 is handled; other logout codes reach no listener.
                switch (code) {
                    case 200:
                        if (isSwitchAccount) {
                            isSwitchAccount = false;
                            // The result of the new login goes to the loginListener that
                            // changeAccount stored.
                            SDKManager.showLoginUI(context);
                        } else {
                            logoutListener.onSuccess(new Bundle());
                        }
                        break;
                }
            }

            @Override
            public void onExit(int code) {
                switch (code) {
                    case 200:
                        exitListener.onSuccess(new Bundle());
                        break;
                }
            }

            @Override
            public void onPay(int code) {
                if (code == 200) {
                    // payListener is the static field last set by payPlatform, so only the most
                    // recent pay call hears this result.
                    payListener.onSuccess(new Bundle());
                } else {
                    payListener.onFail(203, "支付失败 - " + code);
                }
            }

            @Override
            public void onUploadInformation(int code, Object message) {
            }
        };
        SDKInitInfo info = new SDKInitInfo();
        // The context is cast to Activity, so the platform must be built with an Activity.
        SDKManager.init((Activity) context, info, callbackListener);
        if (initParams.getLandScape()==0)
            ConfigUtils.setHjyRequestedOrientation(true);
        else
            ConfigUtils.setHjyRequestedOrientation(false);
    }

    /**
     * Builds a map with keys uid and name, turns it into JSON with GameUtils.mapToJson, and hands
     * it to loginSuccessCallback on the UI thread with the current loginListener and an
     * MLoginListener that ignores its data.
     */
    public void loginToServer(String uid, String name) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("uid", uid);
                map.put("name", name);
                String params = GameUtils.mapToJson(map);
                loginSuccessCallback(context, params, loginListener, new MLoginListener() {
                    @Override
                    public void data(String name, String data) {
                    }
                });
            }
        });

    }

    @Override
    protected void loginPlatform(SIMResultListener loginListener) {
        // Static field, so the SDK's later onLogin reaches this caller's listener.
        ShengShi.loginListener = loginListener;
        LogUtil.w("---------------->开始调用盛世SDK的登录");
        SDKManager.showLoginUI(context);
    }


    @Override
    public void changeAccount(Context context, SIMResultListener loginListener) {
        super.changeAccount(context, loginListener);
        ShengShi.loginListener = loginListener;
        // The flag and listener are set before SDKManager.logout, so the logout callback sees them
        // whenever it arrives.
        isSwitchAccount = true;
        SDKManager.logout(context);
    }



    @Override
    public void pay(Context context, MPayInfo mPayInfo, SIMResultListener payListener) {
        super.pay(context, mPayInfo, payListener);
    }

    @Override
    public void payPlatform(final Context context, MPayInfo mPayInfo, String orderid, SIMResultListener payListener) {
        LogUtil.w("支付" + initParams.getAppid());
        // Stored before the pay UI opens, so the onPay callback reports to this call's listener.
        ShengShi.payListener = payListener;

        try {
            // Concatenating with an empty string turns numbers into text and null values into the
            // text null; dscname skips this step and is passed as returned.
            String drid = mPayInfo.getDrid() + "";
            String drname = mPayInfo.getDrname() + "";
            String drlevel = mPayInfo.getDrlevel() + "";
            String dmoney = mPayInfo.getDmoney() + "";
            String dscid = mPayInfo.getDsid() + "";
            String dscname = mPayInfo.getDsname();
            // extension carries the same amount text as dmoney.
            String extension = mPayInfo.getDmoney() + "";
            String productName = mPayInfo.getProductName() + "";
            String productDesc = mPayInfo.getProductDesc() + "";
            int productNum = mPayInfo.getProductNum();
            // A product count of 0 becomes 1; any other value is kept.
            productNum = (productNum != 0) ? productNum : 1;
            String outTradeNo = mPayInfo.getMoid();
            // orderid must parse as a JSON object. If it does not, the pay UI is not shown and
            // payListener hears a failure.
            JSONObject jsonPayConfig = new JSONObject(orderid);

            // PayBean gets, in order, the game id from ConfigUtils, server name, role name,
            // extension, product name, amount and the order id from getMoid.
            SDKManager.showPayUI(context, new PayBean(ConfigUtils.getGameId(), dscname, drname, extension, productName, dmoney, outTradeNo));
        } catch (JSONException e) {
            e.printStackTrace();
            payListener.onFail(203, "支付失败");
        }
    }


    @Override
    public void exit(Context context, SIMResultListener exitListener) {
        super.exit(context, exitListener);
        // Stored after super.exit; onExit reports to it only for code 200.
        this.exitListener = exitListener;
    }

    @Override
    public void onDestroy() {
        LogUtil.w("SUNYOUSDK--> onDestroy");
        // SDKManager is torn down before Platform's own onDestroy runs.
        SDKManager.destroy();
        super.onDestroy();
    }

    /**
     * Does nothing, so context stays the one given to the constructor.
     */
    @Override
    public void setContext(Context context) {
    }

    @Override
    public void setBackToLoginListener(SIMResultListener backToLoginListener) {
        super.setBackToLoginListener(backToLoginListener);
        // onLogout reports a logout not started by changeAccount to this listener.
        logoutListener = backToLoginListener;
    }

    @Override
    public void setSwitchAccountListener(SIMResultListener switchAccountListener) {
        // Only passed to Platform; none of the SDK callbacks here call it.
        super.setSwitchAccountListener(switchAccountListener);
    }

    /**
     * Both this and showWebDialog do nothing.
     */
    @Override
    public void showPersonalDialog(Context context) {
    }

    @Override
    public void showWebDialog(String url) {
    }


    @Override
    public void enterGameInfo(HashMap<String, String> roleInfo) {
        super.enterGameInfo(roleInfo);
        String serverId = roleInfo.get("serverId");
        String serverName = roleInfo.get("serverName");
        String roleId = roleInfo.get("roleId");
        String roleName = roleInfo.get("roleName");
        String roleLevel = roleInfo.get("roleLevel");
        String yuanbao = roleInfo.get("balance");
        String vip = roleInfo.get("vip");
        String party = roleInfo.get("partyName");
        String roleCreateTime = roleInfo.get("timeCreate");
        String roleLevelUptime = roleInfo.get("timeLevelUp");
        // Entering and level-up report isCreate as false; only createRoleInfo sends true.
        getUpdate("false", roleInfo);

    }


    @Override
    public void createRoleInfo(HashMap<String, String> roleInfo) {
        super.createRoleInfo(roleInfo);
        String serverId = roleInfo.get("serverId");
        String serverName = roleInfo.get("serverName");
        String roleId = roleInfo.get("roleId");
        String roleName = roleInfo.get("roleName");
        String roleLevel = roleInfo.get("roleLevel");
        String yuanbao = roleInfo.get("balance");
        String vip = roleInfo.get("vip");
        String party = roleInfo.get("partyName");
        String roleCreateTime = roleInfo.get("timeCreate");
        String roleLevelUptime = roleInfo.get("timeLevelUp");
        getUpdate("true", roleInfo);
    }

    @Override
    public void upgradeRoleInfo(HashMap<String, String> roleInfo) {
        super.upgradeRoleInfo(roleInfo);
        String serverId = roleInfo.get("serverId");
        String serverName = roleInfo.get("serverName");
        String roleId = roleInfo.get("roleId");
        String roleName = roleInfo.get("roleName");
        String roleLevel = roleInfo.get("roleLevel");
        String yuanbao = roleInfo.get("balance");
        String vip = roleInfo.get("vip");
        String party = roleInfo.get("partyName");
        String roleCreateTime = roleInfo.get("timeCreate");
        String roleLevelUptime = roleInfo.get("timeLevelUp");
        getUpdate("false", roleInfo);
    }


    /**
     * Reads role fields by key, fills in defaults and fixed values, signs them and uploads a
     * PlayerBean; keys absent from roleInfo reach the string as the text null, except the three
     * defaulted below.
     */
    private void getUpdate(String isCreate, HashMap<String, String> roleInfo) {
        String serviceId = roleInfo.get("serverId");
        String serviceName = roleInfo.get("serverName");
        String userRoleId = roleInfo.get("roleId");
        String userRoleName = roleInfo.get("roleName");
        String userRoleLevel = roleInfo.get("roleLevel");
        String userRoleBalance = roleInfo.get("balance");
        String vipLevel = roleInfo.get("vip");
        String partyName = roleInfo.get("partyName");
        String roleCreateTime = roleInfo.get("timeCreate");
        String roleLevelUptime = roleInfo.get("timeLevelUp");
        // TextUtils.isEmpty is true for both null and empty, so a missing or empty vip level,
        // party name or creation time is sent as 0.
        if (TextUtils.isEmpty(vipLevel)) {
            vipLevel = "0";
        }
        if (TextUtils.isEmpty(partyName)) {
            partyName = "0";
        }
        if (TextUtils.isEmpty(roleCreateTime)) {
            roleCreateTime = "0";
        }

        //TODO这些参数根据游戏情况而定
        String gameId = ConfigUtils.getGameId();
        String userId = uid;
        // Read from stored preferences with an empty default; it goes into the bean but not into
        // the signed string.
        String userName = SPDataUtils.getInstance().getString("username", "");
        // These four fixed values go into both the signature and the bean.
        String userRoleMoney = "1";
        String partyId = "0";
        String gameRoleGender = "no";
        String gameRolePower = "0";
        //按照要求拼接加密
        StringBuilder sb = new StringBuilder("gameId=");
        sb.append(gameId).append("&").append("gameRoleGender=").append(gameRoleGender)
                .append("&").append("gameRoleMoney=").append(userRoleMoney).append("&").
                append("gameRolePower=").append(gameRolePower).append("&").append("partyId=").
                append(partyId).append("&").append("partyName=").append(partyName).
                append("&").append("roleCreateTime=").append(roleCreateTime).append("&").
                append("serverId=").append(serviceId).append("&").append("serverName=").
                append(serviceName).append("&").append("uid=").append(userId).append("&").
                append("userRoleBalance=").append(userRoleBalance).append("&").append("userRoleId=").
                append(userRoleId).append("&").append("userRoleLevel=").append(userRoleLevel).append("&").
                append("userRoleName=").append(userRoleName).append("&").append("vipLevel=").
                append(vipLevel).append("&").append("key=").append(ConfigUtils.getGameKey());
        // The digest covers the game key, which is not itself uploaded; the sign goes to
        // getPlayerBean, which uploads as a side effect, with the four trailing 1 values as extra1
        // to extra4.
        String sign = MD5Util.getMD5(sb.toString());
        //上传的参数
        PlayerBean bean = getPlayerBean(isCreate, gameId, roleCreateTime, userId, userName, serviceId,
                serviceName, userRoleId, userRoleName, userRoleBalance, vipLevel, userRoleLevel, userRoleMoney
                , partyId, partyName, gameRoleGender, gameRolePower, sign, "1", "1", "1", "1");

    }

    /**
     * Passes its 22 arguments to PlayerBean in the same order, then uploads the bean with
     * SDKManager.Upload before returning it; every argument is a String, so a swapped pair still
     * compiles.
     */
    private PlayerBean getPlayerBean(String isCreate, String gameId, String roleCreateTime,
                                     String userId, String userName, String serviceId, String serviceName, String userRoleId, String userRoleName,
                                     String userRoleBalance, String vipLevel, String userRoleLevel, String userRoleMoney, String partyId,
                                     String partyName, String gameRoleGender, String gameRolePower, String sign, String extra1, String extra2, String extra3, String extra4) {
        PlayerBean bean = new PlayerBean(isCreate, gameId, roleCreateTime, userId, userName, serviceId, serviceName, userRoleId, userRoleName,
                userRoleBalance, vipLevel, userRoleLevel, userRoleMoney, partyId, partyName, gameRoleGender, gameRolePower, sign, extra1, extra2, extra3, extra4);
        SDKManager.Upload(bean);
        return bean;
    }




    /**
     * Permission results are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }


}
