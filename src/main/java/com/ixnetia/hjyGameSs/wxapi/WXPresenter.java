package com.ixnetia.hjyGameSs.wxapi;

import android.content.Context;

import com.ixnetia.hjyGameSs.utils.ConfigUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends pay requests to the WeChat app; the answer comes to WXPayEntryActivity.
 */
public class WXPresenter {

    private IWXAPI api;

    public WXPresenter(Context context) {
        api = WXAPIFactory.createWXAPI(context, ConfigUtils.getWxAppId(), false);
        api.registerApp(ConfigUtils.getWxAppId());
    }

    public void pay(String prepayId) {
        PayReq req = new PayReq();
        req.appId = ConfigUtils.getWxAppId();
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.nonceStr = req.timeStamp;
        // The server sends only the prepay id. The OpenSDK refuses empty fields, so the merchant id
        // and sign, which this client does not know, are placeholders.
        req.partnerId = "none";
        req.sign = "none";
        if (!api.sendReq(req) && WXPayEntryActivity.listener != null) {
            // WeChat missing or the request refused: a failed WeChat result
            WXPayEntryActivity.listener.WxPayEvent(new WxResultEvent(-1));
        }
    }
}
