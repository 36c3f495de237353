/*
 * Base for SDK screens. Before super.onCreate it drops the title bar and locks the orientation to
 * landscape or portrait, depending on ConfigUtils. Both steps come before any setContentView in a
 * subclass's onCreate, which requestWindowFeature requires.
 */
package com.ixnetia.hjyGameSs.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.ixnetia.hjyGameSs.utils.ConfigUtils;

/**
 * SDK界面基类：无标题栏，方向跟随游戏配置
 */
public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ConfigUtils.isHjyRequestedOrientation()
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }
}
