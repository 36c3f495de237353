/*
 * Static helpers for a share-style menu: they wire a toolbar's up button to close its activity,
 * build the parameters for the top row of menu items, and list animation display names. getTopList
 * looks up drawable, string and color resource IDs by name through ResourceUtil. It passes each
 * set to getTimoItemViewParameter, which adds fixed paddings and builds a TimoItemViewParameter
 * through its Builder. Every member is static and the constructor is private, so the class is used
 * without instances.
 */
package com.ixnetia.hjyGameSs.menuview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ixnetia.hjyGameSs.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuHelper {

    /**
     * Holds the context last passed to getTopList, which sets it before doing any resource lookups
     * with it.
     */
    private static Context mContext;

    private MenuHelper() {}

    /**
     * Does nothing if either argument is null; otherwise the toolbar becomes the action bar and
     * its navigation click finishes the activity.
     */
    public static void setupToolBarBackAction(final AppCompatActivity appCompatActivity, Toolbar toolbar) {
        if ((null == appCompatActivity) || (null == toolbar)) {
            return;
        }

        // Must come first, because the following getSupportActionBar calls configure the bar
        // installed by this line.
        appCompatActivity.setSupportActionBar(toolbar);
        appCompatActivity.getSupportActionBar().setHomeButtonEnabled(true);
        appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appCompatActivity.finish();
            }
        });
    }

    /**
     * Builds four items in the fixed order QQ, WeChat, friend, Sina, each with width widthPx;
     * every item uses the same drawable for normal and highlighted states and black text in both
     * states.
     */
    public static List<TimoItemViewParameter> getTopList(Context context, int widthPx) {
        mContext = context;
        List<TimoItemViewParameter> list = new ArrayList<>();
        TimoItemViewParameter qqItem = getTimoItemViewParameter(
                widthPx,
                ResourceUtil.getDrawableResIDByName(mContext, "img_share_qq"),
                ResourceUtil.getDrawableResIDByName(mContext, "img_share_qq"),
                ResourceUtil.getStringResIDByName(mContext, "qq"),
                ResourceUtil.getColorResIDByName(mContext, "sdk_color_black"),
                ResourceUtil.getColorResIDByName(mContext, "sdk_color_black"));

        TimoItemViewParameter weChatItem = getTimoItemViewParameter(
                widthPx,
                ResourceUtil.getDrawableResIDByName(mContext, "img_share_wechat"),
                ResourceUtil.getDrawableResIDByName(mContext, "img_share_wechat"),
                ResourceUtil.getStringResIDByName(mContext, "we_chat"),
                ResourceUtil.getColorResIDByName(mContext, "sdk_color_black"),
                ResourceUtil.getColorResIDByName(mContext, "sdk_color_black"));

        TimoItemViewParameter friendItem = getTimoItemViewParameter(
                widthPx,
                ResourceUtil.getDrawableResIDByName(mContext, "img_share_friend"),
                ResourceUtil.getDrawableResIDByName(mContext, "img_share_friend"),
                ResourceUtil.getStringResIDByName(mContext, "friend"),
                ResourceUtil.getColorResIDByName(mContext, "sdk_color_black"),
                ResourceUtil.getColorResIDByName(mContext, "sdk_color_black"));

        TimoItemViewParameter sinaItem = getTimoItemViewParameter(
                widthPx,
                ResourceUtil.getDrawableResIDByName(mContext, "img_share_sina"),
                ResourceUtil.getDrawableResIDByName(mContext, "img_share_sina"),
                ResourceUtil.getStringResIDByName(mContext, "sina"),
                ResourceUtil.getColorResIDByName(mContext, "sdk_color_black"),
                ResourceUtil.getColorResIDByName(mContext, "sdk_color_black"));

        list.add(qqItem);
        list.add(weChatItem);
        list.add(friendItem);
        list.add(sinaItem);

        return list;
    }

    /**
     * itemSize becomes the item width; image padding is 2 on every side, while text padding is 2
     * on left and right and 0 on top and bottom.
     */
    public static TimoItemViewParameter getTimoItemViewParameter(int itemSize, int normalImageResId, int highlightedImageResId,
                                                                 int normalTextResId, int normalTextColor, int highlightedTextColor) {
        return new TimoItemViewParameter.Builder().setWidth(itemSize)
                                                    .setImagePadding(new Rect(2, 2, 2, 2))
                                                    .setTextPadding(new Rect(2, 0, 2, 0))
                                                    .setNormalImageRes(normalImageResId)
                                                    .setHighlightedImageRes(highlightedImageResId)
                                                    .setNormalTextRes(normalTextResId)
                                                    .setNormalTextColorRes(normalTextColor)
                                                    .setHighlightedTextColorRes(highlightedTextColor)
                                                    .build();
    }

    /**
     * Returns a new list of eight display names in a fixed order on each call, so callers may
     * modify it freely.
     */
    public static List<String> getAllOpenAnimationName() {
        List<String> names = new ArrayList<>();
        names.add("Flip");
        names.add("Scale");
        names.add("Bomb");
        names.add("Stand Up");
        names.add("Bounce");
        names.add("Bounce In Down");
        names.add("Bounce In Up");
        names.add("Rotate");
        return names;
    }

}
