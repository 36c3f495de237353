/*
 * Popup box for the floating ball, driven by the intent extras gameId and type. type 1, also the
 * default, hides the tabs and loads the gift list. type 2 shows four tabs and selects tab 0. Tabs
 * 0 to 2 load noticeList with the matching NOTICE_TYPES entry, and tab 3 loads serverList. Every
 * request takes its base parameters from params(), and its failure toasts from Callback. As the
 * adapters' callback target, the activity claims a gift in Receive and shows a notice in Details.
 */
package com.ixnetia.hjyGameSs.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetia.hjyGameSs.adapter.GameGiftListAdapter;
import com.ixnetia.hjyGameSs.adapter.NoticeListAdapter;
import com.ixnetia.hjyGameSs.adapter.ServerListAdapter;
import com.ixnetia.hjyGameSs.bean.ActivityListBean;
import com.ixnetia.hjyGameSs.bean.GameGiftBean;
import com.ixnetia.hjyGameSs.bean.ServerListBean;
import com.ixnetia.hjyGameSs.utils.ConfigUtils;
import com.ixnetia.hjyGameSs.utils.GsonUtils;
import com.ixnetia.hjyGameSs.utils.HttpRequestUtil;
import com.ixnetia.hjyGameSs.utils.ResourceUtil;
import com.ixnetia.hjyGameSs.utils.SPDataUtils;
import com.ixnetia.hjyGameSs.utils.ToastUtils;
import com.ixnetia.hjyGameSs.utils.Token;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The floating ball's box: type 1 = the game's gift bags, type 2 = its news in tabs
 * (公告 / 活动 / VIP / 开服).
 */
public class SuspendBoxActivity extends BaseActivity implements GameGiftListAdapter.ReceiveInterface, NoticeListAdapter.DetailInterface {
    /**
     * View id names looked up at runtime; the position in this array is the tab index used by
     * selectTab.
     */
    private static final String[] TABS = {"tab_notice", "tab_activity", "tab_vip", "tab_server"};
    /**
     * Entry i is the notice type for tab i; any tab index at or past its length, that is 3, loads
     * the server list instead.
     */
    private static final String[] NOTICE_TYPES = {"notice", "activity", "vip"};
    private ListView listView;
    private TextView[] tabs = new TextView[TABS.length];
    private String gameId;
    /**
     * The tab last selected; responses for any other tab are dropped when they arrive.
     */
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "suspend_box"));
        gameId = getIntent().getStringExtra("gameId");
        // With no type extra the value is 1, which leads to the gift list.
        int type = getIntent().getIntExtra("type", 1);
        listView = findViewById(ResourceUtil.getIdResIDByName(this, "suspend_list"));
        findViewById(ResourceUtil.getIdResIDByName(this, "box_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int i = 0; i < TABS.length; i++) {
            final int tab = i;
            tabs[i] = findViewById(ResourceUtil.getIdResIDByName(this, TABS[i]));
            // With type 1 the tabs are hidden, but their listeners are still attached.
            tabs[i].setVisibility(type == 2 ? View.VISIBLE : View.GONE);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
        }
        if (type == 2) {
            selectTab(0);
        } else {
            getGiftList();
        }
    }

    private void selectTab(int tab) {
        currentTab = tab;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == tab ? 0xFFFF6A00 : 0xFF333333);
        }
        // Clears the old tab's rows at once, so they do not stay visible while the new list loads.
        listView.setAdapter(null);
        // Example: tab 1 asks noticeList for type "activity", and tab 3 falls through to
        // getServerList.
        if (tab < NOTICE_TYPES.length) {
            getNoticeList(tab);
        } else {
            getServerList(tab);
        }
    }

    /**
     * Token.getNoHeader sees the map first, and gameId is put afterwards, so this gameId replaces
     * any "gameId" entry the helper may have put.
     */
    private Map<String, String> params(String api) {
        Map<String, String> param = new HashMap<>();
        Token.getNoHeader(ConfigUtils.getServerUrl(), api, param);
        param.put("gameId", gameId);
        return param;
    }

    private void getGiftList() {
        Map<String, String> param = params("giftList");
        // The uid saved by LoginActivity, or "" if no one has logged in.
        param.put("uid", SPDataUtils.getInstance().getString("uid", ""));
        HttpRequestUtil.okGetFormRequest(ConfigUtils.getServerUrl(), "giftList", param, new Callback() {
            @Override
            public void requestSuccess(String data) {
                GameGiftBean bean = GsonUtils.GsonToBean(data, GameGiftBean.class);
                // There is no currentTab check here, since the gift list is only loaded in the
                // tabless type 1 box.
                if (bean.getCode() == 200) {
                    listView.setAdapter(new GameGiftListAdapter(SuspendBoxActivity.this, bean.getData(), SuspendBoxActivity.this));
                } else {
                    ToastUtils.showShort(bean.getMsg());
                }
            }
        });
    }

    @Override
    public void Receive(String giftId, final View view) {
        Map<String, String> param = params("receiveGift");
        param.put("uid", SPDataUtils.getInstance().getString("uid", ""));
        // Claiming is tied to the logged-in user, so the stored uToken is sent along with the uid.
        param.put("uToken", SPDataUtils.getInstance().getString("uToken", ""));
        param.put("giftId", giftId);
        HttpRequestUtil.okPostFormRequest(ConfigUtils.getServerUrl(), "receiveGift", param, new Callback() {
            @Override
            public void requestSuccess(String data) throws Exception {
                JSONObject json = new JSONObject(data);
                ToastUtils.showShort(json.optString("msg"));
                // On success, the button text changes and a dialog shows data.code. getJSONObject
                // throws if "data" is missing, and that exception passes out through
                // requestSuccess's throws clause.
                if (json.optInt("code") == 200) {
                    ((TextView) view).setText("已领取");
                    new AlertDialog.Builder(SuspendBoxActivity.this).setTitle(json.optString("msg"))
                            .setMessage("礼包码：" + json.getJSONObject("data").optString("code"))
                            .setPositiveButton("确定", null).show();
                }
            }
        });
    }

    private void getNoticeList(final int tab) {
        Map<String, String> param = params("noticeList");
        param.put("type", NOTICE_TYPES[tab]);
        HttpRequestUtil.okGetFormRequest(ConfigUtils.getServerUrl(), "noticeList", param, new Callback() {
            @Override
            public void requestSuccess(String data) {
                ActivityListBean bean = GsonUtils.GsonToBean(data, ActivityListBean.class);
                // A late reply for a tab the user has left is ignored. Non-200 replies are also
                // dropped without a toast, unlike the gift list.
                if (bean.getCode() == 200 && tab == currentTab) {
                    listView.setAdapter(new NoticeListAdapter(SuspendBoxActivity.this, bean.getData(), NOTICE_TYPES[tab], SuspendBoxActivity.this));
                }
            }
        });
    }

    private void getServerList(final int tab) {
        HttpRequestUtil.okGetFormRequest(ConfigUtils.getServerUrl(), "serverList", params("serverList"), new Callback() {
            @Override
            public void requestSuccess(String data) {
                ServerListBean bean = GsonUtils.GsonToBean(data, ServerListBean.class);
                if (bean.getCode() == 200 && tab == currentTab) {
                    // Only the getAlready() part of the reply's data is listed.
                    listView.setAdapter(new ServerListAdapter(SuspendBoxActivity.this, bean.getData().getAlready()));
                }
            }
        });
    }

    @Override
    public void Details(ActivityListBean.DataBean bean) {
        new AlertDialog.Builder(this).setTitle(bean.getTitle()).setMessage(bean.getMessage())
                .setPositiveButton("确定", null).show();
    }

    /**
     * Shared failure handling: any network error or missing connection shows a fixed toast, so
     * each request only implements requestSuccess.
     */
    private abstract static class Callback implements HttpRequestUtil.DataCallBack {
        @Override
        public void requestFailure(String url, IOException e) {
            ToastUtils.showShort("网络请求失败");
        }

        @Override
        public void requestNoConnect(String msg, String url) {
            ToastUtils.showShort("网络连接失败");
        }
    }
}
