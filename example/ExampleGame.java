/*
 * Runs the SDK end to end in one test, in this order: init, login by registering a new account,
 * real-name binding, a role report, a payment and exit. A local platform server starts first, and
 * its base URL goes to ConfigUtils before getPlatform is called. Each listener comes from print,
 * which bumps one shared counter. Every step then waits through waitFor until the counter, a
 * screen or the server reaches the expected state.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.aldavio.sdk.msdk.SIMGameSDK;
import com.aldavio.sdk.msdk.api.SIMGameSDKInterface;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.init.InitParams;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;
import com.ixnetia.hjyGameSs.ui.LoginActivity;
import com.ixnetia.hjyGameSs.ui.PayActivity;
import com.ixnetia.hjyGameSs.utils.AdultDialog;
import com.ixnetia.hjyGameSs.utils.ConfigUtils;
import com.ixnetia.hjyGameSs.utils.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.Callable;

import platformserver.PlatformServer;

/**
 * An example host game, run under Robolectric: it starts the stand-in platform server, points the SDK at it
 * and calls the SDK as a game does, printing each result. Run: mvn -q test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /** The game's one screen. */
    public static class GameActivity extends Activity {
    }

    /**
     * Running total of callbacks from every listener that print made, successes and failures
     * alike; each wait compares against it.
     */
    private int results;

    @Test
    public void play() throws Exception {
        PlatformServer server = PlatformServer.start(0);
        PlatformServer.routeHeartbeat(); // the heartbeat's fixed https address reaches the stand-in too
        ConfigUtils.setServerUrl(server.getBaseUrl());
        System.out.println("[game] platform server (stand-in): " + server.getBaseUrl());
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

        InitParams params = new InitParams();
        params.setAppid("1001");
        params.setLandScape(0);
        // The game activity is the context for every SDK call. waitForResults(1) accepts any first
        // callback, and this step expects it to come from init.
        SIMGameSDKInterface platform = SIMGameSDK.getInstance().getPlatform(game, params, print("init"));
        platform.setBackToLoginListener(print("backToLogin"));
        waitForResults(1);

        platform.login(game, print("login"));
        LoginActivity login = next(LoginActivity.class);
        // The suffix is the current milliseconds mod 100000, so 1234567 ms gives "hero34567", and
        // reruns rarely reuse an account.
        type(login, "login_account", "hero" + System.currentTimeMillis() % 100000);
        type(login, "login_password", "secret");
        // The count is shared, so waitForResults(2) passes on any second callback, whichever
        // listener sends it.
        login.findViewById(ResourceUtil.getIdResIDByName(login, "register_button")).performClick();
        waitForResults(2);

        final AdultDialog realName = next(AdultDialog.class);
        type(realName, "real_name", "李逍遥");
        type(realName, "idcard_number", "110101199001011234");
        realName.findViewById(ResourceUtil.getIdResIDByName(realName, "adult_button")).performClick();
        // The binding screen gives no listener callback, so the test goes on once that screen
        // starts finishing.
        waitFor(realName::isFinishing);
        System.out.println("[game] real name bound, id card " + ConfigUtils.getIdCard());

        HashMap<String, String> role = new HashMap<>();
        role.put("serverId", "1");
        role.put("serverName", "1区");
        role.put("roleId", "9527");
        role.put("roleName", "李逍遥");
        role.put("roleLevel", "10");
        role.put("balance", "0");
        platform.enterGameInfo(role);
        // enterGameInfo takes no listener, so the test confirms the report by polling the roles
        // the server recorded.
        waitFor(() -> !server.getRoleReports().isEmpty());
        System.out.println("[game] role report, as the platform took it: " + server.getRoleReports());

        MPayInfo pay = new MPayInfo();
        pay.setDrid("9527");
        pay.setDrname("李逍遥");
        pay.setDrlevel("10");
        pay.setDsid("1");
        pay.setDsname("1区");
        pay.setDmoney("6");
        pay.setProductName("60元宝");
        pay.setProductDesc("60元宝");
        pay.setMoid("cp" + System.currentTimeMillis());
        platform.pay(game, pay, print("pay"));
        final PayActivity payScreen = next(PayActivity.class);
        final TextView goods = payScreen.findViewById(ResourceUtil.getIdResIDByName(payScreen, "hjy_good_name"));
        // The pay screen fills in the goods name after it is built, so the printed order details
        // are read only once that text exists.
        waitFor(() -> goods.getText().length() > 0);
        System.out.println("[game] order shown: " + goods.getText() + ", " + ((TextView) payScreen.findViewById(
                ResourceUtil.getIdResIDByName(payScreen, "hjy_pay_money_balance"))).getText() + ", paying with Alipay (stand-in)");
        payScreen.findViewById(ResourceUtil.getIdResIDByName(payScreen, "pay")).performClick();
        waitForResults(3);

        platform.exit(game, print("exit"));
        platform.onDestroy();
        // One more callback after exit and onDestroy, four in all, is needed before the server
        // stops.
        waitForResults(4);
        server.stop();
    }

    private SIMResultListener print(final String call) {
        return new SIMResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                results++;
                System.out.println("[game] " + call + ": onSuccess " + (bundle.isEmpty() ? "" : bundle));
            }

            @Override
            public void onFail(int code, String msg) {
                results++;
                System.out.println("[game] " + call + ": onFail " + code + " " + msg);
            }
        };
    }

    private void waitForResults(final int count) throws Exception {
        waitFor(() -> results >= count);
    }

    /**
     * Polls up to 1000 times, each pass running queued main-looper tasks and then sleeping 10 ms,
     * so an unmet condition fails after roughly 10 s. The extra check after the loop catches a
     * condition that became true on the last pass.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!condition.call()) {
            throw new AssertionError("the SDK did not answer");
        }
    }

    /** Builds the screen the SDK started. */
    private static <T extends Activity> T next(Class<T> type) {
        // Robolectric records startActivity calls without launching them. This loop drains that
        // record, skipping other screens, and builds the first match with its intent so the extras
        // arrive. If no match is left, the intent is null and getComponent throws.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The view found under that resource name must be an EditText, or the cast throws.
     */
    private static void type(Activity screen, String id, String text) {
        ((EditText) screen.findViewById(ResourceUtil.getIdResIDByName(screen, id))).setText(text);
    }
}
