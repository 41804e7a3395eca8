/*
 * Gives the app static shortcuts for moving between screens through ARouter paths. Each method
 * builds a route, attaches extras under string keys and calls navigation. The keys ("categoryId",
 * "type", "just_read", "tab", "url", "titleName") must match what the target activities read.
 */
package com.solsalor.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solsalor.common.data.bean.PushBean;

public class Router {

    public static void navigateHome() {
        ARouter.getInstance().build("/module_main/home_activity").navigation();
    }

    public static void navigateCartoon(int categoryId) {
        ARouter.getInstance().build("/module_health/cartoon_activity").withInt("categoryId", categoryId).navigation();
    }

    /**
     * type and just_read go to the agreement screen as an int and a boolean extra.
     */
    public static void navigateUserAgreement(int type, boolean isJustRead) {
        ARouter.getInstance().build("/module_basic/user_agreement_activity")
                .withInt("type", type)
                .withBoolean("just_read", isJustRead)
                .navigation();
    }

    /**
     * Same route as navigateHome, but started from the given activity rather than with no context.
     */
    public static void navigateHomeFromActivity(Activity activity) {
        ARouter.getInstance().build("/module_main/home_activity").navigation(activity);
    }

    public static void navigateHomeTab(Activity activity, int selectTab) {
        ARouter.getInstance().build("/module_main/home_activity")
                .withInt("tab", selectTab)
                .navigation(activity);
    }

    public static void navigateLogin(Context context) {
        // With SINGLE_TOP, a login screen already at the top of the stack is reused instead of
        // stacked again.
        ARouter.getInstance().build("/module_basic/login_activity").withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(context);
    }

    /**
     * The PushBean is sent as a Parcelable under the "url" key, so the home activity must read
     * that key as a Parcelable.
     */
    public static void navigateHomeWithPush(PushBean pushBean) {
        ARouter.getInstance().build("/module_main/home_activity").withParcelable("url", pushBean).navigation();
    }

    public static void navigateWebView(String url) {
        ARouter.getInstance().build("/module_basic/webview_activity").withString("url", url).navigation();
    }

    public static void navigateTitledWebView(String url, String title) {
        // The parameter named title is sent as the "titleName" extra.
        ARouter.getInstance().build("/module_basic/webview_activity")
                .withString("url", url)
                .withString("titleName", title)
                .navigation();
    }

    public static void navigateSetting() {
        ARouter.getInstance().build("/module_basic/setting_activity").navigation();
    }

}
