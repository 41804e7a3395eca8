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

import java.util.function.BooleanSupplier;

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

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
