/*
 * Walks the app's screens with a logged-in session: the message list with paging, refresh and read
 * marks, cartoons by category, the me tab and its entries, feedback, settings, WeChat binding and
 * the share popup. Screens are opened through Router or their jump methods from a throwaway host
 * activity, and fragments are looked up on HomeActivity by tab. Lists are driven by scrolling to
 * their last row to load the next page and by calling the refresh listener directly. Checks read
 * item views, intent extras, toasts and what the test server stored.
 */
package com.solsalor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsalor.basic.activity.BindWechatActivity;
import com.solsalor.basic.activity.FeedBackSuccessActivity;
import com.solsalor.basic.activity.FeedbackActivity;
import com.solsalor.basic.activity.LoginActivity;
import com.solsalor.basic.activity.SettingActivity;
import com.solsalor.basic.activity.UserAgreementActivity;
import com.solsalor.basic.activity.WebViewActivity;
import com.solsalor.basic.fragment.UserFragment;
import com.solsalor.common.Constants;
import com.solsalor.common.Router;
import com.solsalor.common.data.DataProvider;
import com.solsalor.common.data.bean.LoginBean;
import com.solsalor.common.view.ConfirmDialog;
import com.solsalor.common.view.SharePopupWindow;
import com.solsalor.health.ui.activity.TotalCartoonActivity;
import com.solsalor.health.ui.fragment.MessageFragment;
import com.solsalor.main.activity.HomeActivity;
import com.solsalor.main.fragment.HomeFragment;
import com.solsalor.patient.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTestBase {

    /** Messages page in 15 + 3, pull-to-refresh reloads page 1, a tap opens and reads one, "全部已读" reads all. */
    @Test
    public void messagesPageOpenAndReadAll() throws Exception {
        String phone = "13800010010";
        loggedIn(phone, "张消息");
        // Tab 1 of Home holds the message fragment; the unread badge belongs to the Home activity,
        // not the fragment.
        HomeActivity home = home(1);
        View page = fragment(home, MessageFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.recycler);
        TextView badge = home.findViewById(R.id.message_count);
        // The first page holds 15 messages, all unread, so the badge reads 15.
        waitUntil(() -> list.getAdapter().getItemCount() == 15 && "15".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.right_area).getVisibility());
        // Scrolling to the last row, position 14, loads the next page of 3, giving 15 + 3 = 18
        // rows.
        list.scrollToPosition(14);
        waitUntil(() -> list.getAdapter().getItemCount() == 18);
        list.scrollToPosition(0);
        idle();
        // Refresh reloads page 1 only, which drops the list back to 15 rows.
        pull(page.findViewById(R.id.id_swipe_refresh));
        waitUntil(() -> list.getAdapter().getItemCount() == 15);
        // The first message id on the server is the one shown at row 0.
        long first = server.messageIds(phone).get(0);
        idle();
        // Opening a message passes its h5 URL to the web screen, marks it read on the server and
        // lowers the badge from 15 to 14.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(server.baseUrl() + "h5/message/" + first, waitForActivity(WebViewActivity.class).getIntent().getStringExtra("url"));
        waitUntil(() -> server.isRead(phone, first) && "14".equals(badge.getText().toString()));
        idle();
        assertEquals("已读", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.status));
        // The all-read action clears every unread message on the server, hides the badge and
        // toasts.
        page.findViewById(R.id.right_area).performClick();
        waitUntil(() -> server.unreadCount(phone) == 0 && badge.getVisibility() == View.GONE);
        assertEquals("全部消息已读", ShadowToast.getTextOfLatestToast());
    }

    /** A view made again loads its own list; when the server answers an empty page 1 the list empties to "暂无消息" and "全部已读" hides. */
    @Test
    public void messagesEmptyShowsTip() throws Exception {
        String phone = "13800010011";
        loggedIn(phone, "赵空空");
        HomeActivity home = home(1);
        MessageFragment messages = fragment(home, MessageFragment.class);
        waitUntil(() -> ((RecyclerView) messages.getView().findViewById(R.id.recycler)).getAdapter().getItemCount() == 15);
        // Its view made again (detached and attached), the fragment loads into the new list.
        home.getSupportFragmentManager().beginTransaction().detach(messages).attach(messages).commitNow();
        View page = messages.getView();
        // The list and swipe layout are looked up again from the new view, because the earlier
        // references point into the discarded one.
        RecyclerView list = page.findViewById(R.id.recycler);
        SwipeRefreshLayout swipe = page.findViewById(R.id.id_swipe_refresh);
        waitUntil(() -> list.getAdapter().getItemCount() == 15);
        server.clearMessages(phone);
        pull(swipe);
        // An empty page 1 leaves one row, the empty tip, and the refresh indicator stops.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && !swipe.isRefreshing());
        idle();
        assertEquals("暂无消息", text(list.getChildAt(0), R.id.empty_text));
        // With nothing to read, the all-read action becomes invisible rather than gone.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.right_area).getVisibility());
    }

    /** The chosen category's cartoons page in 15 + 5, another category reloads, a tap opens it, back goes home. */
    @Test
    public void cartoonsByCategory() {
        loggedIn("13800010020", "钱漫画");
        Router.navigateCartoon(2);
        TotalCartoonActivity page = waitForActivity(TotalCartoonActivity.class);
        RecyclerView top = page.findViewById(R.id.rv_total_cartoon_top);
        RecyclerView list = page.findViewById(R.id.rv_total_cartoon_bottom);
        // Four categories sit on top, and the first page holds 15 cartoons.
        waitUntil(() -> top.getAdapter().getItemCount() == 4 && list.getAdapter().getItemCount() == 15);
        idle();
        // Opening with category 2 highlights the top item at position 1, while the others keep the
        // plain colour.
        assertEquals(Color.parseColor("#35CBCA"), ((TextView) top.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_top)).getCurrentTextColor());
        assertEquals(Color.parseColor("#333333"), ((TextView) top.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_top)).getCurrentTextColor());
        // Scrolling to row 14 loads a second page of 5, giving 15 + 5 = 20.
        list.scrollToPosition(14);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        // Choosing another category replaces the list with its 6 items rather than appending to
        // it.
        top.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        list.scrollToPosition(0);
        idle();
        assertEquals("高血压患者的日常饮食", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_title));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A cartoon opens its h5 page, addressed by id, in the web screen.
        assertEquals(server.baseUrl() + "h5/edu/1001", waitForActivity(WebViewActivity.class).getIntent().getStringExtra("url"));
        // Back from the cartoon page returns to Home with the home fragment showing and finishes
        // this page.
        page.findViewById(R.id.left_area).performClick();
        assertFalse(fragment(waitForActivity(HomeActivity.class), HomeFragment.class).isHidden());
        assertTrue(page.isFinishing());
    }

    /** The me tab greets the resident with the doctor count and opens doctors, edit info, help and settings (share: see sharePopupNeedsWechatAndCloses). */
    @Test
    public void meTabShowsInfoAndEntries() {
        loggedIn("13800010030", "孙我的");
        // Tab 2 of Home holds the me fragment; the greeting appears once the user info arrives.
        View page = fragment(home(2), UserFragment.class).getView();
        waitUntil(() -> "孙我的,您好".equals(text(page, R.id.top_title)));
        assertEquals("3位医生正守护您", text(page, R.id.doctor_number));
        // Each entry starts its own screen. Doctors and edit info open the web screen with their
        // fixed URLs, help opens feedback, and settings opens settings.
        page.findViewById(R.id.my_doctor_parent).performClick();
        assertEquals(Constants.doctorsListUrl, waitForActivity(WebViewActivity.class).getIntent().getStringExtra("url"));
        page.findViewById(R.id.edit_desc).performClick();
        assertEquals(Constants.editInfoUrl, waitForActivity(WebViewActivity.class).getIntent().getStringExtra("url"));
        page.findViewById(R.id.help).performClick();
        waitForActivity(FeedbackActivity.class);
        page.findViewById(R.id.setting).performClick();
        waitForActivity(SettingActivity.class);
    }

    /** Feedback needs text, counts to 500, dials the hot line, is stored and ends on the success page, which goes home. */
    @Test
    public void feedbackSubmitsAndGoesHome() {
        loggedIn("13800010040", "李反馈");
        FeedbackActivity.jumpActivity(host());
        FeedbackActivity page = waitForActivity(FeedbackActivity.class);
        int before = server.feedbacks().size();
        // Submitting with no text toasts and stores nothing.
        page.findViewById(R.id.right_area).performClick();
        assertEquals(page.getString(R.string.module_more_suggestion_err_null), ShadowToast.getTextOfLatestToast());
        EditText input = page.findViewById(R.id.et_user_suggest);
        // The field cuts 501 characters to 500 and the counter shows 500/500; five characters show
        // 5/500.
        input.setText(new String(new char[501]).replace('\0', '好'));
        assertEquals(500, input.length());
        assertEquals("500/500", text(page.getWindow().getDecorView(), R.id.tv_user_suggest_lastwords));
        input.setText("提醒很及时");
        assertEquals("5/500", text(page.getWindow().getDecorView(), R.id.tv_user_suggest_lastwords));
        // The hot line opens the dialer with a tel: URI rather than placing a call.
        page.findViewById(R.id.tv_phone).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        page.findViewById(R.id.right_area).performClick();
        FeedBackSuccessActivity done = waitForActivity(FeedBackSuccessActivity.class);
        // The submitted text is stored once on the server. The feedback page finishes, and the
        // success page's home button goes to the home tab.
        assertEquals(before + 1, server.feedbacks().size());
        assertEquals("提醒很及时", server.feedbacks().get(before));
        waitUntil(page::isFinishing);
        done.findViewById(R.id.to_home).performClick();
        assertFalse(fragment(waitForActivity(HomeActivity.class), HomeFragment.class).isHidden());
    }

    /** Settings show the version, open both agreements read-only and log out on the server back to Login. */
    @Test
    public void settingsAgreementsAndLogout() {
        LoginBean login = loggedIn("13800010050", "周设置");
        Router.navigateSetting();
        SettingActivity page = waitForActivity(SettingActivity.class);
        assertEquals("当前版本号: 1.0.0", text(page.getWindow().getDecorView(), R.id.version_name));
        // protocol1 and protocol2 open agreement types 1 and 5 in that order, both read-only.
        int[] types = {1, 5};
        int i = 0;
        for (int id : new int[]{R.id.protocol1, R.id.protocol2}) {
            page.findViewById(id).performClick();
            Intent shown = waitForActivity(UserAgreementActivity.class).getIntent();
            assertEquals(types[i++], shown.getIntExtra("type", 0));
            assertTrue(shown.getBooleanExtra("just_read", false));
        }
        // Logout ends the token on the server, clears the local session and returns to Login.
        page.findViewById(R.id.btn_logout).performClick();
        waitForActivity(LoginActivity.class);
        assertFalse(server.tokenLive(login.getToken()));
        assertFalse(DataProvider.getSession().isLoggedIn());
    }

    /** Binding sends the code WeChat returns, unbinding asks first; both reach the server. */
    @Test
    public void bindAndUnbindWechat() {
        String phone = "13800010060";
        loggedIn(phone, "吴微信");
        server.wechatCode("wx-bind-60", "openid-60");
        // false and null open the screen in bind mode, with no WeChat name shown.
        BindWechatActivity.jumpActivity(host(), false, null);
        BindWechatActivity bind = waitForActivity(BindWechatActivity.class);
        assertEquals("尚未绑定微信账号", text(bind.getWindow().getDecorView(), R.id.wechat_name));
        // Without the WeChat app the bind click only toasts. The answer delivered next is linked
        // to this phone and the screen finishes.
        bind.findViewById(R.id.btn_bind).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        wechatAnswers("wx-bind-60");
        waitUntil(() -> "openid-60".equals(server.wechatOf(phone)) && bind.isFinishing());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // true with a name opens unbind mode, showing the bound name and the unbind label.
        BindWechatActivity.jumpActivity(host(), true, "小吴");
        BindWechatActivity unbind = waitForActivity(BindWechatActivity.class);
        assertEquals("当前绑定微信: 小吴", text(unbind.getWindow().getDecorView(), R.id.wechat_name));
        assertEquals("解除绑定", text(unbind.getWindow().getDecorView(), R.id.btn_bind));
        // Unbinding first shows a confirm dialog; only its confirm button clears the link on the
        // server.
        unbind.findViewById(R.id.btn_bind).performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        waitUntil(() -> server.wechatOf(phone) == null && unbind.isFinishing());
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
    }

    /** Without WeChat the share targets only toast; cancel and the backdrop close the popup. */
    @Test
    public void sharePopupNeedsWechatAndCloses() {
        loggedIn("13800010070", "郑分享");
        View share = fragment(home(2), UserFragment.class).getView().findViewById(R.id.share);
        share.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof SharePopupWindow && popup.isShowing());
        for (int id : new int[]{R.id.wchat_friend, R.id.wchat_monment}) {
            // Reset so the assertion sees the toast from this target's click, not the previous
            // one.
            ShadowToast.reset();
            popup.getContentView().findViewById(id).performClick();
            assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
            assertTrue(popup.isShowing());
        }
        // Both cancel and a tap on the backdrop close the popup, and a second share click opens it
        // again.
        popup.getContentView().findViewById(R.id.cancel).performClick();
        assertFalse(popup.isShowing());
        share.performClick();
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        again.getContentView().findViewById(R.id.popwindow_bg).performClick();
        assertFalse(again.isShowing());
    }

    /**
     * A plain activity built and set up by Robolectric, used only as the context that starts
     * screens.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Opens Home on the given tab through Router and returns it once shown.
     */
    private static HomeActivity home(int tab) {
        Router.navigateHomeTab(host(), tab);
        return waitForActivity(HomeActivity.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the private mListener field by reflection and calls onRefresh directly, the same
     * callback a pull gesture ends in. If the support library renames that field, this throws
     * NoSuchFieldException.
     */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
