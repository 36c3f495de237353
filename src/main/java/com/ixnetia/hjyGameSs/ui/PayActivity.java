/*
 * Shows a payment screen for the order passed in the "paybean" intent extra, creates the order on
 * the server as soon as the screen opens, and lets the user pick a pay type and whether to spend
 * the gold and bind-gold balances returned by the server. The createOrder response fills the
 * fields that later steps read (order id, balances, sale factor, platformPay, syDiscount) and then
 * sets orderCreated, so the pay button can only send onOrderPay after that response. The
 * onOrderPay reply either marks the order as already paid, opens a web page, or hands a payment
 * string to ZfbUtils or WXPresenter, whose result listeners call checkOrder. A checkOrder response
 * finishes the screen and reports 200 to the SDK callback, while the back button and the listed
 * failure codes report 201.
 */
package com.ixnetia.hjyGameSs.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetia.hjyGameSs.SDKManager;
import com.ixnetia.hjyGameSs.bean.CreatOrderBean;
import com.ixnetia.hjyGameSs.bean.DataBean;
import com.ixnetia.hjyGameSs.bean.PayBean;
import com.ixnetia.hjyGameSs.bean.PayOrderBean;
import com.ixnetia.hjyGameSs.bean.WechatOrderBean;
import com.ixnetia.hjyGameSs.floatballLib.utils.LogUtils;
import com.ixnetia.hjyGameSs.utils.ConfigUtils;
import com.ixnetia.hjyGameSs.utils.DialogWeb;
import com.ixnetia.hjyGameSs.utils.GsonUtils;
import com.ixnetia.hjyGameSs.utils.HttpRequestUtil;
import com.ixnetia.hjyGameSs.utils.KLog;
import com.ixnetia.hjyGameSs.utils.MD5Util;
import com.ixnetia.hjyGameSs.utils.ResourceUtil;
import com.ixnetia.hjyGameSs.utils.SPDataUtils;
import com.ixnetia.hjyGameSs.utils.ToastUtils;
import com.ixnetia.hjyGameSs.utils.Token;
import com.ixnetia.hjyGameSs.utils.ZfbPayEvent;
import com.ixnetia.hjyGameSs.utils.ZfbUtils;
import com.ixnetia.hjyGameSs.wxapi.WXPayEntryActivity;
import com.ixnetia.hjyGameSs.wxapi.WXPresenter;
import com.ixnetia.hjyGameSs.wxapi.WxResultEvent;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements both payment result listeners so that results from the two SDK paths come back to
 * this activity, and handles every click in one onClick.
 */
public class PayActivity extends BaseActivity implements ZfbUtils.ZfbPayEventListener, WXPayEntryActivity.WxPayEventListener, View.OnClickListener {
    private ImageView Gold;
    private ImageView Gold2;
    private ImageView Wechat;
    private ImageView AliPay;
    private RelativeLayout rl_bindgold;
    private TextView hjy_pay_money;
    private TextView hjy_pay_gold;
    private TextView hjy_pay_bindgold;
    private TextView hjy_pay_money_balance;
    private TextView hjy_pay_money_balance1;
    private TextView hjy_user_name;
    private TextView hjy_good_name;
    private Button pay;
    private ImageView goback;
    /**
     * Sent as payType to onOrderPay, and also decides which bean parses the onOrderPay reply;
     * starts as "alipay_bank" until the user taps the other option.
     */
    private String PayType = "alipay_bank";
    /**
     * Order id from the createOrder response; it stays null until that succeeds and is then sent
     * by both onOrderPay and checkOrder.
     */
    private String OrderId;

    /**
     * true means the balance is NOT used; each tap flips the flag and shows img_check_y when it
     * becomes false, so both balances start unused.
     */
    private boolean gold = true;
    private boolean gold2 = true;
    //自己的余额
    private double plaform;
    /**
     * Parsed from the createOrder response; a missing bindplatform is replaced by "0.00" before
     * parsing, so this is 0 in that case.
     */
    private double bindplaform;

    private PayBean payBean = new PayBean();
    /**
     * Guards the pay button and is set only at the end of a createOrder reply with code 200.
     */
    private boolean orderCreated = false;
    private RelativeLayout rl_gold;
    /**
     * "open" shows both balance rows and lets payMethod send the user's balance choices; null
     * until createOrder succeeds.
     */
    private String platformPay;
    private WXPresenter wxPresenter;
    /**
     * "yes" or "no", taken from createOrder and echoed to onOrderPay.
     */
    private String syDiscount;
    /**
     * Price multiplier applied to the money; 1 when the server sends none or a value that is not
     * positive.
     */
    private double sySale;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view id are looked up by name at runtime through ResourceUtil
        // instead of R constants.
        setContentView(ResourceUtil.getLayoutResIDByName(PayActivity.this, "pay_land"));
        BindView();
        // Must come after BindView because it writes to the bound views and starts the order
        // request.
        initView();


    }

    private void BindView() {
        Gold = findViewById(ResourceUtil.getIdResIDByName(this, "img_gold_select"));
        Gold2 = findViewById(ResourceUtil.getIdResIDByName(this, "img_gold2_select"));
        Wechat = findViewById(ResourceUtil.getIdResIDByName(this, "img_wx_select"));
        AliPay = findViewById(ResourceUtil.getIdResIDByName(this, "img_zfb_select"));
        hjy_pay_money = findViewById(ResourceUtil.getIdResIDByName(this, "hjy_pay_money"));
        hjy_pay_gold = findViewById(ResourceUtil.getIdResIDByName(this, "hjy_pay_gold"));
        hjy_user_name = findViewById(ResourceUtil.getIdResIDByName(this, "hjy_user_name"));
        hjy_good_name = findViewById(ResourceUtil.getIdResIDByName(this, "hjy_good_name"));
        hjy_pay_bindgold = findViewById(ResourceUtil.getIdResIDByName(this, "hjy_pay_bindgold"));
        //还需支付的多少钱
        hjy_pay_money_balance = findViewById(ResourceUtil.getIdResIDByName(this, "hjy_pay_money_balance"));
        hjy_pay_money_balance1 = findViewById(ResourceUtil.getIdResIDByName(this, "hjy_pay_money_balance1"));
        rl_bindgold = findViewById(ResourceUtil.getIdResIDByName(this, "rl_bindgold"));
        rl_gold = findViewById(ResourceUtil.getIdResIDByName(this, "rl_gold"));
        //支付按钮
        pay = findViewById(ResourceUtil.getIdResIDByName(this, "pay"));

        goback = findViewById(ResourceUtil.getIdResIDByName(this, "goback"));
        goback.setOnClickListener(this);
        Gold.setOnClickListener(this);
        Gold2.setOnClickListener(this);
        Wechat.setOnClickListener(this);
        AliPay.setOnClickListener(this);
        pay.setOnClickListener(this);

    }

    private void initView() {
        // The caller must put a PayBean under "paybean"; it replaces the default instance from the
        // field initializer.
        payBean = (PayBean) getIntent().getSerializableExtra("paybean");

        hjy_pay_money.setText(payBean.getMoney());//人民币金额
        // Touching outside the window does not close it, so goback is the only way out without
        // paying.
        setFinishOnTouchOutside(false);
        // Asynchronous; the pay button stays inert until this request returns code 200.
        getCreatPay();

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == ResourceUtil.getIdResIDByName(this, "goback")) {
            // Going back reports 201 to the SDK callback before closing.
            SDKManager.getCallBackListener().onPay(201);
            finish();
        } else if (v.getId() == ResourceUtil.getIdResIDByName(this, "pay")) {
            // Taps before a successful createOrder only show a toast.
            if (orderCreated) {
                payMethod();
            } else {
                ToastUtils.showShort("订单创建失败，无法进行支付");
            }
        } else if (v.getId() == ResourceUtil.getIdResIDByName(this, "img_zfb_select")) {
            // The two pay types act like radio buttons: the tapped one is checked and the other
            // cleared.
            Wechat.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_check_n"));
            AliPay.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_check_y"));
            PayType = "alipay_bank";
        } else if (v.getId() == ResourceUtil.getIdResIDByName(this, "img_wx_select")) {
            Wechat.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_check_y"));
            AliPay.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_check_n"));
            PayType = "wxpay_bank";
        } else if (v.getId() == ResourceUtil.getIdResIDByName(this, "img_gold_select")) {
            // Flips the flag: true to false means the gold balance is now used (checked image),
            // then the remaining amount is recomputed.
            if (gold) {
                gold = false;
                Gold.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_check_y"));
            } else {
                gold = true;
                Gold.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_check_n"));
            }
            getMoneyBalance(gold, gold2);

        } else if (v.getId() == ResourceUtil.getIdResIDByName(this, "img_gold2_select")) {
            // Same toggle for the bind-gold balance.
            if (gold2) {
                gold2 = false;
                Gold2.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_check_y"));
            } else {
                gold2 = true;
                Gold2.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_check_n"));
            }
            getMoneyBalance(gold, gold2);

        }
    }

    private void getCreatPay() {
        // Token.getNoHeader fills this map for createOrder, and urlJoint combines it with the
        // server URL to build the request URL.
        HashMap<String, String> header = new HashMap<String, String>();
        Token.getNoHeader(ConfigUtils.getServerUrl(), "createOrder", header);
        String url = HttpRequestUtil.urlJoint(ConfigUtils.getServerUrl(), header);
        Map<String, String> param = new HashMap<>();

        String uid = SPDataUtils.getInstance().getString("uid", "");
        // Unix time in seconds, used in both the params and the signature.
        String time = String.valueOf(new Date().getTime() / 1000);

        Log.d("盛世SDK", payBean.toString());
        param.put("gameId", payBean.getGameId());
        param.put("uid", uid);
        param.put("time", time);
        param.put("server", payBean.getServer());
        param.put("role", payBean.getRole());
        String goodid = payBean.getGoodsId();
        // A null or "0" goodsId is sent as "1", and goodid is reassigned so the signature below
        // uses the same value that is sent.
        if (goodid == null || goodid.equals("0")) {
            goodid = "1";

            Log.d("盛世SDK", "goodsId:1 ");
            param.put("goodsId", "1");
        } else {
            Log.d("盛世SDK", "getCreatPay: " + goodid);
            param.put("goodsId", goodid);
        }
        param.put("goodsName", payBean.getGoodsName());
        param.put("money", payBean.getMoney());
        String key = ConfigUtils.getPayKey();
        // The sign string lists the fields in alphabetical key order and appends the pay key last
        // before MD5 hashing; e.g. goodsId "0" appears here as "goodsId=1".
        String sign = "cpOrderId=" + payBean.getCpOrderId() + "&gameId=" + ConfigUtils.getGameId() + "&goodsId=" + goodid + "&goodsName=" + payBean.getGoodsName() + "&money=" + payBean.getMoney() + "&role=" + payBean.getRole() +
                "&server=" + payBean.getServer() + "&time=" + time + "&uid=" + uid + "&key=" + key;
        String md5Sign = MD5Util.getMD5(sign);


        param.put("cpOrderId", payBean.getCpOrderId());
        // ext carries the same value as cpOrderId.
        param.put("ext", payBean.getCpOrderId());
        param.put("sign", md5Sign);
        param.put("signType", "md5");


        HttpRequestUtil.okPostFormRequest(url, "createOrder", param, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                CreatOrderBean creatOrderBean = GsonUtils.GsonToBean(data, CreatOrderBean.class);
                LogUtils.e("创建订单信息" + data);
                // Only code 200 fills the order state; any other code toasts the raw response and
                // leaves orderCreated false.
                if (creatOrderBean.getCode() == 200) {
                    // Defaulted here so the parseDouble and the label below get a number.
                    if (creatOrderBean.getData().getBindplatform() == null) {
                        creatOrderBean.getData().setBindplatform("0.00");
                    }
                    // E.g. "0.8" gives 0.8; null, "0" or a negative value gives 1.
                    if (creatOrderBean.getData().getSySale() != null && Double.parseDouble(creatOrderBean.getData().getSySale()) > 0) {
                        sySale = Double.parseDouble(creatOrderBean.getData().getSySale());
                    } else {
                        sySale = 1;
                    }
                    // With money "100" and sySale 0.8, the discount branch shows "还需支付：80.00"; the
                    // other branch shows the plain double, e.g. "100.0".
                    if (creatOrderBean.getData().getSyDiscount().equals("yes")) {
                        hjy_pay_money_balance.setText("还需支付：" + String.format("%.2f", Double.parseDouble(payBean.getMoney()) * sySale));
                        syDiscount = "yes";
                        hjy_pay_money_balance1.setText("   （折扣价）");
                    } else {
                        hjy_pay_money_balance.setText("还需支付：" + String.valueOf(Double.parseDouble(payBean.getMoney())));
                        syDiscount = "no";
                        hjy_pay_money_balance1.setText("");
                    }

                    LogUtils.e("创建订单1 -------------------");
                    // Both balances are kept for getMoneyBalance to subtract when the user ticks
                    // them.
                    plaform = Double.parseDouble(creatOrderBean.getData().getPlatform());
                    LogUtils.e("创建订单2 -------------------");
                    bindplaform = Double.parseDouble(creatOrderBean.getData().getBindplatform());
                    LogUtils.e("创建订单3 -------------------");
                    hjy_good_name.setText(creatOrderBean.getData().getGoodsName());//商品名字
                    LogUtils.e("创建订单4 -------------------");
                    hjy_user_name.setText("(UID:" + creatOrderBean.getData().getUid() + ")" + creatOrderBean.getData().getUserName());//用户ID和用户名
                    LogUtils.e("创建订单5 -------------------");
                    hjy_pay_gold.setText("金币：" + creatOrderBean.getData().getPlatform());
                    LogUtils.e("创建订单6 -------------------");
                    hjy_pay_bindgold.setText("绑定金币：" + creatOrderBean.getData().getBindplatform());
                    LogUtils.e("创建订单7 -------------------");
                    platformPay = creatOrderBean.getData().getPlatformPay();
                    LogUtils.e("创建订单8 -------------------");
                    // Shows or hides the balance rows according to platformPay.
                    getBindOpen(platformPay);
                    LogUtils.e("创建订单9 -------------------");
                    OrderId = creatOrderBean.getData().getOrderId();
                    LogUtils.e("创建订单   可以执行支付操作");
                    // Set last, so the pay button works only after every field above has been
                    // assigned.
                    orderCreated = true;
                    LogUtils.e("创建订单10" + "--------" + orderCreated + "-----------");

                } else {
                    ToastUtils.showShort(data);
                }

            }

            @Override
            public void requestFailure(String url, IOException e) {

            }

            @Override
            public void requestNoConnect(String msg, String url) {

            }
        });
    }

    /**
     * 获取绑定金币是否可以开启
     */
    public void getBindOpen(String data) {
        // Any value other than exactly "open" hides both rows, and payMethod then sends "no" for
        // both balances.
        if (data.equals("open")) {
            rl_gold.setVisibility(View.VISIBLE);
            rl_bindgold.setVisibility(View.VISIBLE);
        } else {
            rl_gold.setVisibility(View.GONE);
            rl_bindgold.setVisibility(View.GONE);
        }
    }

    /**
     * 调起支付
     */

    private void payMethod() {
        HashMap<String, String> header = new HashMap<String, String>();
        Token.getNoHeader(ConfigUtils.getServerUrl(), "onOrderPay", header);
        String url = HttpRequestUtil.urlJoint(ConfigUtils.getServerUrl(), header);
        Map<String, String> param = new HashMap<>();
        param.put("orderId", OrderId);
        // The user's balance choices are sent only when platformPay is "open"; a false flag means
        // "yes" for that balance.
        if (platformPay.equals("open")) {
            if (!gold) {
                param.put("platform", "yes");
            } else {
                param.put("platform", "no");
            }
            if (!gold2) {
                param.put("bindplatform", "yes");
            } else {
                param.put("bindplatform", "no");
            }
        } else {
            param.put("platform", "no");
            param.put("bindplatform", "no");
        }
        // Echoes the discount state chosen by the createOrder reply.
        if (syDiscount.equals("yes")) {
            param.put("syDiscount", "yes");
        } else {
            param.put("syDiscount", "no");
        }
        param.put("payType", PayType);


        HttpRequestUtil.okPostFormRequest(url, "onOrderPay", param, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                Log.e("盛世SDK", "支付订单 " + data);
                DataBean dataBean = GsonUtils.GsonToBean(data, DataBean.class);

                // Code 200 dispatches on PayType, 101 shows the server message, and any other code
                // does nothing.
                switch (dataBean.getCode()) {
                    case 200:
                        if (PayType.equals("alipay_bank")) {
                            PayOrderBean payOrderBean = GsonUtils.GsonToBean(data, PayOrderBean.class);
                            // Type "already" skips the external payment: it shows success and goes
                            // straight to checkOrder.
                            if (payOrderBean.getData().getType().equals("already")) {
                                ToastUtils.showShort("充值成功");
                                checkOrder(ConfigUtils.getServerUrl(), "checkOrder");
                                return;
                            }
                            if (!payOrderBean.getData().getType().equals("h5")) {
                                // For a non-h5 type the sour string and its sign are joined as
                                // "&sign=..." and passed to ZfbUtils.
                                PayNow(1, payOrderBean.getData().getSour() + "&sign=" + payOrderBean.getData().getSign());
                            } else {
                                // The h5 type opens the URL in an external viewer; no result
                                // listener is registered on this path.
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse(payOrderBean.getData().getUrl());
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        } else {
                            Log.e("盛世SDK", "调起微信支付");
                            WechatOrderBean wxorderBean = GsonUtils.GsonToBean(data, WechatOrderBean.class);
                            if (wxorderBean.getData().getType().equals("already")) {
                                ToastUtils.showShort("充值成功");
                                checkOrder(ConfigUtils.getServerUrl(), "checkOrder");
                                return;
                            }
                            if (!wxorderBean.getData().getType().equals("h5")) {
                                Log.e("盛世SDK", "调起微信支付H5if");
                                // The prepayid from the sour object goes to WXPresenter through
                                // payweixin.
                                PayNow(2, wxorderBean.getData().getSour().getPrepayid());
                            } else {
                                Log.e("盛世SDK", "调起微信支付H5else");
                                // The h5 type shows the URL in a DialogWeb instead.
                                DialogWeb web = new DialogWeb(PayActivity.this, wxorderBean.getData().getUrl(), 1);
                                web.show();
                            }
                        }
                        break;
                    case 101:
                        ToastUtils.showShort(dataBean.getMsg());
                        break;
                }

            }

            @Override
            public void requestFailure(String url, IOException e) {

            }

            @Override
            public void requestNoConnect(String msg, String url) {
            }
        });
    }

    /**
     * Type 1 starts ZfbUtils with this activity as the result listener; type 2 goes to payweixin;
     * other values are ignored.
     */
    private void PayNow(int type, String data) {
        switch (type) {
            case 1:
                ZfbUtils zfb = new ZfbUtils(this, data, this);
                zfb.StartPay();
                break;
            case 2:
                payweixin(data);
                break;
        }
    }

    @Override
    public void ZfbPayEvent(ZfbPayEvent event) {
        // Code 1 confirms the order with checkOrder, code 2 reports 201, and other codes are
        // ignored.
        switch (event.getCode()) {
            case 1:
                checkOrder(ConfigUtils.getServerUrl(), "checkOrder");
                break;
            case 2:
                SDKManager.getCallBackListener().onPay(201);
                break;
        }
    }

    @Override
    public void WxPayEvent(WxResultEvent event) {
        // Code 0 confirms the order; -1 reports 201; other codes, such as a user cancel code, fall
        // through with no action.
        switch (event.getCode()) {
            case 0:
                checkOrder(ConfigUtils.getServerUrl(), "checkOrder");
                break;
            case -1:
                //错误
                SDKManager.getCallBackListener().onPay(201);
                break;

        }
    }

    /**
     * Any successful response counts as paid: the body is only logged, then the screen closes and
     * 200 is reported.
     */
    private void checkOrder(String url, String interfaceApi) {
        Map<String, String> param = new HashMap<>();

        // Here Token.getNoHeader fills the param map itself before orderId is added.
        Token.getNoHeader(url, interfaceApi, param);
        param.put("orderId", OrderId);
        HttpRequestUtil.okGetFormRequest(url, interfaceApi, param, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                finish();
                KLog.e("orderid", data);
                SDKManager.getCallBackListener().onPay(200);
            }

            @Override
            public void requestFailure(String url, IOException e) {

            }

            @Override
            public void requestNoConnect(String msg, String url) {
            }
        });
    }

    /**
     * Worked example with money 100, sySale 0.8, bind-gold 30 and gold 50: neither gives 80.00;
     * bind only gives (100-30)*0.8 = 56.00; gold only gives 80-50 = 30.00; both give 56-50 = 6.00.
     * Bind-gold is taken off before the sale factor, and gold after it.
     */
    private void getMoneyBalance(boolean gold, boolean gold2) {
        //不使用金币
        if (gold) {
            if (gold2) {//两者都不使用
                hjy_pay_money_balance.setText("还需支付：" + String.format("%.2f", Double.parseDouble(payBean.getMoney()) * sySale));
            } else {
                //只使用绑定金币
                if (Double.parseDouble(payBean.getMoney()) > bindplaform) {
                    hjy_pay_money_balance.setText("还需支付：" + String.format("%.2f", (Double.parseDouble(payBean.getMoney()) - bindplaform) * sySale));
                } else {
                    // When the balance covers the price the text is the fixed "0.0" rather than a
                    // formatted amount.
                    hjy_pay_money_balance.setText("还需支付：0.0");
                }
            }
        } else {

            //使用金币
            if (gold2) {
                /**只使用金币**/
                if (Double.parseDouble(payBean.getMoney()) * sySale > plaform) {
                    hjy_pay_money_balance.setText("还需支付：" + String.format("%.2f", Double.parseDouble(payBean.getMoney()) * sySale - plaform));
                } else {
                    hjy_pay_money_balance.setText("还需支付：0.0");
                }

            } else {
                //两者都使用
                if ((Double.parseDouble(payBean.getMoney()) - bindplaform) * sySale > plaform) {
                    hjy_pay_money_balance.setText("还需支付：" + String.format("%.2f", (Double.parseDouble(payBean.getMoney()) - bindplaform) * sySale - plaform));
                } else {
                    hjy_pay_money_balance.setText("还需支付：0.0");
                }


            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void payweixin(String prepayId) {
        // The static listener is set before paying so the result reaches WxPayEvent.
        WXPayEntryActivity.setWxPayEventListener(this);
        wxPresenter = new WXPresenter(this);
        wxPresenter.pay(prepayId);
    }

}
