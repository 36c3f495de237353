/*
 * Runs the in-SDK payment flow against the test server: a freshly registered player bound as an
 * adult, the game's pay call opening PayActivity, and the order then paid by Alipay, WeChat, an H5
 * page or account coins. Results reach the game through listener("pay") and are recorded in events
 * as strings such as FAIL and OK. Static switches on PayTask, WeChatApp and the server choose what
 * the payment side answers, and each is reset in finally so later tests start unpaid.
 */
package com.ixnetia.hjyGameSs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.aldavio.sdk.msdk.api.SIMGameSDKInterface;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;
import com.ixnetia.hjyGameSs.ui.PayActivity;
import com.ixnetia.hjyGameSs.utils.AdultDialog;
import com.ixnetia.hjyGameSs.utils.ConfigUtils;
import com.ixnetia.hjyGameSs.utils.ResourceUtil;
import com.ixnetia.hjyGameSs.utils.SPDataUtils;
import com.ixnetia.hjyGameSs.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

import wechatapp.WeChatApp;

public class PaymentTest extends SdkTestBase {
    /**
     * FAIL is a 203 failure whose message carries 201. OK is success with null in both slots.
     */
    private static final String FAIL = "pay:onFail 203 支付失败 - 201", OK = "pay:onSuccess null/null";
    private SIMGameSDKInterface platform;
    private String account, uid, cpOrderId;

    /** A new player logged in with an adult's real name bound. */
    private void adult() throws Exception {
        // Registration starts AdultDialog. An adult ID is submitted, the test waits until the
        // dialog finishes, and then reads the stored uid for server calls and label checks.
        platform = platform();
        register(platform, account = newAccount());
        AdultDialog dialog = started(AdultDialog.class);
        type(dialog, "real_name", "张三");
        type(dialog, "idcard_number", "110101199001011234");
        click(dialog, "adult_button");
        await(dialog::isFinishing);
        uid = SPDataUtils.getInstance().getString("uid", "");
    }

    /** The game pays money yuan for 元宝; PayActivity created, its order not awaited. */
    private PayActivity pay(String money) {
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        // Order fields as the game fills them. dmoney is the amount in yuan, as a string.
        MPayInfo info = new MPayInfo();
        info.setDmoney(money);
        info.setProductName("元宝");
        info.setDsname("1区");
        info.setDrname("角色");
        // nanoTime makes each order id unique, so server.isPaid checks only this order.
        info.setMoid(cpOrderId = "cp" + System.nanoTime());
        platform.pay(game, info, listener("pay"));
        // null when the SDK refuses to start PayActivity. The activity is only created, so the
        // test drives its clicks directly.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : Robolectric.buildActivity(PayActivity.class, intent).create().get();
    }

    private PayActivity order(String money) throws Exception {
        PayActivity screen = pay(money);
        // The order is loaded after create(). The product name appearing in hjy_good_name shows
        // the order details have arrived.
        await(() -> text(screen, "hjy_good_name").equals("元宝"));
        return screen;
    }

    private static String text(Activity screen, String id) {
        return ((TextView) screen.findViewById(ResourceUtil.getIdResIDByName(screen, id))).getText().toString();
    }

    @Test
    public void orderShownAndUnpaidAlipayFails() throws Exception {
        adult();
        PayActivity screen = order("6");
        assertEquals("6", text(screen, "hjy_pay_money"));
        // User label format is "(UID:" + uid + ")" + account name.
        assertEquals("(UID:" + uid + ")" + account, text(screen, "hjy_user_name"));
        click(screen, "pay");
        awaitEvent(FAIL);
    }

    @Test
    public void paidAlipayWithCoinsEndsPaidOnServer() throws Exception {
        adult();
        // 2 of the first coin kind, none of the second, then the gold box is ticked so the coins
        // count against the order.
        server.giveCoins(uid, 2, 0);
        PayActivity screen = order("6");
        click(screen, "img_gold_select");
        // Makes the Alipay stub report payment for this click only; finally puts it back to unpaid
        // even if the wait fails.
        PayTask.setPaid(true);
        try {
            click(screen, "pay");
            awaitEvent(OK);
        } finally {
            PayTask.setPaid(false);
        }
        assertTrue(screen.isFinishing());
        assertTrue(server.isPaid(cpOrderId));
        // A new order of 6 shows gold 0.00, so the 2 coins were spent on the paid order.
        assertEquals("金币：0.00", text(order("6"), "hjy_pay_gold"));
    }

    @Test
    public void h5PayOpensPageOfItsOrder() throws Exception {
        adult();
        PayActivity screen = order("6");
        // H5 mode is on only around the click. The ACTION_VIEW page that opens is then fetched and
        // must name the product and show 5.40元 for an order of 6.
        server.setH5(true);
        try {
            click(screen, "pay");
            await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        } finally {
            server.setH5(false);
        }
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        try (Scanner s = new Scanner(new URL(page.getDataString()).openStream(), "UTF-8")) {
            String html = s.useDelimiter("\\A").next();
            assertTrue(html, html.contains("商品：元宝") && html.contains("金额：5.40元"));
        }
    }

    @Test
    public void coinsCoveringOrderPayAtOnce() throws Exception {
        adult();
        // 3 gold and 3 bind coins, both ticked. The test expects OK and the success toast with no
        // external payment step.
        server.giveCoins(uid, 3, 3);
        PayActivity screen = order("6");
        click(screen, "img_gold_select");
        click(screen, "img_gold2_select");
        click(screen, "pay");
        awaitEvent(OK);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
    }

    /** Pays an order of 6 with WeChat installed, answering as the player does. */
    private void weChat(boolean paid) throws Exception {
        // Installs a package named like WeChat with the OpenSDK pay-entry meta-data, so the pay
        // request can start an activity in that package, which the assertion below checks.
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.tencent.mm";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = "com.tencent.mm";
        pi.applicationInfo.metaData = new Bundle();
        pi.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(app().getPackageManager()).installPackage(pi);
        adult();
        PayActivity screen = order("6");
        click(screen, "img_wx_select");
        click(screen, "pay");
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent request = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        WeChatApp.setPaid(paid);
        try {
            // WeChatApp plays the WeChat side and answers the request as paid or unpaid. The reply
            // it starts is then used to create WXPayEntryActivity, which passes the result back to
            // the SDK.
            WeChatApp.answer(app(), request);
        } finally {
            WeChatApp.setPaid(false);
        }
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app()).getNextStartedActivity()).create();
    }

    @Test
    public void unpaidWeChatAnswerFails() throws Exception {
        weChat(false);
        awaitEvent(FAIL);
    }

    @Test
    public void paidWeChatEndsPaidOnServer() throws Exception {
        weChat(true);
        awaitEvent(OK);
        assertTrue(server.isPaid(cpOrderId));
    }

    @Test
    public void backArrowFailsAndCloses() throws Exception {
        adult();
        PayActivity screen = order("6");
        // The back arrow reports FAIL at once, with no wait, and finishes the pay screen.
        click(screen, "goback");
        assertEquals(FAIL, events.get(events.size() - 1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void payBeforeOrderExistsIsRefused() throws Exception {
        adult();
        // pay is clicked before the order has loaded, so the screen refuses with the
        // order-creation-failed toast.
        click(pay("6"), "pay");
        assertEquals("订单创建失败，无法进行支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payClosedForChannelShowsNoPayScreen() throws Exception {
        adult();
        // Closes payment for channel 77 on the server and re-reads that channel's settings,
        // waiting until isHjyPay turns false. pay() must then start nothing and toast a message
        // beginning "游戏已关闭".
        server.closeChannel("77", false, true);
        SDKInitialize.getChannelIdInit(game, "77");
        await(() -> !ConfigUtils.isHjyPay());
        assertNull(pay("6"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("游戏已关闭"));
    }

    @Test
    public void balanceShownForChosenCoins() throws Exception {
        adult();
        server.giveCoins(uid, 2, 3);
        PayActivity screen = order("10");
        assertEquals("还需支付：9.00", text(screen, "hjy_pay_money_balance"));
        // Each click toggles a box: gold on, bind on, gold off, bind off. With 2 gold and 3 bind
        // coins on an order of 10, 9.00 is due; gold takes 2.00 off (7.00), adding bind takes 2.70
        // more (4.30), and bind alone leaves 6.30.
        String[] boxes = {"img_gold_select", "img_gold2_select", "img_gold_select", "img_gold2_select"};
        // gold only, both, bind only, neither
        String[] due = {"7.00", "4.30", "6.30", "9.00"};
        for (int i = 0; i < 4; i++) {
            click(screen, boxes[i]);
            assertEquals("还需支付：" + due[i], text(screen, "hjy_pay_money_balance"));
        }
    }
}
