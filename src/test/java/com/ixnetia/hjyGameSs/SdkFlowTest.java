/*
 * Checks the game-facing SDK flow against the test server: init, login and wrong passwords,
 * registration, a server that is down, account switching, logout, exit, heartbeat token expiry,
 * role and launch reports, and ShengShi's mapping of result codes. Callbacks go through
 * listener(name) into events, which starts with INIT after platform() in @Before, so most tests
 * compare the whole list. Accounts are made with direct HTTP calls to the server, so the SDK code
 * is exercised only through its own login screens.
 */
package com.ixnetia.hjyGameSs;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.aldavio.sdk.msdk.api.SIMGameSDKInterface;
import com.aldavio.sdk.msdk.api.gamesdk.ShengShi;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnetia.hjyGameSs.listener.CallbackListener;
import com.ixnetia.hjyGameSs.ui.LoginActivity;
import com.ixnetia.hjyGameSs.utils.AdultDialog;
import com.ixnetia.hjyGameSs.utils.ConfigUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Scanner;

public class SdkFlowTest extends SdkTestBase {
    private static final String INIT = "init:onSuccess null/null";
    private SIMGameSDKInterface platform;

    @Before
    public void init() {
        platform = platform();
    }

    /** A request to the server from elsewhere (another device); answers its data. */
    private static JsonObject call(String query) throws Exception {
        // Reads the whole body (the \A delimiter matches only at input start) and returns its
        // "data" object. The query is appended as is, so callers URL-encode non-ASCII values
        // themselves.
        try (Scanner s = new Scanner(new URL(server.getBaseUrl() + "?" + query).openStream(), "UTF-8")) {
            return new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** An existing account with a bound real name, password "secret". */
    private static String account() throws Exception {
        String name = newAccount();
        // The register reply carries uid and uToken, and that session is used to bind an adult
        // real name to the new account.
        JsonObject d = call("ac=user&op=register&password=secret&username=" + name);
        call("ac=user&op=bindRealNameV2&card=110101199001011234&name=" + URLEncoder.encode("张三", "UTF-8")
                + "&uid=" + d.get("uid").getAsString() + "&uToken=" + d.get("uToken").getAsString());
        return name;
    }

    private static <T extends Activity> T opened(Class<T> type) {
        // Takes the next started intent, checks it targets type, and builds that activity from the
        // same intent so its extras are kept.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private LoginActivity submit(LoginActivity screen, String name, String password) throws Exception {
        // Waits until at least one new event arrives, so submit returns after the login callback,
        // whether it succeeded or failed.
        int n = events.size();
        type(screen, "login_account", name);
        type(screen, "login_password", password);
        click(screen, "login_button");
        await(() -> events.size() > n);
        return screen;
    }

    private String loggedIn() throws Exception {
        String name = account();
        platform.login(game, listener("login"));
        submit(opened(LoginActivity.class), name, "secret");
        return name;
    }

    /**
     * Only the server name and role id vary; the remaining role fields are fixed for every report.
     */
    private void report(String server, String roleId) {
        HashMap<String, String> role = new HashMap<>();
        role.put("serverId", "1");
        role.put("serverName", server);
        role.put("roleId", roleId);
        role.put("roleName", "role");
        role.put("roleLevel", "10");
        role.put("balance", "100");
        platform.enterGameInfo(role);
    }

    @Test
    public void loginSavesSessionAndTellsGame() throws Exception {
        String name = account();
        platform.login(game, listener("login"));
        LoginActivity screen = opened(LoginActivity.class);
        // A second login while the screen is already open must not start another LoginActivity.
        platform.login(game, listener("login"));
        assertNull(shadowOf(app()).getNextStartedActivity());
        submit(screen, name, "secret");
        assertNotNull(SDKManager.getToken(game));
        // A successful login reports the stored uid and the account name as "uid/name".
        assertEquals(asList(INIT, "login:onSuccess " + SDKManager.getUid(game) + "/" + name), events);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongPasswordFailsLogin() throws Exception {
        String name = account();
        platform.login(game, listener("login"));
        submit(opened(LoginActivity.class), name, "wrong");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(asList(INIT, "login:onFail 203 登陆失败"), events);
        // A failed login leaves no uid stored.
        assertNull(SDKManager.getUid(game));
    }

    @Test
    public void registrationLogsInAndAsksRealName() throws Exception {
        String name = newAccount();
        register(platform, name);
        assertEquals(asList(INIT, "login:onSuccess " + SDKManager.getUid(game) + "/" + name), events);
        opened(AdultDialog.class);
    }

    @Test
    public void serverDownToastsNoConnection() throws Exception {
        platform.login(game, listener("login"));
        LoginActivity screen = opened(LoginActivity.class);
        // Port 0 gets a free local port, and the socket closes at the end of the block, so the
        // server URL points at a port with nothing listening and login must end in the
        // network-failure toast.
        try (ServerSocket closed = new ServerSocket(0)) {
            ConfigUtils.setServerUrl("http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        type(screen, "login_account", newAccount());
        type(screen, "login_password", "secret");
        click(screen, "login_button");
        await(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changeAccountLogsOutAndLogsInAgain() throws Exception {
        loggedIn();
        String other = account();
        platform.changeAccount(game, listener("switch"));
        // changeAccount clears the uid before the new login screen is used, and the result is
        // reported under "switch".
        assertNull(SDKManager.getUid(game));
        submit(opened(LoginActivity.class), other, "secret");
        assertEquals("switch:onSuccess " + SDKManager.getUid(game) + "/" + other, events.get(events.size() - 1));
    }

    @Test
    public void logoutGoesBackToLogin() {
        SDKManager.logout(game);
        assertEquals(asList(INIT, "backToLogin:onSuccess null/null"), events);
    }

    @Test
    public void exitReportsOnDestroy() {
        platform.exit(game, listener("exit"));
        platform.onDestroy();
        assertEquals(asList(INIT, "exit:onSuccess null/null"), events);
    }

    @Test
    public void heartbeatRefusedTokenForcesRelogin() throws Exception {
        String name = loggedIn();
        call("ac=user&op=login&password=secret&username=" + name); // logs in elsewhere: our uToken is stale
        // Cancels the running heartbeat timer and starts a new one with onCreate, so the check
        // against the now-stale token runs right away.
        SDKManager.timer.cancel();
        SDKManager.onCreate();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录异常，请重新登录", shadowOf(dialog).getMessage());
        assertEquals("", SDKManager.getUid(game)); // uid cleared, uToken kept until logout
        // Confirming the dialog logs out: the uid becomes null and backToLogin is reported.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> SDKManager.getUid(game) == null);
        assertEquals("backToLogin:onSuccess null/null", events.get(events.size() - 1));
    }

    @Test
    public void roleReportAccepted() throws Exception {
        loggedIn();
        // The server name is made unique so the report line this test waits for can only come from
        // this call.
        String srv = "s-" + newAccount();
        report(srv, "42");
        await(() -> server.getRoleReports().contains(srv + "/role: 上报成功"));
    }

    @Test
    public void launchMessageAnswered() throws Exception {
        // Initialises SDKManager directly with a listener that records only upload results; all
        // the other callbacks are left empty.
        SDKManager.init(game, new SDKInitInfo(), new CallbackListener() {
            public void onInitSDK(int code, Object msg) {
            }

            public void onRegister(int code, Object msg) {
            }

            public void onLogin(int code, Object msg, String uid, String name) {
            }

            public void onLogout(int code) {
            }

            public void onExit(int code) {
            }

            public void onPay(int code) {
            }

            public void onUploadInformation(int code, Object msg) {
                events.add("upload " + code + " " + msg);
            }
        });
        SDKManager.UploadMessage(game, "盛世传奇");
        awaitEvent("upload 200 上报成功");
        // The server's launch log must hold an entry that starts with the game name and "/0/".
        assertTrue(server.getLaunches().stream().anyMatch(m -> m.startsWith("盛世传奇/0/")));
    }

    /** ShengShi: non-200 init/pay become 203 failures, pay carrying the code; onExit reports only 200; an order
     *  that is no JSON object fails. */
    @Test
    public void shengShiMapsCodes() {
        // exit and pay register the game's listeners first. The SDK's CallbackListener is then fed
        // codes directly: init 500 becomes "初始化失败", exit 500 adds nothing, pay 400 fails with the
        // code appended, and pay 200 succeeds.
        platform.exit(game, listener("exit"));
        platform.pay(game, new MPayInfo(), listener("pay"));
        CallbackListener sdk = SDKManager.getCallBackListener();
        sdk.onInitSDK(500, "x");
        sdk.onExit(500);
        sdk.onPay(400);
        sdk.onPay(200);
        ((ShengShi) platform).payPlatform(game, new MPayInfo(), "cp1", listener("pay"));
        assertEquals(asList(INIT, "init:onFail 203 初始化失败", "pay:onFail 203 支付失败 - 400", "pay:onSuccess null/null",
                "pay:onFail 203 支付失败"), events);
    }
}
