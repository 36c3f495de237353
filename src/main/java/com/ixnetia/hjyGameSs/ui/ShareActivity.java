/*
 * Fetches the share settings for the configured game from the createShare endpoint, stores the
 * link, image, title and content in ShareUtils, and then shows a bottom TimoMenu of share items.
 * initView starts the request before it builds mTimoMenu, so showing the menu depends on the
 * response arriving after initView returns. A non-200 code, a failed request, no connection or a
 * dismissed menu all finish the activity.
 */
package com.ixnetia.hjyGameSs.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.ixnetia.hjyGameSs.bean.ShareBean;
import com.ixnetia.hjyGameSs.menuview.FlipItemAnimation;
import com.ixnetia.hjyGameSs.menuview.MenuHelper;
import com.ixnetia.hjyGameSs.menuview.OnTimoItemClickListener;
import com.ixnetia.hjyGameSs.menuview.TimoItemView;
import com.ixnetia.hjyGameSs.menuview.TimoMenu;
import com.ixnetia.hjyGameSs.menuview.TimoMenuListener;
import com.ixnetia.hjyGameSs.utils.ConfigUtils;
import com.ixnetia.hjyGameSs.utils.GsonUtils;
import com.ixnetia.hjyGameSs.utils.HttpRequestUtil;
import com.ixnetia.hjyGameSs.utils.ResourceUtil;
import com.ixnetia.hjyGameSs.utils.ShareUtils;
import com.ixnetia.hjyGameSs.utils.Token;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShareActivity extends BaseActivity {
    private RelativeLayout share_wechat_view;
    private RelativeLayout share_wxcircle_view;
    private RelativeLayout share_qq_view;
    private RelativeLayout share_sina_view;
    private RelativeLayout share_rl;
    private TimoMenu mTimoMenu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "share"));
        initView();
    }

    private void initView() {
        getShareSetting(ConfigUtils.getGameId());
        // Splits the display width, minus 40 px, across four items; e.g. 1080 gives 260 per item
        // for MenuHelper.getTopList.
        int width = (this.getWindow().getWindowManager().getDefaultDisplay().getWidth() - 40) / 4;
        mTimoMenu = new TimoMenu.Builder(this)
                .setGravity(Gravity.BOTTOM)
                .setTimoMenuListener(new TimoMenuListener() {
                    @Override
                    public void onShow() {

                    }

                    // Closing the menu closes the activity, which has no other visible content.
                    @Override
                    public void onDismiss() {
                        finish();
                    }
                })
                .setTimoItemClickListener(new OnTimoItemClickListener() {
                    @Override
                    public void onItemClick(int section, int position, TimoItemView itemView) {

                    }
                })
                .setMenuMargin(new Rect(4, 4, 4, 4))
                .setMenuPadding(new Rect(0, 10, 0, 10))
                .addRow(FlipItemAnimation.create(), MenuHelper.getTopList(this, width))
                .build();

    }

    private void getShareSetting(String gameId) {
        Map<String, String> param = new HashMap<>();
        // Token.getNoHeader fills the param map before gameId is added.
        Token.getNoHeader(ConfigUtils.getServerUrl(), "createShare", param);
        param.put("gameId", gameId);
        HttpRequestUtil.okGetFormRequest(ConfigUtils.getServerUrl(), "createShare", param, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                ShareBean shareBean = GsonUtils.GsonToBean(data, ShareBean.class);
                // Only code 200 stores the settings and shows the menu; any other code closes the
                // screen.
                if (shareBean.getCode() == 200) {

                    ShareUtils.setShare_url(shareBean.getData().getHref());
                    ShareUtils.setShare_img(shareBean.getData().getImg());
                    ShareUtils.setShare_title(shareBean.getData().getTitle());
                    if (shareBean.getData().getContent() != null) {
                        ShareUtils.setShare_content(shareBean.getData().getContent());
                    } else {
                        ShareUtils.setShare_content(shareBean.getData().getContent());

                    }
                    // Shown only after ShareUtils holds the fetched values.
                    mTimoMenu.show();

                } else {
                    finish();
                }

            }

            // A failed request or no connection also finishes, so the activity never stays open
            // without a menu.
            @Override
            public void requestFailure(String url, IOException e) {
                finish();
            }

            @Override
            public void requestNoConnect(String msg, String url) {
                finish();
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }


}
