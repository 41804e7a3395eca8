/*
 * Drives the login flow end to end against the test server held by the base class. It covers SMS
 * login with its field checks and countdown, WeChat login and binding, the agreement screens that
 * follow a first login, the read-only agreement view from settings, and the push registrations
 * sent on login and logout. Each test starts from a logged-in or fresh session and opens
 * LoginActivity through Router. It then types into fields and clicks views directly, and checks
 * toasts, started activities, the saved session and what the server recorded. The countdown test
 * swaps the RxJava computation scheduler for a TestScheduler and restores it in finally, so later
 * tests get real time again.
 */
package com.solsalor;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.solsalor.basic.R;
import com.solsalor.basic.activity.LoginActivity;
import com.solsalor.basic.activity.SettingActivity;
import com.solsalor.basic.activity.UserAgreementActivity;
import com.solsalor.common.Router;
import com.solsalor.common.data.DataProvider;
import com.solsalor.common.data.bean.LoginBean;
import com.solsalor.main.activity.HomeActivity;
import com.solsalor.patient.wxapi.WXEntryActivity;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {
    /** Validation stops bad input, the code is sent with a 60 s countdown, login saves the session and opens Home; close goes Home. */
    @Test
    public void smsLoginSendsCodeSavesSessionAndOpensHome() {
        String phone = "13800005001";
        // The token of a session made before this login; the end of the test requires the new
        // login to replace it rather than keep it.
        String oldToken = loggedIn(phone, "旧名字").getToken();
        LoginActivity login = openLogin();
        // With a session already saved, closing Login must go to Home and finish Login.
        click(login, R.id.left_area);
        started(HomeActivity.class);
        assertTrue(login.isFinishing());

        login = openLogin();
        // Counting the SMS already in the outbox lets the check further down prove that none of
        // the rejected attempts sent a code.
        int sent = server.outbox().size();
        type(login, R.id.edit_phone, phone);
        // A valid phone with an empty name is refused, and a one-character name is refused the
        // same way, so a name needs at least 2 characters before a code can be sent.
        click(login, R.id.tv_get_code);
        assertEquals("姓名长度2-15个字符", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_username, "王");
        click(login, R.id.tv_get_code);
        assertEquals("姓名长度2-15个字符", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_username, "王新名");
        // With ten digits the code button is disabled and login refuses the phone; only the full
        // eleven-digit number passes.
        type(login, R.id.edit_phone, "1380000500");
        assertFalse(login.findViewById(R.id.tv_get_code).isEnabled());
        click(login, R.id.btn_login);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_phone, phone);
        click(login, R.id.btn_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Lets queued work run before checking that neither an SMS nor a new screen came from the
        // rejected clicks.
        idle();
        assertEquals(sent, server.outbox().size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        TextView getCode = login.findViewById(R.id.tv_get_code);
        // The countdown runs on the computation scheduler; replacing it with this clock makes each
        // second pass only when the test advances it.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            click(login, R.id.tv_get_code);
            // The toast confirms the send before the clock moves, so the countdown starts from its
            // first tick at simulated time 0.
            waitUntil(() -> "验证码已成功发送".equals(ShadowToast.getTextOfLatestToast()));
            // Runs the tick due at time 0, so the label reads 60 seconds and the button is
            // disabled. After 59 more simulated seconds it reads 1, and one second later the label
            // resets and the button is enabled again.
            clock.triggerActions();
            idle();
            assertEquals("60秒后重新获取", getCode.getText().toString());
            assertFalse(getCode.isEnabled());
            clock.advanceTimeBy(59, TimeUnit.SECONDS);
            idle();
            assertEquals("1秒后重新获取", getCode.getText().toString());
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            idle();
            assertEquals("获取验证码", getCode.getText().toString());
            assertTrue(getCode.isEnabled());
        } finally {
            // Restoring the default handler keeps the frozen clock from leaking into later tests,
            // even when an assertion above fails.
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
        // The code is read back from the newest SMS sent to this phone.
        type(login, R.id.edit_code, outboxCode(phone));
        click(login, R.id.btn_login);
        HomeActivity home = waitForActivity(HomeActivity.class);
        LoginBean saved = DataProvider.getSession().getLogin();
        assertEquals(server.tokenOf(phone), saved.getToken());
        assertNotEquals(oldToken, saved.getToken());
        assertEquals(phone, saved.getMobile());
        // The name typed on this login reaches the Home greeting, not the name of the earlier
        // session.
        waitUntil(() -> shows(home.getWindow().getDecorView(), "王新名,您好"));
    }

    /** WeChat login without the app toasts; an unbound WeChat identity binds to the next SMS login, then logs straight in. */
    @Test
    public void wechatLoginBindsUnboundIdentityThenLogsIn() {
        String phone = "13800006001", code = "wx-code-6001", openId = "wx-open-6001";
        loggedIn(phone, "微信用户");
        server.wechatCode(code, openId);
        LoginActivity login = openLogin();
        TextView title = login.findViewById(R.id.top_title);
        View wechat = login.findViewById(R.id.wechat_login);
        // No WeChat app is installed under Robolectric, so the login click only toasts.
        click(login, R.id.wechat_login);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        // The returned entry activity must finish once it has handed the code on; the unbound
        // identity then turns Login into the bind screen and hides the WeChat button.
        WXEntryActivity entry = wechatAnswers(code);
        waitUntil(() -> "请绑定账号".equals(title.getText().toString()));
        assertTrue(entry.isFinishing());
        assertEquals(View.GONE, wechat.getVisibility());
        // The first back press leaves bind mode and restores the normal title and button without
        // closing Login; only the second one closes it and goes Home.
        pressBack(login);
        assertEquals("欢迎登录健康助手", title.getText().toString());
        assertEquals(View.VISIBLE, wechat.getVisibility());
        assertFalse(login.isFinishing());
        pressBack(login);
        started(HomeActivity.class);
        assertTrue(login.isFinishing());

        LoginActivity binding = openLogin();
        wechatAnswers(code);
        waitUntil(() -> "请绑定账号".equals(((TextView) binding.findViewById(R.id.top_title)).getText().toString()));
        // Logging in by SMS while in bind mode links the pending WeChat identity to this phone on
        // the server.
        smsLogin(binding, phone, "微信用户");
        started(HomeActivity.class);
        assertEquals(openId, server.wechatOf(phone));

        // With the session cleared, the same WeChat code now logs in directly with no bind screen
        // and saves the phone's server token.
        DataProvider.getSession().clearLogin();
        openLogin();
        wechatAnswers(code);
        started(HomeActivity.class);
        assertEquals(server.tokenOf(phone), DataProvider.getSession().getLogin().getToken());
    }

    /** After a login with both agreements unsigned, agreement 1 then 5 are signed in one screen, then Home. */
    @Test
    public void agreementsAreSignedInTurnThenHome() throws Exception {
        String phone = "13800007001";
        smsLogin(openLogin(), phone, "协议用户");
        // The first unsigned agreement shown is type 1, with 取消 and 同意 in the title bar.
        UserAgreementActivity agreement = waitForActivity(UserAgreementActivity.class);
        assertEquals(1, agreement.getIntent().getIntExtra("type", 0));
        TextView mid = agreement.findViewById(R.id.mid_text);
        assertEquals("用户协议", mid.getText().toString());
        assertEquals("取消", ((TextView) agreement.findViewById(R.id.left_text)).getText().toString());
        assertEquals("同意", ((TextView) agreement.findViewById(R.id.right_text)).getText().toString());
        waitUntil(() -> shownHtml(agreement).contains("用户服务协议"));

        click(agreement, R.id.right_area);
        // Agreeing again while agreement 5 is still on its way (the server held) signs nothing.
        for (int i = 0; i < 500 && server.signedProtocols(phone).isEmpty(); i++) {
            Thread.sleep(10);
        }
        synchronized (server) {
            waitUntil(() -> "隐私政策".equals(mid.getText().toString()));
            click(agreement, R.id.right_area);
            assertEquals("协议为空", ShadowToast.getTextOfLatestToast());
        }
        waitUntil(() -> shownHtml(agreement).contains("我们重视您的个人信息保护"));
        // Only agreement 1 is signed so far; the click made during the hold added nothing.
        assertEquals(1, server.signedProtocols(phone).size());
        click(agreement, R.id.right_area);
        started(HomeActivity.class);
        assertTrue(agreement.isFinishing());
        Map<Integer, Integer> signed = server.signedProtocols(phone);
        // Both agreements are now recorded for this phone, keyed by agreement type.
        assertEquals(Integer.valueOf(11), signed.get(1));
        assertEquals(Integer.valueOf(51), signed.get(5));
    }

    /** Cancelling returns to Login with the session cleared; the next login asks only for the unsigned agreement 5. */
    @Test
    public void cancelledAgreementReturnsToLoginAndOnlyUnsignedOneIsAskedAgain() {
        String phone = "13800007002";
        smsLogin(openLogin(), phone, "取消用户");
        UserAgreementActivity agreement = waitForActivity(UserAgreementActivity.class);
        waitUntil(() -> shownHtml(agreement).contains("用户服务协议"));
        // Agreement 1 is signed before cancelling on agreement 5, so the server keeps a partial
        // result.
        click(agreement, R.id.right_area);
        waitUntil(() -> shownHtml(agreement).contains("隐私政策"));
        click(agreement, R.id.left_area);
        LoginActivity login = waitForActivity(LoginActivity.class);
        // Cancel clears the session even though the SMS login itself succeeded.
        assertFalse(DataProvider.getSession().isLoggedIn());

        smsLogin(login, phone, "取消用户");
        UserAgreementActivity again = waitForActivity(UserAgreementActivity.class);
        // The second login skips the signed type 1 and opens type 5 directly, and this time the
        // session stays saved while the agreement is shown.
        assertEquals(5, again.getIntent().getIntExtra("type", 0));
        assertTrue(DataProvider.getSession().isLoggedIn());
    }

    /** Settings opens an agreement read-only: its contents, no 同意, back closes. */
    @Test
    public void agreementFromSettingsIsReadOnly() {
        loggedIn("13800007003", "只读用户");
        Router.navigateSetting();
        SettingActivity setting = waitForActivity(SettingActivity.class);
        click(setting, R.id.protocol2);
        UserAgreementActivity agreement = waitForActivity(UserAgreementActivity.class);
        // Opened from settings, the screen carries just_read, shows the privacy text and hides the
        // agree button; closing it finishes the screen and starts nothing else.
        assertTrue(agreement.getIntent().getBooleanExtra("just_read", false));
        waitUntil(() -> shownHtml(agreement).contains("我们重视您的个人信息保护"));
        assertNotEquals(View.VISIBLE, agreement.findViewById(R.id.right_area).getVisibility());
        click(agreement, R.id.left_area);
        assertTrue(agreement.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Login and logout each send the push registration with the app version and device type 1. */
    @Test
    public void loginChangesSendPushRegistration() {
        String phone = "13800022001";
        // Registrations already on the server before this test; every later count is relative to
        // it.
        int start = server.equipments().size();
        String residentId = loggedIn(phone, "推送用户").getResidentId();
        DataProvider.getSession().clearLogin();
        // The earlier login and the clear must together add two registrations before the SMS login
        // begins.
        waitUntil(() -> server.equipments().size() == start + 2);
        int before = start + 2;
        // The SMS login adds one registration and the logout from settings adds another, so the
        // two are taken by index right after before.
        smsLogin(openLogin(), phone, "推送用户");
        started(HomeActivity.class);
        waitUntil(() -> server.equipments().size() == before + 1);
        Router.navigateSetting();
        click(waitForActivity(SettingActivity.class), R.id.btn_logout);
        waitForActivity(LoginActivity.class);
        waitUntil(() -> server.equipments().size() == before + 2);
        List<Map<String, Object>> sent = server.equipments().subList(before, before + 2);
        // A non-empty registration ID keeps the equality checks below from passing on two empty
        // values.
        assertFalse(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()).isEmpty());
        for (Map<String, Object> equipment : sent) {
            assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), equipment.get("registerID"));
            assertEquals(1, equipment.get("deviceType"));
            assertEquals("100", equipment.get("appVersion"));
        }
        // The login registration carries the resident ID; the logout one sends none.
        assertEquals(residentId, sent.get(0).get("residentId"));
        assertNull(sent.get(1).get("residentId"));
    }

    /**
     * Opens Login through Router from the application context and returns the activity once it is
     * shown.
     */
    private static LoginActivity openLogin() {
        Router.navigateLogin(RuntimeEnvironment.getApplication());
        return waitForActivity(LoginActivity.class);
    }

    /**
     * Fills in name and phone and asks for a code. It then waits for an SMS newer than the count
     * taken before the click, types that code and clicks login. It does not wait for the outcome,
     * so callers check which screen follows.
     */
    private static void smsLogin(LoginActivity login, String phone, String name) {
        type(login, R.id.edit_username, name);
        type(login, R.id.edit_phone, phone);
        int sent = server.outbox().size();
        click(login, R.id.tv_get_code);
        waitUntil(() -> server.outbox().size() > sent);
        type(login, R.id.edit_code, outboxCode(phone));
        click(login, R.id.btn_login);
    }

    /**
     * Sends only a key-down back event straight to onKeyDown, without going through the window's
     * key dispatch.
     */
    private static void pressBack(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Scans the outbox from newest to oldest so the most recent code for the phone wins. The code
     * is the six digits after the first run of non-digits following "SMS to <phone>: ". Fails the
     * test when no SMS went to that phone.
     */
    private static String outboxCode(String phone) {
        List<String> outbox = server.outbox();
        for (int i = outbox.size() - 1; i >= 0; i--) {
            Matcher m = Pattern.compile("SMS to " + phone + ": \\D*(\\d{6})").matcher(outbox.get(i));
            if (m.find()) {
                return m.group(1);
            }
        }
        throw new AssertionError("no code sent to " + phone);
    }

    /**
     * Returns the HTML last loaded into the agreement WebView, or an empty string before anything
     * is loaded, so callers' contains checks stay false instead of throwing.
     */
    private static String shownHtml(UserAgreementActivity agreement) {
        WebView webView = agreement.findViewById(R.id.webview);
        return shadowOf(webView).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the given string;
     * partial matches do not count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets the text directly, so text watchers fire but no key events are simulated.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * performClick runs the click listener without any touch event.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
