/*
 * Base for Robolectric tests that drive the real app over HTTP against a ResidentServer. The
 * server is started once per JVM, and its base URL is published as the serverUrl system property.
 * Every test begins and ends by destroying leftover activities, and ends by tearing down ARouter,
 * so state does not leak from one test into the next. The helpers pump the main looper while
 * background requests finish and pick the activities the app started out of Robolectric's record.
 * They also deliver a WeChat auth response and prepare a logged-in resident by calling the server
 * directly with OkHttp.
 */
package com.solsalor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solsalor.common.data.DataProvider;
import com.solsalor.common.data.bean.LoginBean;
import com.solsalor.common.utils.AppManager;
import com.solsalor.main.activity.HomeActivity;
import com.solsalor.patient.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Set;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import stubserver.ResidentServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the server stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ResidentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The null check keeps a single server for every subclass run in the same JVM; later test
        // classes reuse it and its property.
        if (server == null) {
            server = new ResidentServer().start();
            System.setProperty("serverUrl", server.baseUrl());
        }
    }

    @Before
    public void openRouter() {
        // Each test starts with ARouter in debug mode and external storage reported as mounted; a
        // test that needs otherwise changes the state after this runs.
        ARouter.openDebug();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clears any activities an earlier test left registered before this test starts its own.
        destroyActivities(false);
    }

    @After
    public void resetRouter() {
        destroyActivities(false);
        // Called only after the activities are destroyed, leaving openRouter of the next test a
        // router it can set up again.
        ARouter.getInstance().destroy();
    }

    /** Destroys the app's live (or only its finishing) activities, as Android would, so none keeps taking RxBus events. */
    @SuppressWarnings("unchecked")
    protected static void destroyActivities(boolean finishingOnly) {
        try {
            // AppManager keeps its activities in a private field named activities, read here by
            // reflection; if that field is missing, the test fails with an AssertionError.
            Field field = AppManager.class.getDeclaredField("activities");
            field.setAccessible(true);
            Set<Activity> live = (Set<Activity>) field.get(AppManager.getInstance());
            // Iterates over a copy because destroying an activity may change the live set; a null
            // set means there is nothing to destroy.
            for (Activity activity : live == null ? new ArrayList<Activity>() : new ArrayList<>(live)) {
                // With finishingOnly true, only activities that have called finish are destroyed;
                // with false, every registered activity is.
                if (!finishingOnly || activity.isFinishing()) {
                    InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper and waits for background work until the condition holds (10 s at most). */
    protected static void waitUntil(BooleanSupplier condition) {
        // Each round idles the main looper so posted results land, then tests the condition, and
        // otherwise sleeps 20 ms so background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The next activity the app started, created and resumed as Android would; null if none. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A nextActivity() {
        // Takes the next recorded start and removes it, so each call sees the one after.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, postCreate, resume and visible in turn, as a real launch
            // would.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the app starts an activity of the given class (passing over others and permission requests). */
    protected static Intent started(Class<? extends Activity> type) {
        // A one-element array lets the lambda hand the matching intent back out.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent intent;
            // Every start drained here that doesn't match is discarded for good, so a later call
            // can never find it.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits until the app starts an activity of the given class, and brings it up after the finishing ones go. */
    protected static <A extends Activity> A waitForActivity(Class<A> type) {
        Intent intent = started(type);
        // Activities that called finish while launching this one are destroyed before it is built,
        // in the same order a device would follow.
        destroyActivities(true);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Plays WeChat's part: sends an auth response with the code to the app as the WeChat app does. */
    protected static WXEntryActivity wechatAnswers(String code) {
        // The response is written into a Bundle, the token key is added, and MMessageActV2
        // delivers it to this app's package; the returned WXEntryActivity is already created and
        // resumed.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "app_wechat";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.bundle = bundle;
        // send returns false when the message could not be delivered, which fails the test here.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        return waitForActivity(WXEntryActivity.class);
    }

    /**
     * A resident who has logged in and signed both agreements before, straight through the server;
     * the app's session holds the login, as after an SMS login.
     */
    protected static LoginBean loggedIn(String phone, String name) {
        // Follows the server's SMS flow: request a code, read it back with lastCode, and log in.
        // Then, for protocol types 1 and 5, it fetches the current protocolId and signs it using
        // the token.
        call("POST", "register/code", "{\"phone\":\"" + phone + "\"}", null);
        LoginBean login = new Gson().fromJson(call("POST", "register/login", "{\"phone\":\"" + phone
                + "\",\"code\":\"" + server.lastCode(phone) + "\",\"name\":\"" + name + "\"}", null).get("data"), LoginBean.class);
        for (int type : new int[]{1, 5}) {
            int id = call("GET", "protocol?onlyView=1&protocolType=" + type, null, login.getToken())
                    .getAsJsonObject("data").get("protocolId").getAsInt();
            call("PUT", "protocol", "{\"protocolId\":" + id + ",\"protocolType\":" + type + "}", login.getToken());
        }
        // Until this point the app's session knows nothing of the login, because every call above
        // went straight to the server.
        DataProvider.getSession().setLogin(login);
        return login;
    }

    private static JsonObject call(String method, String path, String json, String token) {
        // Paths are relative to resident/ under the server base URL. A null json sends no body,
        // which OkHttp requires for GET.
        Request.Builder request = new Request.Builder().url(server.baseUrl() + "resident/" + path)
                .method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) {
            // When a token is given, it travels in a header named token.
            request.header("token", token);
        }
        // try-with-resources closes the response. The whole body is parsed as one JSON object, and
        // an I/O error fails the test.
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The fragment of the given class that Home has added. */
    protected static <F extends Fragment> F fragment(HomeActivity home, Class<F> type) {
        // Returns the first added fragment of the type, whether hidden or shown.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }

    protected static void idle() {
        // Runs only the tasks already queued on the main looper; unlike waitUntil, it gives
        // background threads no time.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
