/*
 * The calls a game makes on the SDK: account login and switching, payment, exit and lifecycle,
 * listener registration, extra screens, role reports at entry, creation and upgrade, and
 * permission results. Only the calls that take a SIMResultListener answer back; the rest return
 * nothing.
 */
package com.aldavio.sdk.msdk.api;

import android.content.Context;

import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;

import java.util.HashMap;

public interface SIMGameSDKInterface {
    void login(Context context, SIMResultListener loginListener);
    void changeAccount(Context context, SIMResultListener loginListener);
    void pay(Context context, MPayInfo mPayInfo, SIMResultListener payListener);
    void exit(Context context, SIMResultListener exitListener);
    void onDestroy();
    void setContext(Context context);
    void setBackToLoginListener(SIMResultListener backToLoginListener);
    void setSwitchAccountListener(SIMResultListener switchAccountListener);
    void showPersonalDialog(Context context);
    void showWebDialog(String url);
    void enterGameInfo(HashMap<String, String> roleInfo);
    void createRoleInfo(HashMap<String, String> roleInfo);
    void upgradeRoleInfo(HashMap<String, String> roleInfo);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
