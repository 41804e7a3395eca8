/*
 * Resizes an activity's content view when the soft keyboard opens or closes. attachTo builds an
 * instance that registers a global layout listener on the first child of android.R.id.content. On
 * the first layout the listener records that child's full height. On every layout it compares the
 * visible window frame with the root height and rewrites the child's layout height. The listener
 * keeps the instance reachable, so callers hold no reference.
 */
package com.solsalor.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardHeightAdjuster {
    private View contentView;
    private int  fullHeight; //全屏布局
    private int  statusBarHeight;
    private int  lastVisibleHeight; //记录上次可见区域的高度
    private boolean firstLayout = true;
    private Activity activity;
    private FrameLayout.LayoutParams contentParams;
    /**
     * Must run after setContentView, because getChildAt(0) has to return the inflated layout or
     * the listener registration below fails.
     */
    private KeyboardHeightAdjuster(Activity activity) {
        int statusBarHeightId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarHeightId);
        this.activity = activity;
        FrameLayout  content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout){
                    //在第一次的时，计算全屏时的高度
                    firstLayout = false;
                    fullHeight = contentView.getHeight();
                }
                adjustContentHeight();
            }
        });
        // These params are read once and then mutated in place by adjustContentHeight before each
        // requestLayout.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * 调整contentView的高度
     */
    private void adjustContentHeight() {
        int visibleHeight = getVisibleHeight();
        // Skipping an unchanged height stops the loop in which requestLayout triggers another
        // global layout and calls this method again.
        if (visibleHeight != lastVisibleHeight) {
            int rootHeight = contentView.getRootView().getHeight();
            // 不可见区域超过根布局高度的1/4时，视为软键盘弹出
            int minKeyboardHeight = rootHeight/4;
            int currentKeyboardHeight = rootHeight - visibleHeight;
            if (currentKeyboardHeight > minKeyboardHeight) {
                //说明出现软键盘了，需要减少高度，显示键盘界面
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // rootHeight - currentKeyboardHeight is just visibleHeight. The visible frame
                    // excludes the status bar, so its height is added back here.
                    contentParams.height = rootHeight - currentKeyboardHeight + statusBarHeight;
                } else {
                    contentParams.height = rootHeight - currentKeyboardHeight;
                }
            }else{
                // When the keyboard is closed, the height captured on the first layout is
                // restored.
                contentParams.height = fullHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }



    public static void attachTo(Activity activity) {
        new KeyboardHeightAdjuster(activity);
    }
    //计算窗口可见区域的高度
    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
