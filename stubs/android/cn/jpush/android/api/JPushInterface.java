// Stand-in for the JPush client SDK (not served by any registry): only the members this app calls.
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

/**
 * No push service is built in: {@code init} registers this installation by giving it a random
 * registration id, made once and kept for the process, which {@code getRegistrationID} answers.
 */
public final class JPushInterface {

    private static String registrationId = "";

    private JPushInterface() {
    }

    /**
     * Debug logging is never switched on here, unlike JPush, where true turns on its debug log.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static synchronized void init(Context context) {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    /** The id given by {@code init}; "" before it. */
    public static synchronized String getRegistrationID(Context context) {
        return registrationId;
    }
}
