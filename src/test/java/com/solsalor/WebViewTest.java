/*
 * Robolectric tests of WebViewActivity, opened through Router, and of the JavaScript bridge it
 * registers. A page is imitated by posting a JSON message with name, callbackId and param to the
 * bridge object. The activity answers by evaluating picaNative.__nativeCall(name, callbackId,
 * json) in the WebView, which reply reads back from the shadow's last evaluated script and parses.
 * send and the two reply overloads chain these steps, with idle() run in between so the answer is
 * evaluated before it is read. started() removes the next started intent, while peekStarted()
 * leaves it queued so nextActivity can still build that activity.
 */
package com.solsalor;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solsalor.basic.R;
import com.solsalor.basic.activity.BindWechatActivity;
import com.solsalor.basic.activity.FeedbackActivity;
import com.solsalor.basic.activity.LoginActivity;
import com.solsalor.basic.activity.WebViewActivity;
import com.solsalor.common.Router;
import com.solsalor.common.data.DataProvider;
import com.solsalor.common.data.bean.LoginBean;
import com.solsalor.common.view.SharePopupWindow;
import com.solsalor.main.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewTest extends AppTestBase {

    /** The router opens the page, with its title when given; an empty url toasts and closes. */
    @Test
    public void routerLoadsUrlWithTitleAndRejectsEmptyUrl() {
        // The URL points at the test server, so the page load stays inside the test.
        String url = server.baseUrl() + "h5/message/1";
        Router.navigateWebView(url);
        WebViewActivity plain = waitForActivity(WebViewActivity.class);
        assertEquals(url, shadowOf(webView(plain)).getLastLoadedUrl());
        // Without a title the title bar must be hidden (GONE); with one it must be VISIBLE and
        // show the text.
        assertEquals(View.GONE, plain.findViewById(R.id.title).getVisibility());

        Router.navigateTitledWebView(url, "健康知识");
        WebViewActivity titled = waitForActivity(WebViewActivity.class);
        assertEquals(url, shadowOf(webView(titled)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, titled.findViewById(R.id.title).getVisibility());
        assertEquals("健康知识", ((TextView) titled.findViewById(R.id.mid_text)).getText().toString());

        // An empty URL must still start the activity, which then toasts the invalid-URL text and
        // finishes.
        Router.navigateWebView("");
        WebViewActivity empty = waitForActivity(WebViewActivity.class);
        assertEquals("无效的URL", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }

    /** The bridge's reply actions answer through picaNative.__nativeCall with the callbackId. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void bridgeRepliesWithCallbackId() {
        // The returned login gives the token and resident id that the bridge's answers are
        // compared with.
        LoginBean login = loggedIn("13900000151", "网页");
        WebViewActivity web = open();
        // The same bridge object must be registered under both "__picaAndroid" and "__rocAndroid";
        // bridge() reads the latter.
        assertSame(bridge(web), shadowOf(webView(web)).getJavascriptInterface("__picaAndroid"));

        // getUserInfo must echo the page's own param keys ("k":"v") and add the user's fields;
        // doctorId carries the resident id.
        JsonObject user = send(web, "getUserInfo", "1", "{\"k\":\"v\"}");
        assertEquals("v", user.get("k").getAsString());
        assertEquals("13900000151", user.get("userMobile").getAsString());
        assertEquals("13900000151", user.get("userName").getAsString());
        assertEquals(login.getToken(), user.get("userToken").getAsString());
        assertEquals(login.getResidentId(), user.get("doctorId").getAsString());
        assertEquals(1, user.get("systemType").getAsInt());
        assertEquals("100", user.get("appVersion").getAsString());
        assertEquals(login.getToken(), send(web, "getToken", "2", "{}").get("userToken").getAsString());
        assertEquals("100", send(web, "getAppVersionCode", "3", "{}").get("versionCode").getAsString());
        Resources res = web.getResources();
        // The system status bar height in px is turned into dp by dividing by density and
        // rounding: at xhdpi (density 2.0), e.g. 50 px gives 25.
        int px = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        assertEquals(Math.round(px / res.getDisplayMetrics().density),
                send(web, "getStatusBarHeight", "4", "{}").get("statusBarHeight").getAsInt());
        JsonObject device = send(web, "getDeviceInfo", "5", "{}");
        assertEquals(2, device.get("device_type").getAsInt());
        assertEquals("API35", device.get("system_level").getAsString());
        assertEquals("com.solsalor.patient", device.get("package_name").getAsString());
        assertTrue(send(web, "setStatusBarDarkMode", "6", "{}").get("success").getAsBoolean());
        // An unknown action is still answered, with an empty function name and the param echoed
        // back.
        assertEquals("v", reply(web, "unknownAction", "7", "{\"k\":\"v\"}", "").get("k").getAsString());
        // A null name posts the malformed text "{"; the bridge must still answer, with an empty
        // name, callbackId "0" and an empty object.
        assertEquals(0, reply(web, null, null, null, "").size());

        // An empty callbackId is answered as "0".
        bridge(web).postMessage("{\"name\":\"getToken\",\"callbackId\":\"\",\"param\":{}}");
        idle();
        assertTrue(shadowOf(webView(web)).getLastEvaluatedJavascript().startsWith("picaNative.__nativeCall(\"\", \"0\""));

        // After a link to a page elsewhere, the bridge tells it nothing and opens nothing, until the app's page is back.
        WebViewClient client = shadowOf(webView(web)).getWebViewClient();
        // assertSame needs the very same String object, so any later evaluation, even of equal
        // text, fails the check.
        String last = shadowOf(webView(web)).getLastEvaluatedJavascript();
        // Returning false leaves the outside link for the WebView to load itself.
        assertFalse(client.shouldOverrideUrlLoading(webView(web), "https://elsewhere.example/page"));
        bridge(web).postMessage("{\"name\":\"getToken\",\"callbackId\":\"9\",\"param\":{}}");
        bridge(web).postMessage("{\"name\":\"gotoNewActivity\",\"callbackId\":\"10\",\"param\":{\"className\":\""
                + FeedbackActivity.class.getName() + "\"}}");
        idle();
        assertSame(last, shadowOf(webView(web)).getLastEvaluatedJavascript());
        assertNull(started());
        // Starting the app's own page again turns the bridge back on, so goBack is answered and
        // then closes the activity.
        client.onPageStarted(webView(web), server.baseUrl() + "h5/message/1", null);
        assertEquals("v", send(web, "goBack", "8", "{\"k\":\"v\"}").get("k").getAsString());
        assertTrue(web.isFinishing());
    }

    /** The bridge's navigating actions open their screens; bindWechat reports the unbind later. */
    @Test
    public void bridgeNavigatesAndReportsUnbind() {
        loggedIn("13900000152", "导航");
        WebViewActivity web = open();
        // send runs idle(), so the activity named by className is already recorded as started.
        send(web, "gotoNewActivity", "11", "{\"className\":\"" + FeedbackActivity.class.getName() + "\"}");
        assertEquals(FeedbackActivity.class.getName(), started().getComponent().getClassName());

        send(web, "gotoNewActivityWithParams", "12", "{\"className\":\"" + FeedbackActivity.class.getName()
                + "\",\"params\":{\"from\":\"h5\",\"count\":3,\"ok\":true}}");
        // peekStarted leaves the intent queued so nextActivity can build it; the intent must carry
        // FLAG_ACTIVITY_SINGLE_TOP.
        Intent withParams = peekStarted();
        assertTrue((withParams.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        // The params object's JSON types must become typed extras: a string, the int 3 and a
        // boolean.
        Intent extras = ((FeedbackActivity) nextActivity()).getIntent();
        assertEquals("h5", extras.getStringExtra("from"));
        assertEquals(3, extras.getIntExtra("count", 0));
        assertTrue(extras.getBooleanExtra("ok", false));

        String page = server.baseUrl() + "h5/message/2";
        send(web, "gotoNewWebActivity", "13", "{\"pageUrl\":\"" + page + "\"}");
        // gotoNewWebActivity passes pageUrl on as the "url" extra.
        assertEquals(page, started().getStringExtra("url"));

        bridge(web).postMessage("{\"name\":\"bindWechat\",\"callbackId\":\"14\",\"param\":{\"isBind\":true,\"wechatNickName\":\"小明\"}}");
        Intent bindIntent = peekStarted();
        assertTrue(bindIntent.getBooleanExtra("is_bind", false));
        assertEquals("小明", bindIntent.getStringExtra("nick_name"));
        BindWechatActivity bind = nextActivity();
        assertEquals("当前绑定微信: 小明", ((TextView) bind.findViewById(R.id.wechat_name)).getText().toString());
        // For a bound account the bind button opens a confirm dialog; confirming unbinds and
        // finishes the screen.
        bind.findViewById(R.id.btn_bind).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm).performClick();
        waitUntil(bind::isFinishing);
        idle();
        // The unbind answer arrives later under the original callbackId 14, so it is read without
        // posting a new message.
        JsonObject unbind = reply(web, "bindWechat", "14");
        assertTrue(unbind.get("success").getAsBoolean());
        assertEquals("unbind", unbind.get("type").getAsString());

        // share must show a SharePopupWindow that is still showing after idle().
        bridge(web).postMessage("{\"name\":\"share\",\"callbackId\":\"15\",\"param\":{\"title\":\"标题\",\"desc\":\"描述\",\"contentUrl\":\"" + page + "\"}}");
        idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SharePopupWindow);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        bridge(web).postMessage("{\"name\":\"gotoHomePage\",\"callbackId\":\"16\",\"param\":{}}");
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
        bridge(web).postMessage("{\"name\":\"gotoLogin\",\"callbackId\":\"17\",\"param\":{}}");
        // gotoLogin must also end the session.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(DataProvider.getSession().isLoggedIn());
    }

    private static WebViewActivity open() {
        Router.navigateWebView(server.baseUrl() + "h5/message/1");
        return waitForActivity(WebViewActivity.class);
    }

    private static WebView webView(WebViewActivity activity) {
        return activity.findViewById(R.id.webview);
    }

    private static WebViewActivity.JsBridge bridge(WebViewActivity activity) {
        return (WebViewActivity.JsBridge) shadowOf(webView(activity)).getJavascriptInterface("__rocAndroid");
    }

    /**
     * Removes the intent it returns, so two calls never see the same start.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Leaves the intent queued, so nextActivity can still build that activity afterwards.
     */
    private static Intent peekStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Posts a message as a page would and answers the reply of the same name and callbackId. */
    private static JsonObject send(WebViewActivity web, String name, String callbackId, String param) {
        return reply(web, name, callbackId, param, name);
    }

    /**
     * name is the message's action, while function is the name expected in the answer; a null
     * callbackId is expected back as "0".
     */
    private static JsonObject reply(WebViewActivity web, String name, String callbackId, String param, String function) {
        bridge(web).postMessage(name == null ? "{" : "{\"name\":\"" + name + "\",\"callbackId\":\"" + callbackId + "\",\"param\":" + param + "}");
        idle();
        return reply(web, function, callbackId == null ? "0" : callbackId);
    }

    private static JsonObject reply(WebViewActivity web, String function, String callbackId) {
        String js = shadowOf(webView(web)).getLastEvaluatedJavascript();
        String head = "picaNative.__nativeCall(\"" + function + "\", \"" + callbackId + "\", ";
        // The actual script is the failure message, so a mismatch shows what was evaluated.
        assertTrue(js, js.startsWith(head) && js.endsWith(")"));
        // Cutting the head and the closing parenthesis leaves only the JSON argument, e.g.
        // {"k":"v"}.
        return JsonParser.parseString(js.substring(head.length(), js.length() - 1)).getAsJsonObject();
    }
}
