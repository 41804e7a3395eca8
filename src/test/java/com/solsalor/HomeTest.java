/*
 * Drives HomeActivity through Router the way the app itself navigates, then checks what the user
 * sees and which screens the app starts. Each test first sets up server state such as a login,
 * pushed messages, the latest version, or whether the release file exists. close restores the
 * version and the file after every test. Started activities are taken from Robolectric's record:
 * startedNext requires the next real start to be the expected class, and open builds it through
 * the full lifecycle. Fragments are checked by their hidden flag, because Home keeps all three
 * added and shows one at a time.
 */
package com.solsalor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solsalor.basic.activity.LoginActivity;
import com.solsalor.basic.activity.WebViewActivity;
import com.solsalor.basic.fragment.UserFragment;
import com.solsalor.common.Router;
import com.solsalor.common.data.DataProvider;
import com.solsalor.common.data.bean.HomePageDataBean.EduContentStruct.EduContentBean;
import com.solsalor.common.data.bean.PushBean;
import com.solsalor.common.data.bean.VersionBean;
import com.solsalor.common.utils.StorageUtils;
import com.solsalor.health.ui.activity.TotalCartoonActivity;
import com.solsalor.health.ui.fragment.MessageFragment;
import com.solsalor.main.R;
import com.solsalor.main.activity.AppUpdateActivity;
import com.solsalor.main.activity.HomeActivity;
import com.solsalor.main.fragment.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {
    @After
    public void close() {
        // Restores the two values that the update tests change, so every test starts from the same
        // release state.
        server.setLatestVersionCode(100);
        server.setReleaseFileMissing(false);
    }

    /** Tabs switch fragments, messages/me need login, the tab extra on a new intent, the badge counts unread and hides on logout. */
    @Test
    public void homeTabsAndBadge() {
        // Logs in first, so the unread count request and the login-only tabs work.
        loggedIn("13800000801", "张三");
        Router.navigateHome();
        ActivityController<HomeActivity> controller = controller(HomeActivity.class);
        HomeActivity home = controller.get();
        TextView badge = home.findViewById(R.id.message_count);
        // The badge becomes visible only after the unread count arrives, so its text is read only
        // once that has happened.
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("15", badge.getText().toString());
        assertShown(home, HomeFragment.class);
        // While logged in, the message and user tabs switch fragments instead of starting
        // LoginActivity.
        home.findViewById(R.id.message_layout).performClick();
        idle();
        assertShown(home, MessageFragment.class);
        home.findViewById(R.id.user_layout).performClick();
        idle();
        assertShown(home, UserFragment.class);
        // navigateHomeTab starts Home again; because Home is already running, the intent is
        // delivered through newIntent, and tab 1 selects the message fragment.
        Router.navigateHomeTab(home, 1);
        controller.newIntent(startedNext(HomeActivity.class));
        idle();
        assertShown(home, MessageFragment.class);

        // Home reacts to the cleared login without being restarted: after idle, the badge is gone.
        DataProvider.getSession().clearLogin();
        idle();
        assertEquals(View.GONE, badge.getVisibility());
        home.findViewById(R.id.homepage_layout).performClick();
        idle();
        // While logged out, tapping the message tab leaves the home fragment showing and starts
        // LoginActivity instead.
        home.findViewById(R.id.message_layout).performClick();
        idle();
        assertShown(home, HomeFragment.class);
        startedNext(LoginActivity.class);
    }

    /** The tab extra picks the tab Home opens on; more than 99 unread shows "99", none hides the badge. */
    @Test
    public void tabExtraAndBadgeLimits() {
        String phone = "13800000802";
        loggedIn(phone, "李四");
        // Adds 90 unread messages on top of any the account already has, enough to reach the
        // badge's 99 cap.
        for (int i = 0; i < 90; i++) {
            server.pushMessage(phone, 1, "提醒" + i);
        }
        // A plain Activity serves as the context that the tab intent starts from.
        Router.navigateHomeTab(Robolectric.setupActivity(Activity.class), 1);
        HomeActivity home = open(HomeActivity.class);
        assertShown(home, MessageFragment.class);
        assertEquals(Color.parseColor("#979899"), ((TextView) home.findViewById(R.id.homepage_txt)).getCurrentTextColor());
        TextView badge = home.findViewById(R.id.message_count);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("99", badge.getText().toString());
        // Tapping right_area must clear every unread message on the server and hide the badge; the
        // view appears only once the message fragment has loaded.
        View readAll = fragment(home, MessageFragment.class).getView().findViewById(R.id.right_area);
        waitUntil(() -> readAll.getVisibility() == View.VISIBLE);
        readAll.performClick();
        waitUntil(() -> badge.getVisibility() == View.GONE);
        assertEquals(0, server.unreadCount(phone));
    }

    /** Banner, categories and ten latest contents; scrolling to the end adds a page; taps open cartoons and web pages. */
    @Test
    public void homePage() {
        // The home page must load with no login at all.
        DataProvider.getSession().clearLogin();
        Router.navigateHome();
        HomeActivity home = open(HomeActivity.class);
        View page = fragment(home, HomeFragment.class).getView();
        // The content list exists only after the home page response has been rendered.
        waitUntil(() -> page.findViewById(R.id.edu_content_list) != null);
        ListView contents = page.findViewById(R.id.edu_content_list);
        // The first page holds exactly PAGE_SIZE items, which keeps HomeFragment's paging open.
        assertEquals(10, contents.getAdapter().getCount());
        RecyclerView grid = page.findViewById(R.id.gridView);
        assertEquals(4, grid.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        // Reads the labels of the grid cells that are laid out, in display order.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        assertEquals("[慢病防治, 健康漫画, 母婴保健, 中医养生]", names.toString());

        ScrollView scroll = page.findViewById(R.id.home_scroll);
        // The page must be taller than the screen, or the bottom-of-scroll trigger could not be
        // reached.
        assertTrue(scroll.canScrollVertically(1));
        // Scrolling by the full height of the child reaches the bottom, which makes HomeFragment
        // request page 2.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        waitUntil(() -> contents.getAdapter().getCount() == 20);
        Set<String> urls = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            urls.add(((EduContentBean) contents.getAdapter().getItem(i)).shortUrl);
        }
        // Twenty distinct URLs show that page 2 brought new items rather than page 1 again.
        assertEquals(20, urls.size());

        grid.getChildAt(1).performClick();
        // Tapping the second category opens TotalCartoonActivity with categoryId 2.
        assertEquals(2, startedNext(TotalCartoonActivity.class).getIntExtra("categoryId", 0));
        contents.getChildAt(0).findViewById(R.id.layout).performClick();
        assertEquals(((EduContentBean) contents.getAdapter().getItem(0)).shortUrl,
                startedNext(WebViewActivity.class).getStringExtra("url"));
        // The banner's first child is its ViewPager; its page views are clicked directly.
        ViewGroup pages = (ViewPager) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);
        pages.getChildAt(0).performClick();
        Intent web = startedNext(WebViewActivity.class);
        // The first banner page opens a web page with the URL and title from the server, while the
        // second opens the cartoons with a JSON class_param.
        assertEquals(server.baseUrl() + "h5/banner/1", web.getStringExtra("url"));
        assertEquals("社区义诊活动", web.getStringExtra("titleName"));
        pages.getChildAt(1).performClick();
        assertEquals("{\"categoryId\":\"2\"}", startedNext(TotalCartoonActivity.class).getStringExtra("class_param"));
    }

    /** A newer release opens the update screen, which downloads it and asks to install it. */
    @Test
    public void appUpdateDownloadsAndInstalls() throws Exception {
        // With no external storage, the release is saved in the app's own files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        DataProvider.getSession().clearLogin();
        // Version 101 makes the server report a release newer than the installed one.
        server.setLatestVersionCode(101);
        Router.navigateHome();
        // Opening Home leads to AppUpdateActivity being started, and the following open waits for
        // that start.
        open(HomeActivity.class);
        AppUpdateActivity update = open(AppUpdateActivity.class);
        VersionBean version = update.getIntent().getParcelableExtra("version_info");
        assertEquals("1.0.1", version.getVersionName());
        assertEquals("示例应用：1.0.1", ((TextView) update.findViewById(R.id.apk_title)).getText().toString());
        // The install URI points into getFilesDir, because external storage was set to unmounted
        // above.
        assertTrue(assertInstall(update, version).getData().getPath().contains(update.getFilesDir().getCanonicalPath()));
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.apk_progressbar)).getProgress());
        assertEquals("下载完成", ((TextView) update.findViewById(R.id.apk_download_tip)).getText().toString());
    }

    /** A failed download shows the retry button, which downloads again. */
    @Test
    public void appUpdateRetriesFailedDownload() throws Exception {
        DataProvider.getSession().clearLogin();
        // Version 102 together with a missing release file makes the first download fail.
        server.setLatestVersionCode(102);
        server.setReleaseFileMissing(true);
        Router.navigateHome();
        open(HomeActivity.class);
        AppUpdateActivity update = open(AppUpdateActivity.class);
        View retry = update.findViewById(R.id.downloan_button);
        // The retry button appears only after a failed download.
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        TextView tip = update.findViewById(R.id.apk_download_tip);
        assertTrue(tip.isShown());
        assertEquals("下载出错", tip.getText().toString());
        // The file is available again, but the next attempt is still made to fail, this time at
        // saving.
        server.setReleaseFileMissing(false);
        // Saving fails (a folder stands where the file goes): the error shows again and nothing is installed.
        VersionBean version = update.getIntent().getParcelableExtra("version_info");
        // The download is saved under the storage path with the release's urlName. A directory
        // holding a child at that spot keeps the file from being written there.
        File blocked = new File(StorageUtils.getStoragePath(), version.getUrlName());
        assertTrue(new File(blocked, "x").mkdirs());
        retry.performClick();
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        // The short sleep followed by idle lets any late install start land, so the null check
        // below proves none was made.
        Thread.sleep(300);
        idle();
        assertEquals("下载出错", tip.getText().toString());
        assertNull(shadowOf(update).peekNextStartedActivity());
        // Deleting the child and then the folder frees the path, so the third attempt can save and
        // install.
        assertTrue(new File(blocked, "x").delete() && blocked.delete());
        retry.performClick();
        assertInstall(update, version);
    }

    /** A push payload opens its web page and marks its message read when logged in; logged out, Home stays on its first tab. */
    @Test
    public void pushPayloadOpensPageAndMarksRead() {
        String phone = "13800000803";
        loggedIn(phone, "王五");
        // pushMessage returns the new message's id, which the payload carries as objId and in its
        // URL.
        long id = server.pushMessage(phone, 2, "推送通知");
        PushBean push = new PushBean();
        push.setObjId(String.valueOf(id));
        push.setRedirectUrl(server.baseUrl() + "h5/message/" + id);
        Router.navigateHomeWithPush(push);
        HomeActivity home = open(HomeActivity.class);
        assertEquals(push.getRedirectUrl(), startedNext(WebViewActivity.class).getStringExtra("url"));
        // Marking the message read goes through a request, so the test waits until the server
        // records it.
        waitUntil(() -> server.isRead(phone, id));

        DataProvider.getSession().clearLogin();
        Router.navigateHomeWithPush(push);
        home = open(HomeActivity.class);
        idle();
        assertShown(home, HomeFragment.class);
        Intent next;
        // While logged out, every remaining start must lack a component, as permission requests
        // do; any real activity start fails the test.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertNull(next.getComponent());
        }
    }

    private Intent assertInstall(AppUpdateActivity update, VersionBean version) {
        // The install is started from the update activity, so it is read from that activity's
        // shadow rather than from the application's record.
        waitUntil(() -> shadowOf(update).peekNextStartedActivity() != null);
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // The APK must be offered through a content URI under the app's file provider authority,
        // with a path ending in the release's urlName.
        assertEquals("com.solsalor.patient.fileProvider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith(version.getUrlName()));
        return install;
    }

    private static void assertShown(HomeActivity home, Class<? extends Fragment> shown) {
        for (Class<? extends Fragment> type : new Class[]{HomeFragment.class, MessageFragment.class, UserFragment.class}) {
            // All three fragments must be added, and only the expected one may be visible.
            assertEquals(type.getSimpleName(), type != shown, fragment(home, type).isHidden());
        }
    }

    /** The next activity the app started, which must be of the class; skips intents with no component (permission requests). */
    private static Intent startedNext(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null) {
                    // Unlike started in the base class, this fails at once when the next real
                    // start is of another class, instead of skipping it.
                    assertEquals(type.getName(), intent.getComponent().getClassName());
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private <A extends Activity> ActivityController<A> controller(Class<A> type) {
        // setup runs the full launch lifecycle; the controller is returned for tests that later
        // need newIntent.
        return Robolectric.buildActivity(type, startedNext(type)).setup();
    }

    private <A extends Activity> A open(Class<A> type) {
        return controller(type).get();
    }
}
