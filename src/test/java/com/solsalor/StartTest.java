/*
 * Robolectric tests that drive the app's start screens (the launcher splash, the module menu, and
 * the Health, Edu and Basic screens) and check what each click starts by reading the intents the
 * shadows record. launchMenu and openHealth build a fresh menu from a launcher intent and click
 * through to Health, so every test begins from the same path. getNextStartedActivity removes the
 * intent it returns, so each click is checked straight after it. The switch state lives in the
 * "my_config" preferences, which is what carries it from one menu instance to the next.
 */
package com.solsalor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.solsalor.basic.BasicActivity;
import com.solsalor.basic.activity.LoginActivity;
import com.solsalor.edu.EduActivity;
import com.solsalor.health.ui.activity.HealthActivity;
import com.solsalor.main.MainActivity;
import com.solsalor.main.R;
import com.solsalor.main.activity.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    /** The launcher is the splash, which opens Login after 1 s and closes. */
    @Test
    public void launcherOpensLoginAfterSplash() {
        // setPackage limits the query to this app, so the check passes only if its manifest gives
        // GuideActivity the launcher category.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.solsalor.patient");
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0)
                .stream().anyMatch(info -> info.activityInfo.name.equals(GuideActivity.class.getName())));
        // The query intent is reused as an explicit one, so the splash gets the same intent a
        // launcher would send.
        launch.setClassName("com.solsalor.patient", GuideActivity.class.getName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        // Login is taken as the activity the splash starts; by then the splash must be finishing,
        // so Back cannot return to it.
        LoginActivity login = waitForActivity(LoginActivity.class);
        assertTrue(guide.isFinishing());
        // The app's static resident URL must already point at the test server's base plus
        // "resident/" once Login exists.
        assertEquals(server.baseUrl() + "resident/", com.solsalor.common.Constants.residentUrl);
        // Login must start nothing further on its own.
        assertTrue(shadowOf(login).getNextStartedActivity() == null);
    }

    /** The module menu opens each module's screen and keeps the switch state across starts. */
    @Test
    public void moduleMenuRoutesAndPersistsSwitch() {
        // MainActivity must also answer the launcher query, so the manifest carries two launcher
        // entries.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.solsalor.patient");
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)
                .stream().anyMatch(info -> info.activityInfo.name.equals(MainActivity.class.getName())));
        MainActivity menu = launchMenu();
        // buttons and screens are parallel arrays: a click on buttons[i] must start screens[i],
        // e.g. index 1, button_nav_health, must start HealthActivity.
        int[] buttons = {R.id.button_nav_edu, R.id.button_nav_health, R.id.button_nav_basic};
        Class<?>[] screens = {EduActivity.class, HealthActivity.class, BasicActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // If a click started nothing, getNextStartedActivity would give null and the chained
            // call would throw instead of failing the assertion.
            assertEquals(screens[i].getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                    .getComponent().getClassName());
        }
        // The switch is expected to start on; one click must flip both its text and colour and
        // store false under edu_switch_flag.
        assertSwitch(menu, true);
        menu.findViewById(R.id.button_switch).performClick();
        assertSwitch(menu, false);
        SharedPreferences prefs = menu.getSharedPreferences("my_config", 0);
        assertFalse(prefs.getBoolean("edu_switch_flag", true));
        // A new MainActivity must show the stored off state, which proves the state comes from the
        // preferences and not from the old instance; a second click writes true back.
        MainActivity again = launchMenu();
        assertSwitch(again, false);
        again.findViewById(R.id.button_switch).performClick();
        assertSwitch(again, true);
        assertTrue(prefs.getBoolean("edu_switch_flag", false));
    }

    /** Health opens Edu with and without the typed param, and shows the result Basic returns. */
    @Test
    public void healthPassesParamAndShowsBasicResult() {
        HealthActivity health = openHealth();
        ((EditText) health.findViewById(R.id.edit_param)).setText("hello edu");
        health.findViewById(R.id.button_param).performClick();
        Intent edu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EduActivity.class.getName(), edu.getComponent().getClassName());
        assertEquals("hello edu", edu.getStringExtra("param"));
        // Without typed text the Edu intent must lack the extra entirely, not carry an empty
        // string.
        health.findViewById(R.id.button_no_param).performClick();
        edu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EduActivity.class.getName(), edu.getComponent().getClassName());
        assertFalse(edu.hasExtra("param"));

        health.findViewById(R.id.button_result).performClick();
        // The request is read from the Health activity's shadow, which records
        // startActivityForResult; its code must be 13.
        ShadowActivity.IntentForResult request = shadowOf(health).getNextStartedActivityForResult();
        assertEquals(13, request.requestCode);
        // Basic is built with the exact intent Health sent, and that intent must make Basic show
        // its back layout.
        BasicActivity basic = Robolectric.buildActivity(BasicActivity.class, request.intent).setup().get();
        assertEquals(View.VISIBLE, basic.findViewById(R.id.back_layout).getVisibility());
        ((EditText) basic.findViewById(R.id.edit_result)).setText("done");
        basic.findViewById(R.id.button_result).performClick();
        assertTrue(basic.isFinishing());
        // Basic must finish with result code 2, not RESULT_OK (-1).
        assertEquals(2, shadowOf(basic).getResultCode());
        // receiveResult hands Basic's code and data to Health as the framework would; Health must
        // show "done" after its fixed label.
        shadowOf(health).receiveResult(request.intent, shadowOf(basic).getResultCode(), shadowOf(basic).getResultIntent());
        assertEquals("返回结果：done", ((TextView) health.findViewById(R.id.text_result)).getText().toString());
    }

    /** Edu shows its param, toasts the basic provider's answer and survives the failing GIF load. */
    @Test
    public void eduShowsParamProviderAnswerAndSurvivesGif() {
        HealthActivity health = openHealth();
        ((EditText) health.findViewById(R.id.edit_param)).setText("from health");
        health.findViewById(R.id.button_param).performClick();
        // The Edu intent started by the param click becomes the activity under test.
        EduActivity edu = nextActivity();
        assertEquals("from health", ((TextView) edu.findViewById(R.id.text_param)).getText().toString());
        assertEquals("i love you very much", ShadowToast.getTextOfLatestToast());
        ImageView image = (ImageView) edu.findViewById(R.id.image_view);
        // The image view's tag must hold the Glide Request for the GIF; the test waits until it
        // fails, and the failure must leave no drawable and keep Edu open.
        Request gif = (Request) image.getTag();
        waitUntil(gif::isFailed);
        assertNull(image.getDrawable());
        assertFalse(edu.isFinishing());
    }

    /**
     * Each call builds a new MainActivity, so a second call reads the state saved by the first.
     */
    private static MainActivity launchMenu() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.solsalor.patient", MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * Health is reached through the menu's own click, so it receives the intent the menu builds.
     */
    private static HealthActivity openHealth() {
        launchMenu().findViewById(R.id.button_nav_health).performClick();
        return nextActivity();
    }

    /**
     * On pairs main_switch_on_text with colorLightGreen, and off pairs main_switch_off_text with
     * colorRed; the background must be a plain ColorDrawable or the cast throws.
     */
    private static void assertSwitch(MainActivity menu, boolean on) {
        Button button = (Button) menu.findViewById(R.id.button_switch);
        assertEquals(menu.getString(on ? R.string.main_switch_on_text : R.string.main_switch_off_text), button.getText().toString());
        assertEquals(menu.getColor(on ? R.color.colorLightGreen : R.color.colorRed), ((ColorDrawable) button.getBackground()).getColor());
    }
}
