/*
 * Covers real-name binding in AdultDialog: an adult binding that finishes login and resumes a
 * pending payment, a minor's binding that keeps the dialog open with a notice, a refusal from the
 * server, the local input checks, age from ID numbers, and the ID patterns. It also checks that
 * LoginActivity's orientation follows the init parameters. card() builds 18-digit numbers with a
 * birth date relative to today, so the age-boundary tests hold on any day.
 */
package com.ixnetia.hjyGameSs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.aldavio.sdk.msdk.SIMGameSDK;
import com.aldavio.sdk.msdk.model.init.InitParams;
import com.ixnetia.hjyGameSs.bean.PayBean;
import com.ixnetia.hjyGameSs.ui.LoginActivity;
import com.ixnetia.hjyGameSs.ui.PayActivity;
import com.ixnetia.hjyGameSs.utils.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class RealNameTest extends SdkTestBase {
    /**
     * Same layout card() builds: 110101, the birth digits 19900101, then 001 and an uppercase X,
     * which isIDCard18 accepts.
     */
    private static final String ADULT = "11010119900101001X";

    /** An id card born on the given day, years back from today. */
    private static String card(int years, int days) {
        // Birth date is today minus years, plus days. For example, card(18, 1) is one day short of
        // an 18th birthday, so idCardToAge gives "17"; %<t reuses the same Calendar for month and
        // day.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -years);
        c.add(Calendar.DAY_OF_MONTH, days);
        return String.format("110101%tY%<tm%<td0011", c);
    }

    private static String bind(AdultDialog d, String name, String id) {
        type(d, "real_name", name);
        type(d, "idcard_number", id);
        click(d, "adult_button");
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void adultBindingFinishesLoginAndContinuesPayment() throws Exception {
        LoginActivity login = register(platform(), newAccount());
        // Pay is requested before any binding, so the SDK starts AdultDialog first, with its skip
        // button INVISIBLE. After a successful binding, PayActivity is the next activity started.
        SDKManager.showPayUI(game, new PayBean("1001", "s1", "r1", "g1", "钻石", "6", "cp1"));
        ActivityController<AdultDialog> c = Robolectric.buildActivity(AdultDialog.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        AdultDialog d = c.get();
        assertEquals(View.INVISIBLE, d.findViewById(ResourceUtil.getIdResIDByName(d, "adult_skip")).getVisibility());
        bind(d, "张三", ADULT);
        await(d::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ADULT, ConfigUtils.getIdCard());
        assertEquals(PayActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // Taking the dialog through pause, stop and destroy must finish the LoginActivity left
        // over from registration.
        c.pause().stop().destroy();
        assertTrue(login.isFinishing());
    }

    @Test
    public void minorBindingShowsNoticeAndKeepsDialog() throws Exception {
        register(platform(), newAccount());
        AdultDialog d = started(AdultDialog.class);
        bind(d, "李四", card(10, 0));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("您已认证为未成年人"));
        assertFalse(d.isFinishing());
    }

    @Test
    public void refusedBindingToastsServerMsg() throws Exception {
        register(platform(), newAccount());
        // A wrong stored uToken makes the server refuse the binding. The server's message is
        // toasted and the dialog stays open.
        SPDataUtils.getInstance().savaString("uToken", "bad");
        AdultDialog d = started(AdultDialog.class);
        bind(d, "张三", ADULT);
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(d.isFinishing());
    }

    @Test
    public void inputChecks() {
        // Needs no login, because these checks end before any request: a missing name or ID, a
        // name "Tom", and an 18-digit number whose month digits are 13.
        AdultDialog d = Robolectric.buildActivity(AdultDialog.class).setup().get();
        assertEquals("请输入姓名和身份证号", bind(d, "", ""));
        assertEquals("请输入姓名和身份证号", bind(d, "张三", ""));
        assertEquals("请输入正确的姓名", bind(d, "Tom", ADULT));
        assertEquals("请输入正确的身份证号码", bind(d, "张三", "110101199013010011"));
    }

    @Test
    public void idCardToAgeBirthdayBoundary() {
        assertEquals("18", AdultDialog.idCardToAge(card(18, 0)));
        assertEquals("17", AdultDialog.idCardToAge(card(18, 1)));
        // 15 digits: born 1990-01-01
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990), AdultDialog.idCardToAge("110101900101001"));
    }

    @Test
    public void idCardPatterns() {
        // The 15-digit pattern rejects month 13 and a trailing X. The 18-digit pattern accepts X
        // or x as the last character and rejects 17- or 15-digit input.
        assertTrue(RegexUtils.isIDCard15("110101900101001"));
        assertFalse(RegexUtils.isIDCard15("110101901301001"));
        assertFalse(RegexUtils.isIDCard15("11010190010100X"));
        assertTrue(RegexUtils.isIDCard18("110101199001010011"));
        assertTrue(RegexUtils.isIDCard18(ADULT));
        assertTrue(RegexUtils.isIDCard18("11010119900101001x"));
        assertFalse(RegexUtils.isIDCard18("110101199013010011"));
        assertFalse(RegexUtils.isIDCard18("11010119900101001"));
        assertFalse(RegexUtils.isIDCard18("110101900101001"));
    }

    @Test
    public void orientationFollowsLandScape() {
        int[][] cases = {{0, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE}, {1, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT}};
        for (int[] c : cases) {
            // The heartbeat is stopped and the SDK singleton cleared, so getInstance builds a
            // fresh platform with this pass's params. landScape 0 must give landscape and 1
            // portrait.
            stopHeartbeat();
            SIMGameSDK.instance = null;
            InitParams p = new InitParams();
            p.setLandScape(c[0]);
            SIMGameSDK.getInstance().getPlatform(game, p, listener("init"));
            assertEquals(c[1], Robolectric.buildActivity(LoginActivity.class).setup().get().getRequestedOrientation());
        }
    }
}
