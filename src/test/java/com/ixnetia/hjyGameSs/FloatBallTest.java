/*
 * Exercises the floating ball that sits over the game's window, the menu it opens, and the screens
 * behind its icons: gift and news lists in SuspendBoxActivity, a WebActivity page inside
 * DialogWeb, and sharing. It also covers the list adapters, MyWebChromeClient's JS dialogs and
 * MenuHelper. The game screen is kept as a controller so tests can pause and resume it, which adds
 * the ball as the last child of the decor view; tapping the ball appends the menu after it. Most
 * tests first register an account against the local server and then wait for lists that fill after
 * the screen starts.
 */
package com.ixnetia.hjyGameSs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetia.hjyGameSs.adapter.GameGiftListAdapter;
import com.ixnetia.hjyGameSs.adapter.NoticeListAdapter;
import com.ixnetia.hjyGameSs.bean.ActivityListBean;
import com.ixnetia.hjyGameSs.bean.GameGiftBean;
import com.ixnetia.hjyGameSs.menuview.MenuHelper;
import com.ixnetia.hjyGameSs.ui.ShareActivity;
import com.ixnetia.hjyGameSs.ui.SuspendBoxActivity;
import com.ixnetia.hjyGameSs.ui.WebActivity;
import com.ixnetia.hjyGameSs.utils.DialogWeb;
import com.ixnetia.hjyGameSs.utils.GsonUtils;
import com.ixnetia.hjyGameSs.utils.FloatBallUtils;
import com.ixnetia.hjyGameSs.utils.MyWebChromeClient;
import com.ixnetia.hjyGameSs.utils.ResourceUtil;
import com.ixnetia.hjyGameSs.utils.SPDataUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FloatBallTest extends SdkTestBase {
    /**
     * Kept so tap() can pause and resume the game. The inherited game field is replaced with this
     * controller's activity, so both refer to the same screen.
     */
    private ActivityController<Activity> gameScreen;

    @Before
    public void keepGameController() {
        gameScreen = Robolectric.buildActivity(Activity.class).setup();
        game = gameScreen.get();
    }

    /**
     * The ball and its menu are added directly to the decor view, so child counts and last-child
     * lookups here are how tests find them.
     */
    private ViewGroup decor() {
        return (ViewGroup) game.getWindow().getDecorView();
    }

    /** The game comes back to the front and the player taps the ball, then the menu icon. */
    private void tap(int icon) {
        // The pause/resume pair puts the ball back as the last decor child, and clicking it
        // appends the menu. The menu's child at index icon is then clicked: index 0 is the gift
        // box, 1 the customer-service page and 2 the news tabs, as the tests below use them.
        gameScreen.pause().resume();
        decor().getChildAt(decor().getChildCount() - 1).performClick();
        ((ViewGroup) decor().getChildAt(decor().getChildCount() - 1)).getChildAt(icon).performClick();
    }

    /**
     * Collects every TextView's text depth-first, each followed by one space. A gift row with a
     * button and a name therefore reads "领取 新手礼包 …", which lets startsWith/contains check both the
     * order of the texts and whole-word matches.
     */
    private static String texts(View v) {
        String s = v instanceof TextView ? ((TextView) v).getText() + " " : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    /**
     * Waits until an adapter has been set on suspend_list, because the list is filled only after
     * the box activity has started.
     */
    private static ListView list(Activity box) throws Exception {
        ListView list = box.findViewById(ResourceUtil.getIdResIDByName(box, "suspend_list"));
        await(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void ballShowsOnResumedGameAndOpensGiftBox() throws Exception {
        register(platform(), newAccount());
        // Count taken before the resume, so the ball lands at index views and the menu at views +
        // 1.
        int views = decor().getChildCount();
        gameScreen.pause().resume();
        assertEquals(views + 1, decor().getChildCount());
        decor().getChildAt(views).performClick();
        ViewGroup menu = (ViewGroup) decor().getChildAt(views + 1);
        assertEquals(3, menu.getChildCount());
        // The first icon opens SuspendBoxActivity with the int extra "type" set to 1. The child
        // count falling back to views + 1 shows that the menu was removed while the ball stayed.
        menu.getChildAt(0).performClick();
        assertEquals(views + 1, decor().getChildCount());
        assertEquals(1, started(SuspendBoxActivity.class).getIntent().getIntExtra("type", 0));
    }

    @Test
    public void menuWithoutSessionAsksForLogin() {
        // platform() without register leaves no session, so tap(0) must only toast the login
        // prompt and start no activity.
        platform();
        FloatBallUtils.InitFloatBall(game);
        tap(0);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void giftBagClaimsOnce() throws Exception {
        register(platform(), newAccount());
        tap(0);
        ListView list = list(started(SuspendBoxActivity.class));
        // With this server setup the gift list has two entries, and row 0 is the new-player pack
        // that has not been claimed yet.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).startsWith("领取 新手礼包 "));
        TextView claim = row.findViewById(ResourceUtil.getIdResIDByName(game, "receive"));
        claim.performClick();
        // The claim finishes asynchronously. Afterwards the button reads "已领取" and an alert shows
        // "礼包码：" followed by word characters.
        await(() -> "已领取".contentEquals(claim.getText()));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().matches("礼包码：\\w+"));
        // A second click on a claimed row must not claim again; it only toasts "已领取".
        claim.performClick();
        await(() -> "已领取".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newsTabsShowServerLists() throws Exception {
        register(platform(), newAccount());
        tap(2);
        SuspendBoxActivity box = started(SuspendBoxActivity.class);
        // tabs and rows are parallel arrays: after clicking tabs[i], the first list row must
        // contain rows[i]. After the loop, row is the first notice row, and clicking it opens an
        // alert titled with that notice.
        String[] tabs = {"tab_activity", "tab_vip", "tab_server", "tab_notice"};
        String[] rows = {"端午充值返利", "VIP专属客服", "1区 龙腾四海", "停服维护公告"};
        View row = null;
        for (int i = 0; i < 4; i++) {
            click(box, tabs[i]);
            ListView list = list(box);
            row = list.getAdapter().getView(0, null, list);
            assertTrue(texts(row).contains(rows[i] + " "));
        }
        row.performClick();
        assertEquals("停服维护公告", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /** A row the list hands back for another position shows that item and acts on it. */
    @Test
    public void recycledRowsShowTheirOwnItem() {
        List<String> claims = new ArrayList<>();
        List<ActivityListBean.DataBean> opened = new ArrayList<>();
        String two = "{\"data\":[{\"id\":\"1\",\"name\":\"gift-a\",\"title\":\"news-a\"},"
                + "{\"id\":\"2\",\"name\":\"gift-b\",\"title\":\"news-b\"}]}";
        GameGiftListAdapter gifts = new GameGiftListAdapter(game, GsonUtils.GsonToBean(two, GameGiftBean.class).getData(), (id, v) -> claims.add(id));
        // Row 0 is passed back as convertView for position 1, which is the recycling case. The
        // returned view must show gift-b and not gift-a, and its claim button must report id "2"
        // and not "1".
        View row = gifts.getView(1, gifts.getView(0, null, null), null);
        assertTrue(texts(row).startsWith("领取 gift-b "));
        row.findViewById(ResourceUtil.getIdResIDByName(game, "receive")).performClick();
        assertEquals(Collections.singletonList("2"), claims);
        // The same JSON is parsed as ActivityListBean. The click listener receives the DataBean of
        // the clicked position, so recycling must not leave the first item behind.
        NoticeListAdapter news = new NoticeListAdapter(game, GsonUtils.GsonToBean(two, ActivityListBean.class).getData(), "activity", opened::add);
        row = news.getView(1, news.getView(0, null, null), null);
        assertTrue(texts(row).contains("news-b ") && !texts(row).contains("news-a"));
        row.performClick();
        assertEquals("news-b", opened.get(0).getTitle());
    }

    @Test
    public void customerServicePageLoadsAutoLoginAndBackFinishes() throws Exception {
        register(platform(), newAccount());
        tap(1);
        WebActivity web = started(WebActivity.class);
        WebView view = ((DialogWeb) ShadowDialog.getLatestDialog()).webView;
        // Session part built from the stored uid and uToken. The loaded URL must be the server
        // base, the autoLogin query, this session and then more parameters after "&".
        String session = "&uid=" + SPDataUtils.getInstance().getString("uid", "") + "&uToken=" + SPDataUtils.getInstance().getString("uToken", "");
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(server.getBaseUrl() + "?ac=autoLogin&version=3.0" + session + "&"));
        // The bridge registered under "back" is known here only as Object, so its back method is
        // found and called by reflection; setAccessible lets the call work even if the bridge
        // class is not public.
        Object bridge = shadowOf(view).getJavascriptInterface("back");
        java.lang.reflect.Method back = bridge.getClass().getMethod("back");
        back.setAccessible(true);
        back.invoke(bridge);
        assertTrue(web.isFinishing());
    }

    @Test
    public void webPageBackKeyAndImagePicker() {
        platform();
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        DialogWeb page = (DialogWeb) ShadowDialog.getLatestDialog();
        WebView view = page.webView;
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With history available, a back down/up pair must go back one page (exactly one goBack)
        // and leave both the page and WebActivity open.
        shadowOf(view).setCanGoBack(true);
        page.dispatchKeyEvent(key);
        page.dispatchKeyEvent(KeyEvent.changeAction(key, KeyEvent.ACTION_UP));
        assertTrue(page.isShowing());
        assertFalse(web.isFinishing());
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        List<Uri[]> image = new ArrayList<>(), other = new ArrayList<>();
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        // An empty accept type still gets the camera/album chooser, and the callback stays
        // unanswered while the chooser is pending.
        chrome.onShowFileChooser(view, image::add, accept("")); // a plain file input
        assertArrayEquals(new String[]{"拍摄", "从相册中选择"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        assertTrue(image.isEmpty());
        // another type ends the pending pick and its own with null
        chrome.onShowFileChooser(view, other::add, accept("text/plain"));
        // Opening a second chooser ends the still-pending image pick with null, and the text/plain
        // request, which gets no chooser, is also answered with null.
        assertEquals(Collections.singletonList(null), image);
        assertEquals(Collections.singletonList(null), other);
        // Without history, the back key finishes WebActivity instead of navigating.
        shadowOf(view).setCanGoBack(false);
        page.dispatchKeyEvent(key);
        assertTrue(web.isFinishing());
    }

    @Test
    public void cameraAnswerAfterRecreation() {
        platform();
        // Storage is reported as mounted before the camera item is picked.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class).setup();
        WebView view = ((DialogWeb) ShadowDialog.getLatestDialog()).webView;
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> { }, accept("image/*"));
        // Item 0, "拍摄", is the camera entry and must start ACTION_IMAGE_CAPTURE.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(web.get()).getNextStartedActivity().getAction());
        // recreate() replaces WebActivity with a new instance that never launched the camera. The
        // result for request code 1 must still be handled there without finishing the activity.
        web.recreate();
        shadowOf(web.get()).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertFalse(web.get().isFinishing());
    }

    /**
     * Minimal FileChooserParams whose only meaningful value is the single accept type; every other
     * getter returns 0, false or null.
     */
    private static WebChromeClient.FileChooserParams accept(String type) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return 0; }
            public String[] getAcceptTypes() { return new String[]{type}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    @Test
    public void jsDialogsAnswerThePage() {
        // Built directly on the game with no WebView. Each JsResult lambda records only
        // confirmations; cancelled results are checked afterwards with wasCancelled.
        MyWebChromeClient chrome = new MyWebChromeClient(game);
        List<String> answers = new ArrayList<>();
        chrome.onJsAlert(null, "https://game.example/a", "hi", new JsResult(r -> answers.add("ok")));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("https://game.example/a", shadowOf(dialog).getTitle());
        // Confirming the alert adds "ok". The negative button on the confirm dialog must cancel
        // ask rather than confirm it, so "?" never appears.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        JsResult ask = new JsResult(r -> answers.add("?"));
        chrome.onJsConfirm(null, "https://game.example/c", "sure?", ask);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        JsPromptResult prompt = new JsPromptResult(r -> answers.add(((JsPromptResult) r).getStringResult()));
        chrome.onJsPrompt(null, "https://game.example/p", "name?", "Li", prompt);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt's view is an EditText prefilled with the page's default value, and confirming
        // returns the edited text.
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("Li", input.getText().toString());
        input.setText("Wang");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        JsResult back = new JsResult(r -> answers.add("back"));
        chrome.onJsAlert(null, "https://game.example/b", "bye", back);
        ShadowAlertDialog.getLatestAlertDialog().cancel(); // back key or a touch outside
        // Lets the cancel listener run, which must cancel back instead of confirming it. That
        // leaves answers as exactly the alert's "ok" and the typed text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ok", "Wang"), answers);
        assertTrue(shadowOf(ask).wasCancelled());
        assertTrue(shadowOf(back).wasCancelled());
    }

    @Test
    public void shareMenuOffersFourTargets() throws Exception {
        platform();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog menu = ShadowDialog.getLatestDialog();
        // Exactly four share targets in this order; texts() adds the trailing space.
        assertEquals("QQ 微信 朋友圈 新浪微博 ", texts(menu.getWindow().getDecorView()));
        menu.dismiss();
        // Dismissing the share menu must make ShareActivity finish.
        await(share::isFinishing);
    }

    /**
     * AppCompat host with a NoActionBar theme so a Toolbar can be placed in it. The theme is set
     * before super.onCreate so it applies to the window.
     */
    public static class Bar extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle state) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_NoActionBar);
            super.onCreate(state);
        }
    }

    @Test
    public void toolbarBackFinishes() throws Exception {
        Bar bar = Robolectric.buildActivity(Bar.class).setup().get();
        Toolbar toolbar = new Toolbar(bar);
        bar.setContentView(toolbar);
        MenuHelper.setupToolBarBackAction(bar, toolbar);
        // After setupToolBarBackAction, the toolbar's child at index 1 is clicked as its back
        // button and must finish the activity.
        toolbar.getChildAt(1).performClick();
        assertTrue(bar.isFinishing());
        // MenuHelper offers 8 open-animation names.
        assertEquals(8, MenuHelper.getAllOpenAnimationName().size());
    }
}
