/*
 * Exercises the shared HTTP pipeline and the click-tracking log against the test server. Each
 * service is built with a host activity for its loading dialog and given response, error or
 * failure listeners that store into one-element arrays, and is then committed. The test then waits
 * for the listener and checks toasts, dialogs and what the server saw. Retry delays run on a
 * TestScheduler that the waits advance one simulated second per poll. The tracking test reads the
 * log file straight from storage and splits entries on their separator.
 */
package com.solsalor;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solsalor.basic.R;
import com.solsalor.basic.activity.LoginActivity;
import com.solsalor.basic.activity.SettingActivity;
import com.solsalor.basic.services.FeedbackService;
import com.solsalor.basic.services.UserInfoService;
import com.solsalor.common.Router;
import com.solsalor.common.data.DataProvider;
import com.solsalor.common.data.bean.LoginBean;
import com.solsalor.common.data.bean.UserInfoBean;
import com.solsalor.common.data.http.HttpManager;
import com.solsalor.common.data.http.HttpNetCallBack;
import com.solsalor.common.utils.ApiRequestService;
import com.solsalor.common.utils.StorageUtils;
import com.solsalor.common.utils.tracking.TrackingEvent;
import com.solsalor.common.view.LoadingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PipelineTest extends AppTestBase {

    /** Headers reach the server; a business error and an expired token take their own paths. */
    @Test
    public void requestCarriesHeadersAndHandlesServerCodes() {
        LoginBean login = loggedIn("13900000171", "管道");
        SettingActivity host = openSetting();
        // A one-element array lets the response lambda store the result where the test can read
        // it.
        UserInfoBean[] info = {null};
        new UserInfoService().setCallBack(host).setResponse(data -> info[0] = data).commit();
        // The loading dialog shows while the request is in flight and is dismissed once the
        // response arrives.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        waitUntil(() -> info[0] != null);
        assertFalse(loading.isShowing());
        assertEquals("管道", info[0].getNickname());
        Map<String, String> headers = server.lastHeaders("my/info");
        assertEquals(login.getToken(), headers.get("token"));
        assertEquals("10", headers.get("sysCode"));
        // deviceInfo travels as a JSON string inside a header, so it is parsed before its fields
        // are checked.
        JsonObject device = JsonParser.parseString(headers.get("deviceInfo")).getAsJsonObject();
        assertEquals(2, device.get("device_type").getAsInt());
        assertEquals("1.0.0", device.get("app_version").getAsString());

        Throwable[] error = {null};
        Object[] answer = {null};
        // Empty feedback makes the server answer a business error. The error listener gets code
        // and message joined by a colon, the toast shows only the message, and the response
        // listener never runs.
        new FeedbackService("").setCallBack(host).setError(e -> error[0] = e).setResponse(d -> answer[0] = d).commit();
        waitUntil(() -> error[0] != null);
        assertEquals("100001:反馈内容不能为空", error[0].getMessage());
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(answer[0]);

        error[0] = null;
        // With the token expired, the request ends on Login with the session cleared, and the
        // error listener is not called.
        server.expireToken(login.getToken());
        new UserInfoService().setCallBack(host).setError(e -> error[0] = e).commit();
        waitForActivity(LoginActivity.class);
        assertFalse(DataProvider.getSession().isLoggedIn());
        assertNull(error[0]);
    }

    /** A transport failure is retried, then reaches the failure listener with a toast; the log upload stays silent. */
    @Test
    public void transportFailureEndsInFailureListener() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            String closed;
            // Binding port 0 picks a free port; closing the socket at once leaves an address that
            // refuses connections.
            try (ServerSocket socket = new ServerSocket(0)) {
                closed = "http://127.0.0.1:" + socket.getLocalPort() + "/";
            }
            SettingActivity host = openSetting();
            int toasts = ShadowToast.shownToastCount();
            Throwable[] silent = {null};
            ApiRequestService upload = new ApiRequestService("log");
            upload.setBaseUrl(closed + "file/");
            // Failures of the log upload reach this listener but must raise no toast, which the
            // toast count compares.
            upload.setNetCallBack(new HttpNetCallBack<String>() {
                @Override
                public void onResponse(String response) {
                }

                @Override
                public void onFailure(Throwable t) {
                    silent[0] = t;
                }
            });
            HttpManager.getInstance().doHttpDeal(upload);
            // tick always returns true, so each poll of the condition advances the clock one
            // second before checking the listener.
            waitUntil(() -> tick(clock) && silent[0] != null);
            assertEquals(toasts, ShadowToast.shownToastCount());

            long[] failedAt = {-1};
            UserInfoService service = new UserInfoService();
            service.setBaseUrl(closed + "resident/");
            long start = clock.now(TimeUnit.SECONDS);
            service.setCallBack(host).setFailure(e -> failedAt[0] = clock.now(TimeUnit.SECONDS)).commit();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            waitUntil(() -> tick(clock) && failedAt[0] >= 0);
            // At least 20 simulated seconds pass between commit and failure, so the retries waited
            // on their scheduled delays before giving up; only then the toast shows and the dialog
            // closes.
            assertTrue(failedAt[0] - start >= 20);
            assertEquals("网络连接出了点问题，请稍后再试...", ShadowToast.getTextOfLatestToast());
            assertFalse(loading.isShowing());
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    /** Lifecycle and click entries fill the log; past 5 KB one upload sends them and entries made meanwhile are kept; a broken entry is dropped. */
    @Test
    public void trackingLogUploadsPast5kAndKeepsLaterEntries() throws Exception {
        // uploading is static and may be left true by an earlier test, which would keep the upload
        // below from starting.
        TrackingEvent.uploading = false;
        SettingActivity setting = openSetting();
        // The log holds one JSON object per event; opening settings writes a create entry, then a
        // resume entry.
        File log = new File(StorageUtils.getStoragePath(), "autoBiLog");
        List<JsonObject> entries = entries(log);
        assertEquals("ACTION_ACTIVITY_CREATE", entries.get(0).get("action").getAsString());
        assertEquals("ACTION_ACTIVITY_RESUME", entries.get(1).get("action").getAsString());
        assertEquals("com.solsalor.patient.SettingActivity", entries.get(0).get("class_name").getAsString());
        View target = setting.findViewById(R.id.version_name);
        // A real touch rather than performClick. The recorded click carries the view id as
        // component_tag and a view path starting at root.
        tap(setting, target);
        JsonObject click = entries(log).get(2);
        assertEquals("ACTION_CLICK", click.get("action").getAsString());
        assertEquals(String.valueOf(target.getId()), click.get("component_tag").getAsString());
        assertTrue(click.get("view_path").getAsString().startsWith("root."));

        int before = server.logEntries().size();
        // Taps until the log passes 5120 bytes and an upload starts, at most 50 times; the
        // snapshot taken right then is what must reach the server.
        for (int i = 0; i < 50 && !TrackingEvent.uploading; i++) {
            tap(setting, target);
        }
        assertTrue(log.length() >= 5120);
        List<JsonObject> sent = entries(log);
        idle();
        // A tap made after the upload started lands in the live log. It is the single entry left
        // once the upload ends, and no backup file remains.
        tap(setting, target);
        waitUntil(() -> !TrackingEvent.uploading);
        List<Map<String, Object>> uploaded = server.logEntries().subList(before, server.logEntries().size());
        // Uploaded entries match the snapshot one for one and in order, by pseudo_id, action and
        // class_name.
        assertEquals(sent.size(), uploaded.size());
        for (int i = 0; i < sent.size(); i++) {
            assertEquals(sent.get(i).get("pseudo_id").getAsString(), uploaded.get(i).get("pseudo_id"));
            assertEquals(sent.get(i).get("action").getAsString(), uploaded.get(i).get("action"));
            assertEquals(sent.get(i).get("class_name").getAsString(), uploaded.get(i).get("class_name"));
        }
        List<JsonObject> kept = entries(log);
        assertEquals(1, kept.size());
        assertEquals("ACTION_CLICK", kept.get(0).get("action").getAsString());
        assertFalse(new File(StorageUtils.getStoragePath(), "autoBiLogBackup").exists());

        // A half-written entry (the app killed while writing it) is dropped; the next upload still sends and clears the log.
        Files.write(log.toPath(), "{\"action\":\"ACTION_CL".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        before = server.logEntries().size();
        for (int i = 0; i < 50 && !TrackingEvent.uploading; i++) {
            tap(setting, target);
        }
        idle();
        tap(setting, target);
        waitUntil(() -> !TrackingEvent.uploading);
        assertTrue(server.logEntries().size() > before);
        assertEquals(1, entries(log).size());
    }

    /**
     * Opens settings through Router and returns it once shown.
     */
    private static SettingActivity openSetting() {
        Router.navigateSetting();
        return waitForActivity(SettingActivity.class);
    }

    /**
     * Advances the clock by one second and returns true so it can lead an && in a wait condition.
     */
    private static boolean tick(TestScheduler clock) {
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        return true;
    }

    /**
     * Sends a down and an up event 50 ms apart at the view's on-screen centre through the
     * activity, as a finger tap would.
     */
    private static void tap(SettingActivity activity, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Splits the file on the #auto# separator and parses each non-empty piece as a JSON object; a
     * broken piece makes the parse throw.
     */
    private static List<JsonObject> entries(File log) throws Exception {
        List<JsonObject> list = new ArrayList<>();
        for (String entry : new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).split("#auto#")) {
            if (!entry.isEmpty()) {
                list.add(JsonParser.parseString(entry).getAsJsonObject());
            }
        }
        return list;
    }
}
