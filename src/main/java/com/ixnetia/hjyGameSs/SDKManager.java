/*
 * Static entry point a game uses to configure itself, open the login and payment screens, and keep
 * a signed login heartbeat running. init must run first: it stores the activity, merges the
 * bundled asset config into the init info, copies that into ConfigUtils, picks a channel and keeps
 * the listener that the other methods report to. onCreate starts a repeating timer whose task
 * posts message 102 to a handler, which sends a heartbeat while a uid is stored. A non-200 reply
 * clears the uid and shows a dialog whose confirm button runs logout. destroy clears the request
 * preferences, stops the timer and reports exit.
 */
package com.ixnetia.hjyGameSs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ixnetia.hjyGameSs.bean.PayBean;
import com.ixnetia.hjyGameSs.bean.PlayerBean;
import com.ixnetia.hjyGameSs.listener.AdultListener;
import com.ixnetia.hjyGameSs.listener.CallbackListener;
import com.ixnetia.hjyGameSs.ui.LoginActivity;
import com.ixnetia.hjyGameSs.ui.PayActivity;
import com.ixnetia.hjyGameSs.utils.AdultDialog;
import com.ixnetia.hjyGameSs.utils.AdultUtils;
import com.ixnetia.hjyGameSs.utils.ChannelUtil;
import com.ixnetia.hjyGameSs.utils.ConfigUtils;
import com.ixnetia.hjyGameSs.utils.GetJsonDataUtil;
import com.ixnetia.hjyGameSs.utils.GsonUtils;
import com.ixnetia.hjyGameSs.utils.HttpRequestUtil;
import com.ixnetia.hjyGameSs.utils.SPDataUtils;
import com.ixnetia.hjyGameSs.utils.StoreUtils;
import com.ixnetia.hjyGameSs.utils.ToastUtils;
import com.ixnetia.hjyGameSs.utils.UploadUtils;
import com.ixnetia.hjyGameSs.utils.WalleChannelReader;
import com.ixnetia.hjyGameSs.utils.code.impl.JsonObjectCoder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.sourceforge.simcpux.MD5;

/**
 * SDK管理类
 */

public class SDKManager {
    public static final String TAG = "盛世SDK";
    /**
     * Set by init and cleared by destroy; showDialog builds its AlertDialog on this, so it has to
     * be the Activity given to init.
     */
    private static Context mContext;

    /**
     * Read through getCallBackListener, which substitutes a no-op listener when this is null.
     */
    private static CallbackListener mListener;
    public static Activity activity;

    /**
     * Replaced on every startHeartbeat call and cancelled by destroy.
     */
    public static TimerTask task;
    public static Timer timer;

    /**
     * Opened by init under the name REQUEST and wiped by destroy.
     */
    private static SharedPreferences sharedPreferences;
    private static int heartbeatCode;

    /**
     * 基础初始化
     *
     * @param context    上下文
     * @param initInfo   初始化参数
     * @param listener   回调
     */
    public static void init(Activity context, SDKInitInfo initInfo, CallbackListener listener) {//初始化SDK
        mContext = context;
        activity = context;
        sharedPreferences = mContext.getSharedPreferences("REQUEST", Context.MODE_PRIVATE);
        // An empty string here leaves the caller's initInfo untouched. A non-empty one
        // dereferences initInfo, so it must not be null then.
        String config = GetJsonDataUtil.getJson(context, "Parameter_config.json");
        // The asset file's game_id, game_key, pay_key and wx_app_id replace whatever the caller put in
        // initInfo, because setConfig only runs after this.
        if (!config.isEmpty()) {
            initInfo.setGameId(GsonUtils.getValue(config, "game_id"));
            initInfo.setGameKey(GsonUtils.getValue(config, "game_key"));
            initInfo.setPayKey(GsonUtils.getValue(config, "pay_key"));
            initInfo.setWxAppId(GsonUtils.getValue(config, "wx_app_id"));
        }
        setConfig(initInfo);
        setCallBackListener(listener);
        // The channel from ChannelUtil wins when it is non-empty; only otherwise is the channel
        // embedded in the APK read. If that is null too, the promote id keeps whatever value
        // ConfigUtils already held.
        if (ChannelUtil.getChannel(context).isEmpty()) {
            String channel = WalleChannelReader.getChannel(context);
            if (channel != null) {
                ConfigUtils.setPromoteId(channel);
            }
            // Promote id "0" means the SDK's own channel: onInitSDK(200) is reported right here.
            // On the other paths this method reports no init result itself.
            if (ConfigUtils.getPromoteId().equals("0")) {
                ConfigUtils.setHjySDK(false);//设置盛世渠道
                getCallBackListener().onInitSDK(200, "初始化成功");//设置盛世渠道后返回成功
            } else {
                ConfigUtils.setHjySDK(true);
                // The channel string (the promote id: the APK's, else the one already set) is split
                // on whitespace. The first token is the channel id, and an optional second token is
                // passed on to initialise the aggregate SDK.
                final String[] channelParts = ConfigUtils.getPromoteId().split("\\s+");
                SDKInitialize.getChannelIdInit(context, channelParts[0]);
                if (channelParts.length > 1) {
                    SDKInitialize.getInit(channelParts[1]);//通知聚合SDK初始化
                }
            }
        } else {
            // This path passes the channel on unsplit and leaves the HjySDK flag at its previous
            // value.
            String channel = ChannelUtil.getChannel(context);
            ConfigUtils.setPromoteId(channel);
            SDKInitialize.getChannelIdInit(context, channel);
        }
        // Every callback body is empty, and each call to init registers one more set with the
        // Application.
        context.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * 获取登陆信息
     */
    public static String getToken(Context mContext) {
        // An empty stored token is turned into null, so callers only need a null check.
        String accessToken = StoreUtils.getAccessToken(mContext);
        return TextUtils.isEmpty(accessToken) ? null : accessToken;
    }

    /**
     * Returns null while no token is stored; otherwise the saved uid, which is "" after logout or
     * a failed heartbeat.
     */
    public static String getUid(Context mContext) {
        String uToken = getToken(mContext);
        if (TextUtils.isEmpty(uToken)) {
            return null;
        } else {
            return SPDataUtils.getInstance().getString("uid", "");
        }
    }

    public static void Upload(PlayerBean bean) {
        UploadUtils.Upload(bean);

    }

    /**
     * Reads game id and promote id from ConfigUtils, so it gives meaningful values only after
     * init.
     */
    public static void UploadMessage(Context context, String gameName) {
        UploadUtils.UpMessage(context, gameName, ConfigUtils.getGameId(), ConfigUtils.getPromoteId());
    }

    public static void showLoginUI(Context context) {            //调起登录界面
        // Login is gated on the ConfigUtils flag; when it is off, only a toast is shown.
        if (ConfigUtils.isHjyLogin()) {
            // A live, unfinished LoginActivity instance blocks a second launch, so repeated calls
            // open at most one login screen at a time.
            if (LoginActivity.loginActivity != null && !LoginActivity.loginActivity.isFinishing()) {
                Log.e(TAG, "showLoginUI: 未调起");
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                Log.e(TAG, "showLoginUI: 已调起");
            }
        } else {
            ToastUtils.showShort("游戏已关闭，详情可以联系客服QQ：12345678");
        }
    }

    public static void showPayUI(final Context context, final PayBean bean) {        //调起支付界面
        AdultUtils adultUtils = new AdultUtils(context);
        // The age check answers through the listener, so the screen opens asynchronously, after
        // this method has returned.
        adultUtils.isAdult(new AdultListener() {
            @Override
            public void IsAdult(boolean isAdult) {
                // Adults go to PayActivity with the PayBean under the "paybean" extra, if payment
                // is enabled. Minors get AdultDialog with isSkip "false" instead.
                if (isAdult) {
                    if (ConfigUtils.isHjyPay()) {
                        Intent intent = new Intent(context, PayActivity.class);
                        intent.putExtra("paybean", bean);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.showShort("游戏已关闭，详情可以联系客服QQ：12345678");
                    }
                } else {    //未成年
                    Intent intent = new Intent(context, AdultDialog.class);
                    intent.putExtra("isSkip", "false");
                    context.startActivity(intent);
                }
            }

            @Override
            public void BindIdentify(boolean isRealname) {
                // After real-name binding succeeds, the same payment gate applies; a false result
                // opens nothing.
                if (isRealname) {
                    if (ConfigUtils.isHjyPay()) {
                        Intent intent = new Intent(context, PayActivity.class);
                        intent.putExtra("paybean", bean);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.showShort("游戏已关闭，详情可以联系客服QQ：12345678");
                    }
                }
            }
        });

    }

    public static void showRegisterUI(Context context) {//打开注册页面

    }

    public static void goUserCenter(Context context) {
        //开启用户管理中心

    }


    /**
     * 设置Debug模式
     *
     * @param debug
     */
    public static void setDebugMode(boolean debug) {
        ConfigUtils.setDebugMode(debug);
    }

    /**
     * Copies only non-null fields, so a null field keeps the value ConfigUtils already had, and a
     * null initInfo changes nothing.
     */
    private static void setConfig(SDKInitInfo initInfo) {
        if (initInfo != null) {
            if (initInfo.getServerUrl() != null) {
                ConfigUtils.setServerUrl(initInfo.getServerUrl());
            }
            if (initInfo.getGameId() != null) {
                ConfigUtils.setGameId(initInfo.getGameId());
            }
            if (initInfo.getGameKey() != null) {
                ConfigUtils.setGameKey(initInfo.getGameKey());
            }
            if (initInfo.getPayKey() != null) {
                ConfigUtils.setPayKey(initInfo.getPayKey());
            }
            if (initInfo.getWxAppId() != null) {
                ConfigUtils.setWxAppId(initInfo.getWxAppId());
            }
            if (initInfo.getQqAppId() != null) {
                ConfigUtils.setQqAppId(initInfo.getQqAppId());
            }
            if (initInfo.getSinaAppId() != null) {
                ConfigUtils.setSinaAppId(initInfo.getSinaAppId());
            }
            if (initInfo.getQqSecret() != null) {
                ConfigUtils.setQqSecret(initInfo.getQqSecret());
            }
            if (initInfo.getWxSecret() != null) {
                ConfigUtils.setWxSecret(initInfo.getWxSecret());
            }

            if (initInfo.getSinaSecret() != null) {
                ConfigUtils.setSinaSecret(initInfo.getSinaSecret());
            }
            if (initInfo.getOrientation() != null) {
                ConfigUtils.setOrientation(initInfo.getOrientation());
            }
        }
    }

    private static void setCallBackListener(CallbackListener listener) {
        mListener = listener;
    }

    /**
     * 获取回调监听器
     *
     * @return 回调监听器
     */
    public static CallbackListener getCallBackListener() {
        // Created lazily so every report can be made without null checks. After destroy nulls the
        // field, the next call builds a fresh no-op listener.
        if (mListener == null) {
            mListener = new CallbackListener() {
                @Override
                public void onUploadInformation(int code, Object message) {

                }

                @Override
                public void onRegister(int code, Object message) {

                }

                @Override
                public void onInitSDK(int code, Object message) {

                }

                @Override
                public void onPay(int code) {

                }

                @Override
                public void onExit(int code) {

                }

                @Override
                public void onLogin(int code, Object message, String uid, String name) {

                }

                @Override
                public void onLogout(int code) {

                }
            };
        }
        return mListener;
    }

    public static void onCreate() {

        // Starts the one-minute login heartbeat. Each call stops the previous timer and replaces the
        // task and timer fields with new ones.
        startHeartbeat();
    }


    /**
     * The preferences are cleared before the listener is dropped, and onExit(200) goes to the real
     * listener only; no no-op substitute is created here.
     */
    public static void destroy() {
        if (sharedPreferences != null) {
            sharedPreferences.edit().clear().apply();
        }
        // The timer and task are cancelled only when both exist, that is, after onCreate has run.
        if (SPDataUtils.getInstance().getString("uid", "") != null && timer != null && task != null) {
            timer.cancel();
            task.cancel();
        }
        mContext = null;
        if (mListener != null) {
            mListener.onExit(200);
        }
        mListener = null;

    }

    public static void onResume() {     //前台运行
    }

    public static void onPause() {  //后台运行

    }

    public static void onStop() {   //退出关闭

    }

    /**
     * Clears every stored login field (header and userid are set to null rather than ""), then
     * reports onLogout(200). The timer keeps ticking, but the handler sends nothing while uid is
     * empty.
     */
    public static void logout(Context context) {       //退出登录
        SPDataUtils.getInstance().savaString("uid", "");
        SPDataUtils.getInstance().savaString("username", "");
        SPDataUtils.getInstance().savaString("nickname", "");
        SPDataUtils.getInstance().savaString("uToken", "");
        SPDataUtils.getInstance().savaString("token", "");
        SPDataUtils.getInstance().savaString("header", null);
        SPDataUtils.getInstance().savaString("userid", null);
        SPDataUtils.getInstance().savaString("user", "");
        SPDataUtils.getInstance().savaString("password", "");
        SPDataUtils.getInstance().savaString("islogin", "");
        getCallBackListener().onLogout(200);

    }

    // 每分钟发送一次心跳，校验登录状态
    private static void startHeartbeat() {
        // The no-argument Handler binds to the looper of the thread calling onCreate, so that
        // thread needs one. The timer thread only posts messages, and the request and dialog start
        // from the handler's thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 102 is the only message handled; anything else is ignored.
                if (msg.what == 102) {
                    if (!TextUtils.isEmpty(SPDataUtils.getInstance().getString("uid", ""))) {
                        sendHeartbeat();
                        Log.d(TAG, "handleMessage: 开始接口请求");
                    }
                    Log.d(TAG, "handleMessage: 打印");

                }
            }
        };

        task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 102;
                // The timestamp rides along but handleMessage never reads it.
                msg.obj = System.currentTimeMillis();
                handler.sendMessage(msg);      //发送消息
            }
        };

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first tick comes after 1 second, then one every 60 seconds.
        timer.schedule(task, 1000, 60000);
    }

    /**
     * Built on mContext rather than its argument. It cannot be cancelled, so the only way out is
     * the button that runs logout.
     */
    private static void showDialog(Activity context) {
        Log.d(TAG, "showDialog: ");
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle("退出游戏")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        logout(mContext);
                    }
                })
                .setMessage("登录异常，请重新登录")
                .setCancelable(false)
                .show();

    }

    private static void sendHeartbeat() {
        Map<String, String> map = new HashMap<String, String>();
        // Unix time in seconds as text, e.g. 1234567890 ms becomes "1234567".
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String user_id = SPDataUtils.getInstance().getString("uid", "");
        String token = SPDataUtils.getInstance().getString("uToken", "");
        String game_id = ConfigUtils.getGameId();
        String game_key = ConfigUtils.getGameKey();
        // The signed string lists the parameters in a fixed order and ends with the game key.
        // Example: game 7, user 9, token t, key k gives
        // "game_id=7&rom=1&time=1234567&token=t&user_id=9&key=k". The server has to rebuild
        // exactly this string.
        String sign = MD5.getMD5("game_id=" + game_id + "&rom=1&time=" + time + "&token=" + token + "&user_id=" + user_id + "&key=" + game_key);

        // The form fields repeat the signed values; game_key is not sent and is used only inside
        // the sign.
        map.put("rom", "1");
        map.put("user_id", user_id);
        map.put("game_id", game_id);
        map.put("token", token);
        map.put("time", time);
        map.put("sign", sign);
        HttpRequestUtil.okPostFormRequest("https://api.game.example/check_heart", "check_heart", map, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestNoConnect(String url, String errorMsg) {

            }

            @Override
            public void requestSuccess(String result) throws Exception {
                Log.d(TAG, "requestSuccess: " + result);
                JsonObjectCoder jsonObjectCoder = new JsonObjectCoder();
                Map<String, ?> map = jsonObjectCoder.decode(result, null);
                // Expects the decoded "code" to be an Integer.
                final int code = (int) map.get("code");
                String message = String.valueOf(map.get("msg"));
                // Any code other than 200 counts as a lost login. Clearing the uid stops further
                // heartbeats until a login stores one again, and the dialog then leads to logout.
                if (code != 200) {
                    Log.d(TAG, String.valueOf(code));
                    // The static field keeps the last code received.
                    heartbeatCode = code;
                    SPDataUtils.getInstance().savaString("uid", "");
                    showDialog(activity);

                } else if (code == 200) {
                    Log.d(TAG, String.valueOf(code));
                    heartbeatCode = code;

                }
            }

            @Override
            public void requestFailure(String errorMsg, IOException e) {

            }
        });
    }

}
