package com.ixnetia.hjyGameSs.listener;

/**
 * Results the SDK reports to the game; code 200 means success.
 */
public interface CallbackListener {
    void onInitSDK(int code, Object message);

    void onRegister(int code, Object message);

    void onLogin(int code, Object message, String uid, String name);

    void onLogout(int code);

    void onExit(int code);

    void onPay(int code);

    void onUploadInformation(int code, Object message);
}
