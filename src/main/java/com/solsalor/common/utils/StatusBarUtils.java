/*
 * Colours the status bar according to the API level. On Lollipop and later, the window's own
 * status bar colour is set. On KitKat the bar is made translucent and a tinted view of status-bar
 * height is added to the decor view. Colours pass through applyAlpha first. setStatusBarDefault
 * reads the static statusBarColor and statusBarAlpha fields, so callers set those beforehand.
 */
package com.solsalor.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * Both defaults start at 0, and applyAlpha(0, 0) yields a fully transparent bar.
     */
    public static int statusBarColor;

    public static float statusBarAlpha;

    /**
     * 按alpha调整颜色的透明度
     */
    public static int applyAlpha(int color, float alpha) {
        // A colour whose alpha byte is 0 is treated as opaque (0xFF) before scaling. For example,
        // 0x80FF0000 with alpha 0.5 gives 128 * 0.5 = 64, so the result is 0x40FF0000.
        int alpha_int = (int) (((color & 0xFF000000) == 0x00000000 ? 0xFF : color >>> 24) * alpha);
        return (color & 0x00FFFFFF) | (alpha_int << 24);
    }


    public static int getStatusBarHeight(Context context){
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }else {
            // Falls back to 24 dp converted with the system display metrics when the platform
            // dimension is not found.
            statusBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24 , Resources.getSystem().getDisplayMetrics());

        }
        return statusBarHeight;
    }


    public static void setTranslucentView(ViewGroup layout, int color, float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int tintColor = applyAlpha(color, alpha);
            View mStatusBarTintView = layout.findViewById(android.R.id.custom);
            // The tint view is found again by its android.R.id.custom id on later calls. It is
            // only created when the tint is non-zero, so a fully transparent first call adds
            // nothing.
            if (mStatusBarTintView == null && tintColor != 0) {
                mStatusBarTintView = new View(layout.getContext());
                mStatusBarTintView.setId(android.R.id.custom);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(layout.getContext()));
                layout.addView(mStatusBarTintView, params);
            }
            if (mStatusBarTintView != null) {
                mStatusBarTintView.setBackgroundColor(tintColor);
            }
        }
    }



    // 使用默认的颜色和透明度设置状态栏
    public static void setStatusBarDefault(Window window) {
        setStatusBarColor(window, statusBarColor, statusBarAlpha);
    }

    public static void setStatusBarColor(Window window, int color, float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag must be cleared and the bar-background flag set for
            // setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(applyAlpha(color, alpha));
            // LAYOUT_FULLSCREEN lets content draw beneath the status bar, and LAYOUT_STABLE keeps
            // the insets steady when system bars change.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setTranslucentView((ViewGroup) window.getDecorView(), color, alpha);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            int flags = window.getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }

}
