/*
 * Holds one process-wide SIMGameSDK and one Platform, which is always a ShengShi. getInstance
 * creates the instance lazily with double-checked locking on lock, and getPlatform builds the
 * Platform on its first call.
 */
package com.aldavio.sdk.msdk;

import android.content.Context;

import com.aldavio.sdk.msdk.api.BaseFTGameApi;
import com.aldavio.sdk.msdk.api.Platform;
import com.aldavio.sdk.msdk.api.SIMGameSDKInterface;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.api.gamesdk.ShengShi;
import com.aldavio.sdk.msdk.model.init.InitParams;

/**
 * SIM-sdk的聚合中转类
 */
public class SIMGameSDK extends BaseFTGameApi {
    /**
     * 明确目标添加SDK支持的渠道
     */
    private Platform platform;
    public static SIMGameSDK instance;
    public static byte[] lock = new byte[0];

    private SIMGameSDK() {

    }

    public static SIMGameSDK getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SIMGameSDK();
                }
            }
        }
        return instance;
    }


    @Override
    public SIMGameSDKInterface getPlatform(Context simContext, InitParams initParams, SIMResultListener initListener) {
        // Only the first call's context, params and listener are used; later calls return that
        // same object unchanged.
        if (null == platform) {
            platform = new ShengShi(simContext, initParams, initListener);
        }
        return platform;
    }
}
