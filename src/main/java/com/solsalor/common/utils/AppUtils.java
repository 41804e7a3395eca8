/*
 * Reads the running app's own version from PackageManager. Both public methods share
 * getPackageInfo, which turns a NameNotFoundException into null. Each method maps that null to a
 * fixed fallback, so callers get neither an exception nor a null.
 */
package com.solsalor.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public class AppUtils {

    /**
     * The versionName of the installed package, "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The versionCode of the installed package as text, "0" when it can't be read.
     */
    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return String.valueOf(info == null ? 0 : info.versionCode);
    }

    /**
     * Looks up this package by its own name with no extra flags.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
