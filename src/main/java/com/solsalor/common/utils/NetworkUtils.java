/*
 * Answers whether a network is connected, based on ConnectivityManager's active network.
 * getActiveNetwork is package-private so that DeviceUtils can reuse the same lookup.
 */
package com.solsalor.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or no network is active; isNetworkAvailable treats
        // both cases as false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
