/*
 * Prepares a fresh SDK setting for every test and gives tests helpers to drive it. Before each
 * test it starts a local HTTP server once, clears static SDK state, points ConfigUtils at that
 * server and builds a resumed plain Activity as the game. Listeners made by listener() record
 * every callback as a string in events. Tests wait for those strings with await(), which runs the
 * main looper while HTTP answers arrive on other threads. A typical test calls platform() first,
 * then register() or login steps, and then reads events or the server's records.
 */
package com.ixnetia.hjyGameSs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.aldavio.sdk.msdk.SIMGameSDK;
import com.aldavio.sdk.msdk.api.SIMGameSDKInterface;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.init.InitParams;
import com.ixnetia.hjyGameSs.ui.LoginActivity;
import com.ixnetia.hjyGameSs.utils.ConfigUtils;
import com.ixnetia.hjyGameSs.utils.FloatBallUtils;
import com.ixnetia.hjyGameSs.utils.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import platformserver.PlatformServer;

/**
 * A game activity, the stand-in platform server and the SDK as a game starts it; callbacks are recorded as
 * "name:onSuccess uid/name" or "name:onFail code msg".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Started by the first test and reused by later ones; port 0 lets the system pick a free port.
     */
    protected static PlatformServer server;
    /**
     * Appended by newAccount so two names made in the same run never match, even when the nanoTime
     * remainder repeats.
     */
    private static int users;
    protected Activity game;
    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty log.
     */
    protected final List<String> events = new ArrayList<>();

    @Before
    public void startGame() throws Exception {
        if (server == null) {
            server = PlatformServer.start(0);
        }
        // This only installs its URL handler once, so calling it on every test is harmless; it
        // sends the SDK's heartbeat requests to this server.
        PlatformServer.routeHeartbeat();
        // Static fields outlive a test in the same JVM; clearing them keeps one test's SDK objects
        // out of the next.
        SIMGameSDK.instance = null;
        LoginActivity.loginActivity = null;
        FloatBallUtils.homeApplication = null;
        ConfigUtils.setServerUrl(server.getBaseUrl());
        // "0" is the default channel that ChannelTest expects to remain when the archive names
        // none.
        ConfigUtils.setPromoteId("0");
        ConfigUtils.setHjyLogin(true);
        ConfigUtils.setHjyPay(true);
        ConfigUtils.setIdCard(null);
        // setup() takes the activity through its lifecycle to resumed, as a running game would be.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopHeartbeat() {
        // The timer is null until something has started the heartbeat; cancelling it stops it
        // firing into the next test.
        if (SDKManager.timer != null) {
            SDKManager.timer.cancel();
        }
    }

    /**
     * Bundle.getString gives null for absent keys, so an init success with an empty bundle is
     * recorded as "init:onSuccess null/null".
     */
    protected SIMResultListener listener(final String name) {
        return new SIMResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                events.add(name + ":onSuccess " + bundle.getString("uid") + "/" + bundle.getString("name"));
            }

            @Override
            public void onFail(int code, String msg) {
                events.add(name + ":onFail " + code + " " + msg);
            }
        };
    }

    /**
     * Init completes asynchronously; callers wait for the "init:" event before relying on its
     * effects.
     */
    protected SIMGameSDKInterface platform() {
        InitParams params = new InitParams();
        params.setAppid(ConfigUtils.getGameId());
        SIMGameSDKInterface platform = SIMGameSDK.getInstance().getPlatform(game, params, listener("init"));
        platform.setBackToLoginListener(listener("backToLogin"));
        return platform;
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from other threads). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Allows up to 500 rounds of idling the main looper plus 10 ms sleep, about five seconds,
        // before giving up.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a condition that became true in the last round still
        // passes.
        assertTrue("timed out", condition.call());
    }

    protected void awaitEvent(final String event) throws Exception {
        // Matches the whole recorded string exactly, for example "init:onSuccess null/null".
        await(() -> events.contains(event));
    }

    /** Builds the activity the SDK started last. */
    protected static <T extends Activity> T started(Class<T> type) {
        // Started intents are consumed in order; intents of other classes are dropped on the way,
        // so a later call will not see them.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity screen, String id, String text) {
        ((EditText) screen.findViewById(ResourceUtil.getIdResIDByName(screen, id))).setText(text);
    }

    protected static void click(Activity screen, String id) {
        screen.findViewById(ResourceUtil.getIdResIDByName(screen, id)).performClick();
    }

    protected static String newAccount() {
        // The remainder binds before concatenation: a nanoTime of 123456789012 on the first call
        // gives "player789012_1".
        return "player" + System.nanoTime() % 1000000 + "_" + ++users;
    }

    /** Logs a new player in through the login screen (registration), real name still unbound. */
    protected LoginActivity register(SIMGameSDKInterface platform, String account) throws Exception {
        // Fills the login screen with a fixed password and presses register. It waits for any
        // "login:" event, success or failure, so callers must check which one arrived. It returns
        // the screen for further steps.
        platform.login(game, listener("login"));
        LoginActivity login = started(LoginActivity.class);
        type(login, "login_account", account);
        type(login, "login_password", "secret");
        click(login, "register_button");
        await(() -> events.stream().anyMatch(e -> e.startsWith("login:")));
        return login;
    }
}
