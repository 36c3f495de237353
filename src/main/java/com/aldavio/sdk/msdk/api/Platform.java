/*
 * Subclasses supply initPlatform, loginPlatform and payPlatform, plus setContext,
 * showPersonalDialog, showWebDialog and onRequestPermissionsResult, which stay unimplemented here.
 * The constructor calls initPlatform last, so that call runs before the subclass's own field
 * initializers and constructor body. It can rely only on the three fields set here.
 */
package com.aldavio.sdk.msdk.api;

import android.content.Context;
import android.os.Bundle;

import com.aldavio.sdk.msdk.api.callback.MLoginListener;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.init.InitParams;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

// 渠道基类：子类做初始化、登录、支付，其余方法是空钩子
public abstract class Platform implements SIMGameSDKInterface {
    protected Context context;
    protected InitParams initParams;
    protected SIMResultListener initListener;
    /**
     * Static, so one pair is shared by every instance of every subclass.
     */
    protected static SIMResultListener loginListener, payListener;

    public Platform(Context context, InitParams initParams, SIMResultListener initListener) {
        this.context = context;
        this.initParams = initParams;
        this.initListener = initListener;
        initPlatform();
    }

    protected abstract void initPlatform();

    protected abstract void loginPlatform(SIMResultListener loginListener);

    protected abstract void payPlatform(Context context, MPayInfo mPayInfo, String orderJson, SIMResultListener payListener);

    @Override
    public void login(Context context, SIMResultListener loginListener) {
        loginPlatform(loginListener);
    }

    @Override
    public void pay(Context context, MPayInfo info, SIMResultListener payListener) {
        // Keys copy the field names. A null string drops its key, because JSONObject.put removes a
        // mapping when the value is null. productNum always appears, as 0 when unset. The catch
        // only prints, and payPlatform still runs.
        JSONObject json = new JSONObject();
        try {
            json.put("drid", info.getDrid()).put("drname", info.getDrname()).put("drlevel", info.getDrlevel())
                    .put("dmoney", info.getDmoney()).put("dsid", info.getDsid()).put("dsname", info.getDsname())
                    .put("productName", info.getProductName()).put("productDesc", info.getProductDesc())
                    .put("productNum", info.getProductNum()).put("moid", info.getMoid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        payPlatform(context, info, json.toString(), payListener);
    }

    // params: {"uid":..,"name":..}
    protected void loginSuccessCallback(Context context, String params, SIMResultListener listener, MLoginListener mLoginListener) {
        Bundle bundle = new Bundle();
        try {
            // optString turns a missing key into "" and a number into text, so {"uid":7} gives uid
            // "7" and name "". Unparsable text leaves the Bundle empty, but onSuccess still fires.
            JSONObject json = new JSONObject(params);
            bundle.putString("uid", json.optString("uid"));
            bundle.putString("name", json.optString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.onSuccess(bundle);
        mLoginListener.data(bundle.getString("name"), params);
    }

    /**
     * These hooks do nothing, so exit never answers its listener unless a subclass overrides it.
     */
    @Override
    public void changeAccount(Context context, SIMResultListener loginListener) {
    }

    @Override
    public void exit(Context context, SIMResultListener exitListener) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void setBackToLoginListener(SIMResultListener listener) {
    }

    @Override
    public void setSwitchAccountListener(SIMResultListener listener) {
    }

    @Override
    public void enterGameInfo(HashMap<String, String> roleInfo) {
    }

    @Override
    public void createRoleInfo(HashMap<String, String> roleInfo) {
    }

    @Override
    public void upgradeRoleInfo(HashMap<String, String> roleInfo) {
    }
}
