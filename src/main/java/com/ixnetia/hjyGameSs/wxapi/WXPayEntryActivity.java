/*
 * onCreate passes the incoming intent to a WeChat API built with ConfigUtils' app id, which calls
 * back onResp. onResp turns a pay response into a WxResultEvent for the static listener and closes
 * the activity.
 */
package com.ixnetia.hjyGameSs.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ixnetia.hjyGameSs.utils.ConfigUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Started by the WeChat app with the pay result; hands it to the registered listener.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    static WxPayEventListener listener;

    public static void setWxPayEventListener(WxPayEventListener l) {
        listener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false for an intent it can't parse; finishing then keeps an empty
        // activity from staying open.
        if (!WXAPIFactory.createWXAPI(this, ConfigUtils.getWxAppId(), false).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && listener != null) {
            // ERR_OK gives 0, and any other code, a cancel included, gives -1; without a listener
            // the result is dropped, but the activity still closes.
            listener.WxPayEvent(new WxResultEvent(resp.errCode == BaseResp.ErrCode.ERR_OK ? 0 : -1));
        }
        finish();
    }

    public interface WxPayEventListener {
        void WxPayEvent(WxResultEvent event);
    }
}
