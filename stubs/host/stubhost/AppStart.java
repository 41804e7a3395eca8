/*
 * Acts as the Android system itself, by polling Robolectric rather than by real scheduling. Every
 * started intent that names a component becomes a new activity. The activity below is paused and
 * stopped before the new one is created, whereas Android stops it only after the new one has
 * resumed. A finishing activity is destroyed, but the one beneath it is never resumed again,
 * unlike on Android, where it returns to the foreground.
 */
package stubhost;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.ResidentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (host stand-in): runs the app in Robolectric against the server stand-in, from the
 * manifest's launcher through the activities it starts, then saves a screenshot and prints the
 * screen's texts. -Dlauncher=main starts MainActivity; -Dlogin=phone,name logs in on the Login
 * screen with the code from the server's SMS outbox.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static ResidentServer server;
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = ResidentServer.start();
        System.setProperty("serverUrl", server.baseUrl());
    }

    @Test
    public void start() throws Exception {
        String launcher = "main".equals(System.getProperty("launcher"))
                ? "com.solsalor.main.MainActivity" : "com.solsalor.main.activity.GuideActivity";
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        boolean declared = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0)
                .stream().anyMatch(info -> info.activityInfo.name.equals(launcher));
        if (!declared) {
            throw new IllegalStateException(launcher + " is not a launcher in the manifest");
        }
        launch(intent.setClassName(RuntimeEnvironment.getApplication(), launcher));
        run(3000);
        System.out.println("[start] server " + com.solsalor.common.Constants.residentUrl);
        String login = System.getProperty("login");
        if (login != null && top().getClass().getSimpleName().equals("LoginActivity")) {
            String[] parts = login.split(",", 2);
            type("edit_username", parts[1]);
            type("edit_phone", parts[0]);
            click("tv_get_code");
            run(1500);
            type("edit_code", server.lastCode(parts[0]));
            click("btn_login");
            run(2000);
            while (top().getClass().getSimpleName().equals("UserAgreementActivity")) {
                click("right_area");
                run(2000);
            }
        }
        run(2000);
        screenshot(top());
        server.stop();
    }

    /** Idles the main looper for the given time, starting the activities the app starts. */
    private void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent with no component is only printed here, whereas Android would resolve it
            // through the package manager and start the matching activity or a chooser.
            if (next != null && next.getComponent() == null) {
                System.out.println("[start] asked the system for " + next.getAction());
            } else if (next != null) {
                launch(next);
            }
            for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
                if (controller.get().isFinishing()) {
                    activities.remove(controller);
                    controller.pause().stop().destroy();
                }
            }
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws Exception {
        if (!activities.isEmpty()) {
            activities.get(activities.size() - 1).pause().stop();
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("[start] " + type.getName());
        activities.add(Robolectric.buildActivity(type, intent).setup());
    }

    private Activity top() {
        return activities.get(activities.size() - 1).get();
    }

    private View view(String id) {
        Activity activity = top();
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(String id) {
        view(id).performClick();
    }

    private void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen: " + activity.getClass().getName() + ", screenshot " + file.getAbsolutePath());
        printTexts(root);
    }

    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[start]   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
