/*
 * Abstract factory: a subclass builds the SIMGameSDKInterface from a context, init parameters and
 * an init-result listener.
 */
package com.aldavio.sdk.msdk.api;

import android.content.Context;

import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.init.InitParams;

public abstract class BaseFTGameApi {
    public abstract SIMGameSDKInterface getPlatform(Context context, InitParams initParams, SIMResultListener initListener);
}
