/*
 * Login and registration screen. Both buttons run submit() with a different op, which posts the
 * credentials as a form and parses the reply into UserBean. onAnswer() then reports the result to
 * the game's CallbackListener. On success it also stores the session fields in SPDataUtils and
 * ConfigUtils and starts the floating ball on SDKManager.activity. After that it either opens the
 * real-name screen or finishes.
 */
package com.ixnetia.hjyGameSs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixnetia.hjyGameSs.SDKManager;
import com.ixnetia.hjyGameSs.utils.AdultDialog;
import com.ixnetia.hjyGameSs.utils.ConfigUtils;
import com.ixnetia.hjyGameSs.utils.FloatBallUtils;
import com.ixnetia.hjyGameSs.utils.GsonUtils;
import com.ixnetia.hjyGameSs.utils.HttpRequestUtil;
import com.ixnetia.hjyGameSs.utils.ResourceUtil;
import com.ixnetia.hjyGameSs.utils.SPDataUtils;
import com.ixnetia.hjyGameSs.utils.ToastUtils;
import com.ixnetia.hjyGameSs.utils.Token;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录/注册界面
 */
public class LoginActivity extends BaseActivity {
    /**
     * Set to the newest instance in onCreate.
     */
    public static LoginActivity loginActivity;
    private EditText account, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginActivity = this;
        setContentView(ResourceUtil.getLayoutResIDByName(this, "login"));
        account = findViewById(ResourceUtil.getIdResIDByName(this, "login_account"));
        password = findViewById(ResourceUtil.getIdResIDByName(this, "login_password"));
        findViewById(ResourceUtil.getIdResIDByName(this, "login_button")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit("login");
            }
        });
        findViewById(ResourceUtil.getIdResIDByName(this, "register_button")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit("register");
            }
        });
    }

    private void submit(final String op) {
        // The account name is trimmed but the password is not, so spaces inside a password are
        // sent as typed.
        String name = account.getText().toString().trim();
        String pwd = password.getText().toString();
        // An account made only of spaces counts as empty after the trim.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("请输入账号和密码");
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("op", op);
        // Called before urlJoint, so any entries put into param here end up in the query of url;
        // only op is added by this method.
        Token.getNoHeader(ConfigUtils.getServerUrl(), "user", param);
        // op travels in the URL query, while username and password go in the POST form body.
        String url = HttpRequestUtil.urlJoint(ConfigUtils.getServerUrl(), param);
        Map<String, String> form = new HashMap<>();
        form.put("username", name);
        form.put("password", pwd);
        HttpRequestUtil.okPostFormRequest(url, op, form, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                onAnswer(op, GsonUtils.GsonToBean(result, UserBean.class));
            }

            @Override
            public void requestFailure(String errorCode, IOException e) {
                ToastUtils.showShort("登录接口请求失败" + errorCode);
            }

            @Override
            public void requestNoConnect(String msg, String exception) {
                ToastUtils.showShort(msg);
            }
        });
    }

    private void onAnswer(String op, UserBean bean) {
        // Any code other than 200 is a failure. Even for a register attempt, the game then gets
        // onLogin with that code and a null uid and name.
        if (bean.code != 200) {
            ToastUtils.showShort(bean.msg);
            SDKManager.getCallBackListener().onLogin(bean.code, bean.msg, null, null);
            return;
        }
        UserBean.Data d = bean.data;
        // SuspendBoxActivity later reads "uid" and "uToken" under these same keys.
        SPDataUtils.getInstance().savaString("uid", d.uid);
        SPDataUtils.getInstance().savaString("userid", d.userid);
        SPDataUtils.getInstance().savaString("username", d.username);
        SPDataUtils.getInstance().savaString("uToken", d.uToken);
        ConfigUtils.setIdCard(d.idcard);
        ConfigUtils.setRealName(d.realName);
        // A successful registration reports onRegister and then onLogin, so the new account counts
        // as logged in.
        if ("register".equals(op)) {
            SDKManager.getCallBackListener().onRegister(200, bean.msg);
        }
        SDKManager.getCallBackListener().onLogin(200, bean.msg, d.uid, d.username);
        // The ball goes onto the game's activity held by SDKManager, not onto this screen, which
        // is about to close.
        FloatBallUtils.InitFloatBall(SDKManager.activity);
        if (TextUtils.isEmpty(d.realName) || TextUtils.isEmpty(d.idcard)) {
            // 未实名：弹实名认证，关闭时由AdultDialog结束本界面
            startActivity(new Intent(this, AdultDialog.class));
        } else {
            finish();
        }
    }

    /** 登录/注册应答 */
    static class UserBean {
        /**
         * Gson fills these fields by name from the reply JSON.
         */
        int code;
        String msg;
        Data data;

        static class Data {
            String uid, userid, username, uToken, realName, idcard;
        }
    }
}
