/*
 * Asks for a real name and an ID number, checks them locally and posts them to the server's
 * real-name binding endpoint. doBindIdentify validates the input with verifyName and RegexUtils,
 * then toBindIdentifyV2 sends the form. On code 200, idCardToAge works out the age from the
 * returned number: a minor sees MinorIdentifyDialog, and an adult is reported to AdultUtils and
 * the screen closes. The back key is swallowed with a notice, and the skip control blanks stored
 * login values and ends the process. doSkip holds a countdown, kept in the "time" preferences,
 * that reopens this screen with the skip control hidden.
 */
package com.ixnetia.hjyGameSs.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetia.hjyGameSs.bean.AdultBean;
import com.ixnetia.hjyGameSs.floatballLib.utils.LogUtils;
import com.ixnetia.hjyGameSs.ui.BaseActivity;
import com.ixnetia.hjyGameSs.ui.LoginActivity;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AdultDialog extends BaseActivity {
    private Context context;
    private EditText realName;
    private EditText idCard;
    private Button adultButton;
    private TextView adultSkip;
    public static AdultDialog adultDialog;
    private Handler mHandler;
    /**
     * Extra that controls the skip control: null shows it, "false" hides it, and any other value
     * is only logged, leaving the layout's own visibility.
     */
    private String isSkip;
    private String uid, uToken, idCardNumber, name;
    /**
     * Delay in milliseconds before doSkip reopens this screen, read from preferences. -1000 means
     * nothing is stored yet.
     */
    private long time;
    /**
     * Countdown state for doSkip's second timer: startTime is the value before a tick, endTime the
     * value after it.
     */
    long startTime;
    long endTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "adult_dialog_view"));
        setFinishOnTouchOutside(false); //设置点击空白处不消失
        context = this;
        adultDialog = this;
        isSkip = getIntent().getStringExtra("isSkip");
        mHandler = new Handler();

        init();
    }

    /**
     * 控件初始化
     */
    private void init() {
        uid = SPDataUtils.getInstance().getString("uid", "");
        uToken = SPDataUtils.getInstance().getString("uToken", "");
        realName = findViewById(ResourceUtil.getIdResIDByName(context, "real_name"));
        idCard = findViewById(ResourceUtil.getIdResIDByName(context, "idcard_number"));
        adultButton = findViewById(ResourceUtil.getIdResIDByName(context, "adult_button"));
        adultSkip = findViewById(ResourceUtil.getIdResIDByName(context, "adult_skip"));
        if (isSkip == null) {
            adultSkip.setVisibility(View.VISIBLE);
        } else if (isSkip != null && isSkip.equals("false")) {
            adultSkip.setVisibility(View.INVISIBLE);
        } else {
            Log.d("AdultDialog", "获取实名弹窗跳过信息错误" + " -> isSkip: " + isSkip);
        }

        adultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBindIdentify();
            }
        });
        adultSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
    }

    /**
     * Blanks the saved login values. System.exit then ends the whole process, so nothing after it
     * runs.
     */
    private void exit() {
        SPDataUtils.getInstance().savaString("uid", "");
        SPDataUtils.getInstance().savaString("username", "");
        SPDataUtils.getInstance().savaString("nickname", "");
        SPDataUtils.getInstance().savaString("token", "");
        SPDataUtils.getInstance().savaString("header", null);
        SPDataUtils.getInstance().savaString("userid", null);
        SPDataUtils.getInstance().savaString("user", "");
        SPDataUtils.getInstance().savaString("password", "");
        SPDataUtils.getInstance().savaString("islogin", "");
        System.exit(0);
    }

    /**
     * 跳过操作
     */
    private void doSkip() {
        // Reports the player as adult and closes the screen first; the timers below keep running
        // afterwards.
        new AdultUtils(context).setAdultListener(true);
        finish();
        final SharedPreferences time_sp = context.getSharedPreferences("time", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = time_sp.edit();
        time = time_sp.getLong("time", -1000);
        final Timer timer = new Timer();
        // Opens a new copy of this screen with "isSkip" set to "false", which hides the skip
        // control. The task cancels its own timer on the first run, so the 10000 ms period never
        // fires again.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(context, AdultDialog.class);
                intent.putExtra("isSkip", "false");
                context.startActivity(intent);
                timer.cancel();
            }
        };
        final Timer timer2 = new Timer();
        TimerTask task2 = new TimerTask() {
            @Override
            public void run() {
                //10s退一次
                endTime = startTime - 10000;
                // Each tick removes 10000 ms and stores the remainder. Starting from 3610000, the
                // first tick at delay 0 stores 3600000, then 3590000 and so on, tracking the time
                // left before the reopen. timer2 stops once the stored value is 0 or less.
                startTime = endTime;
                edit.putLong("time", endTime);
                edit.apply();
                if (endTime <= 0) {
                    timer2.cancel();
                }
            }
        };
        // On the first skip, the screen reopens after 3600000 ms and the countdown starts. Later
        // skips use the stored remainder as the delay, with no new countdown; for example, 1200000
        // left reopens the screen after 20 minutes.
        if (time == -1000) {
            startTime = 3610000;
            timer.schedule(task, 3600000, 10000);
            timer2.schedule(task2, 0, 10000);
        } else {
            timer.schedule(task, time, 10000);
        }
    }

    /**
     * 校验输入并绑定实名
     */
    private void doBindIdentify() {
        name = realName.getText().toString();
        idCardNumber = idCard.getText().toString();
        // Checks run in order: both fields filled, then the name, then the ID number. Only the
        // first failing check shows a message.
        if (!name.equals("") && !idCardNumber.equals("")) {
            if (verifyName(name)) {
                // Accepts either the 15-digit or the 18-digit form of the ID number.
                if (RegexUtils.isIDCard15(idCardNumber) || RegexUtils.isIDCard18(idCardNumber)) {
                    Toast.makeText(context, "认证中", Toast.LENGTH_SHORT).show();
                    toBindIdentifyV2();
                } else {
                    Toast.makeText(context, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
                }
            } else
                Toast.makeText(context, "请输入正确的姓名", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "请输入姓名和身份证号", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * v2 绑定实名
     */
    private void toBindIdentifyV2() {
        // The login values are read again here instead of reusing those from init, so the latest
        // stored ones are sent.
        uid = SPDataUtils.getInstance().getString("uid", "");
        uToken = SPDataUtils.getInstance().getString("uToken", "");
        Map<String, String> param = new HashMap<>();
        param.put("op", "bindRealNameV2");
        // Token.getNoHeader is called on param before urlJoint turns it into the request URL.
        Token.getNoHeader(ConfigUtils.getServerUrl(), "user", param);
        String urlJoint = HttpRequestUtil.urlJoint(ConfigUtils.getServerUrl(), param);
        Log.i("adultmsg", "adultmsg:url=" + urlJoint);
        Map<String, String> okParams = new HashMap<>();
        okParams.put("uid", uid);
        okParams.put("uToken", uToken);
        okParams.put("name", name);
        okParams.put("card", idCardNumber);
        for (String str : okParams.keySet()) {
            LogUtils.i("adultmsg:" + str);
        }
        HttpRequestUtil.okPostFormRequest(urlJoint, "", okParams, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                Log.e("SampleSDK1", result);
                AdultBean adultBean = GsonUtils.GsonToBean(result, AdultBean.class);
                if (adultBean.getCode() == 200) {
                    // The age comes from the card number in the response's data, not the typed
                    // one. An unexpected format there makes the substring or number parsing in
                    // idCardToAge throw.
                    int age = Integer.parseInt(idCardToAge(adultBean.getData().getData()));
                    // A minor gets MinorIdentifyDialog and this screen stays open. Nothing is
                    // stored, and AdultUtils is not told.
                    if (age < 18) {
                        //提示未成年认证，防沉迷
                        MinorIdentifyDialog minorIdentifyDialog = new MinorIdentifyDialog(context);
                        minorIdentifyDialog.show();
                    } else {
                        Toast.makeText(context, "认证成功", Toast.LENGTH_SHORT).show();
                        ConfigUtils.setRealName(adultBean.getData().getRealName());
                        ConfigUtils.setIdCard(adultBean.getData().getData());
                        // 回调成年的意思
                        new AdultUtils(context).setAdultListener(true);
                        finish();
                    }
                } else {
                    Toast.makeText(context, adultBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void requestFailure(String errorCode, IOException e) {
                Toast.makeText(context, "实名认证接口请求失败" + errorCode, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestNoConnect(String msg, String exception) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 由身份证号码获取年龄
     *
     * @param cardNo 身份证号
     * @return 年龄
     */
    public static String idCardToAge(String cardNo) {
        // Birth dates sit at characters 6 to 13 as yyyyMMdd. An input shorter than that after the
        // 15-digit step throws StringIndexOutOfBoundsException, and non-digits there throw
        // NumberFormatException.
        if (cardNo.length() == 15) {
            // 15位身份证的出生日期是yyMMdd（19xx年）：补上"19"后与18位取同样的位置
            cardNo = cardNo.substring(0, 6) + "19" + cardNo.substring(6);
        }
        int year = Integer.valueOf(cardNo.substring(6, 10));
        int month = Integer.valueOf(cardNo.substring(10, 12));
        int day = Integer.valueOf(cardNo.substring(12, 14));
        //现在的年月日
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1 to match the 1 to 12 months in the card
        // number.
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        //计算年龄
        int age = nowYear - year;
        //当前月份小于出生月份，则:减1    当前月份==出生月份，且天小于出生天，则:减1
        if (nowMonth < month || (nowMonth == month && nowDay < day)) {
            // For example, a birthday in month 6 on day 15, checked on month 6 day 14 of a year 18
            // later, gives 18 and then 17.
            age--;
        }
        return String.valueOf(age);
    }

    /**
     * 绑定用户实名信息（v1）
     */
    private void toBindIdentify() {
        // Sends the same form as toBindIdentifyV2 to op "bindRealName". A 200 counts as success
        // with no age check and nothing stored in ConfigUtils.
        uid = SPDataUtils.getInstance().getString("uid", "");
        uToken = SPDataUtils.getInstance().getString("uToken", "");
        Map<String, String> param = new HashMap<>();
        param.put("op", "bindRealName");
        Token.getNoHeader(ConfigUtils.getServerUrl(), "user", param);
        String urlJoint = HttpRequestUtil.urlJoint(ConfigUtils.getServerUrl(), param);
        LogUtils.i("adultmsg:url=" + urlJoint);
        Map<String, String> okParams = new HashMap<>();
        okParams.put("uid", uid);
        okParams.put("uToken", uToken);
        okParams.put("name", name);
        okParams.put("card", idCardNumber);
        for (String str : okParams.keySet()) {
            LogUtils.i("adultmsg:" + str);
        }
        HttpRequestUtil.okPostFormRequest(urlJoint, "", okParams, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                LogUtils.i("adultmsg:bindidentify=" + result);
                AdultBean adultBean = GsonUtils.GsonToBean(result, AdultBean.class);
                if (adultBean.getCode() == 200) {
                    Toast.makeText(context, "认证成功", Toast.LENGTH_SHORT).show();
                    // 回调成年的意思
                    new AdultUtils(context).setAdultListener(true);
                    finish();
                } else {
                    Toast.makeText(context, adultBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void requestFailure(String errorCode, IOException e) {
                Toast.makeText(context, "实名认证接口请求失败" + errorCode, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestNoConnect(String msg, String exception) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Allows only characters in the range U+4E00 to U+9FA5. A name with a dot must be exactly two
     * runs of such characters joined by one "·" or "•", so "阿·卜" passes but "·阿" and "阿··卜" fail.
     * Latin letters, digits and spaces always fail.
     */
    public static boolean verifyName(String name) {
        if (name.contains("·") || name.contains("•")) {
            if (name.matches("^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$")) {
                return true;
            } else {
                return false;
            }
        } else {
            if (name.matches("^[\\u4e00-\\u9fa5]+$")) {
                return true;
            }
            return false;
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the login screen as well whenever this screen is destroyed, including after a
        // successful binding.
        if (LoginActivity.loginActivity != null) {
            LoginActivity.loginActivity.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed with the notice. Leaving takes a successful binding or the skip
        // control.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(context, "亲爱的玩家，按照国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，您需要进行有效的身份认证，通过实名注册之后即可进行游戏", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
