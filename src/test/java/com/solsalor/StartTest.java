package com.solsalor;

import android.content.Intent;

import com.solsalor.basic.activity.LoginActivity;
import com.solsalor.main.activity.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    /** J1: the launcher is the splash, which opens Login after 1 s and closes. */
    @Test
    public void launcherOpensLoginAfterSplash() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.solsalor.patient");
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0)
                .stream().anyMatch(info -> info.activityInfo.name.equals(GuideActivity.class.getName())));
        launch.setClassName("com.solsalor.patient", GuideActivity.class.getName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        LoginActivity login = waitForActivity(LoginActivity.class);
        assertTrue(guide.isFinishing());
        assertEquals(server.baseUrl() + "resident/", com.solsalor.common.Constants.residentUrl);
        assertTrue(shadowOf(login).getNextStartedActivity() == null);
    }
}
