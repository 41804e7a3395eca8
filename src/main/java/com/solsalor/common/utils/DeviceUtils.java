/*
 * Collects device and network facts as plain strings for requests to send. Lookups wrapped in try
 * blocks turn a failure into an empty string. The network type comes from
 * NetworkUtils.getActiveNetwork. The identifier from getUuid is kept in SharedPreferences, so the
 * first call creates it and every later call returns the same value.
 */
package com.solsalor.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.solsalor.common.BaseApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备信息. Every request reads these, so none of them throws: a value that can't be read is "".
 */
public class DeviceUtils {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getIpAddress(Context context) {
        try {
            // Walks every interface and each of its addresses and returns the first one that is
            // IPv4 and not loopback. IPv6 addresses are skipped, and ties go to whichever
            // interface NetworkInterface lists first.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when there are no interfaces, when nothing matches, or when the lookup threw.
        return "";
    }

    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width comes first, so a portrait screen of 1080 by 1920 pixels gives "1080*1920".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /**
     * The IMEI needs READ_PHONE_STATE and is closed to apps from API 29 on.
     */
    public static String getImei() {
        try {
            TelephonyManager manager = (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager and a null id both end as "". A SecurityException thrown
            // when the permission is absent falls through to the catch.
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getNetworkOperatorName();
        return operator == null ? "" : operator;
    }

    public static String getNetworkType(Context context) {
        NetworkInfo info = NetworkUtils.getActiveNetwork(context);
        // A missing or disconnected network yields "NONE" rather than "". Otherwise the result is
        // the framework's type name, such as "WIFI" or "MOBILE".
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                // Only six-byte hardware addresses count; interfaces that return null or another
                // length are skipped. Each byte prints as two upper-case hex digits, so bytes 0x0a
                // and 0xff become 0A and FF.
                if (mac != null && mac.length == 6) {
                    return String.format("%02X:%02X:%02X:%02X:%02X:%02X", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * APP生成的UUID, made once and kept with the app's data.
     */
    public static String getUuid() {
        SharedPreferences prefs = BaseApplication.getInstance().getSharedPreferences("share_data", Context.MODE_PRIVATE);
        String uuid = prefs.getString("app_uuid", "");
        // An empty string means nothing is stored yet. A random UUID is then made and saved with
        // apply, which writes asynchronously, and it persists across restarts.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("app_uuid", uuid).apply();
        }
        return uuid;
    }
}
