/*
 * Small app-wide helpers for dp-to-pixel conversion, a single reused centred toast, and a
 * null-safe list emptiness check.
 */
package com.solsalor.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.solsalor.common.BaseApplication;

import java.util.List;

public class CommonUtils {
    public static int dp2px(Context context, float dpVal) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A single Toast built on the application context is kept. A new message replaces the text of
     * the showing toast instead of queueing another one.
     */
    private static Toast toast;
    public static void showToast(String message) {
        // 如果前一个toast没显示完毕，显示最新的toast内容
        if (toast != null) {
            toast.setText(message);
        } else {
            toast = Toast.makeText(BaseApplication.getInstance(),message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    public static boolean isEmpty(List list){
        return list == null || list.size() <= 0;
    }
}
