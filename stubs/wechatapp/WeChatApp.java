package wechatapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import platformserver.PlatformServer;

/**
 * Stand-in for the WeChat app (a billing client that can't be had here). answer() takes the pay
 * request Intent the OpenSDK started and sends the pay result back the way WeChat does: a checked
 * OpenSDK message to the caller's .wxapi.WXPayEntryActivity (started with context.startActivity).
 * The result is errCode -2 (not paid) unless a test has called setPaid(true); when paid it first sends
 * the platform stand-in a notice of the order, taken from the PayReq's prepay id (wx<orderId>_<amount>,
 * what WeChat keeps for a prepay id).
 */
public class WeChatApp {

    private static boolean paid;

    public static void setPaid(boolean p) {
        paid = p;
    }

    public static boolean answer(Context context, Intent request) {
        PayReq req = new PayReq();
        req.fromBundle(request.getExtras());
        if (paid) {
            String[] order = req.prepayId.substring(2).split("_");
            PlatformServer.notifyPaid(order[0], order[1]);
        }
        PayResp resp = new PayResp();
        resp.errCode = paid ? 0 : -2;
        resp.prepayId = req.prepayId;
        resp.extData = req.extData;
        resp.transaction = req.transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");

        String pkg = request.getStringExtra("_mmessage_appPackage");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = pkg;
        args.targetClassName = pkg + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=" + req.appId;
        args.launchMode = 0;
        args.bundle = bundle;
        return MMessageActV2.send(context, args);
    }
}
