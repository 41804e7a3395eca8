/*
 * Wraps one of two private SharedPreferences files, obtained from BaseApplication.getInstance() on
 * each construction. The no-argument constructor uses share_account, and passing true selects
 * share_data. Writes use apply, so the in-memory value changes at once and the disk write finishes
 * later.
 */
package com.solsalor.common.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.solsalor.common.BaseApplication;

/**
 * 偏好设置
 */
public class PrefsStore {
    private final SharedPreferences prefs;

    public PrefsStore() {
        this(false);
    }

    public PrefsStore(boolean share) {
        prefs = share ?
                BaseApplication.getInstance().getSharedPreferences("share_data", Context.MODE_PRIVATE)
                : BaseApplication.getInstance().getSharedPreferences("share_account", Context.MODE_PRIVATE);
    }

    public void saveLastCodeTime() {
        // Stores the current wall-clock time in milliseconds; this class has no getter for it.
        prefs.edit().putLong("last_get_code_time", System.currentTimeMillis()).apply();
    }

    public void saveLastUpdateVersion(int versionCode) {
        prefs.edit().putInt("last_update_version", versionCode).apply();
    }

    public void saveLoginJson(String loginJson) {
        // The key is named token but holds the whole LoginBean JSON that LocalUserSession writes.
        prefs.edit().putString("token", loginJson).apply();
    }

    public String getLoginJson() {
        // An absent login reads as an empty string.
        return prefs.getString("token", "");
    }

    public int getLastUpdateVersion() {
        // Returns 0 when saveLastUpdateVersion has never been called on this file.
        return prefs.getInt("last_update_version", 0);
    }
}
