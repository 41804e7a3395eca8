package com.solsalor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solsalor.common.data.DataProvider;
import com.solsalor.common.data.bean.LoginBean;

import java.io.IOException;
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
        if (server == null) {
            server = new ResidentServer().start();
            System.setProperty("serverUrl", server.baseUrl());
        }
    }

    @Before
    public void openRouter() {
        ARouter.openDebug();
    }

    @After
    public void resetRouter() {
        ARouter.getInstance().destroy();
    }

    /** Runs the main looper and waits for background work until the condition holds (10 s at most). */
    protected static void waitUntil(BooleanSupplier condition) {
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
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the app starts an activity of the given class, and brings it up. */
    protected static <A extends Activity> A waitForActivity(Class<A> type) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /**
     * A resident who has logged in and signed both agreements before, straight through the server;
     * the app's session holds the login, as after an SMS login.
     */
    protected static LoginBean loggedIn(String phone, String name) {
        call("POST", "register/code", "{\"phone\":\"" + phone + "\"}", null);
        LoginBean login = new Gson().fromJson(call("POST", "register/login", "{\"phone\":\"" + phone
                + "\",\"code\":\"" + server.lastCode(phone) + "\",\"name\":\"" + name + "\"}", null).get("data"), LoginBean.class);
        for (int type : new int[]{1, 5}) {
            int id = call("GET", "protocol?onlyView=1&protocolType=" + type, null, login.getToken())
                    .getAsJsonObject("data").get("protocolId").getAsInt();
            call("PUT", "protocol", "{\"protocolId\":" + id + ",\"protocolType\":" + type + "}", login.getToken());
        }
        DataProvider.getSession().setLogin(login);
        return login;
    }

    private static JsonObject call(String method, String path, String json, String token) {
        Request.Builder request = new Request.Builder().url(server.baseUrl() + "resident/" + path)
                .method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) {
            request.header("token", token);
        }
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
