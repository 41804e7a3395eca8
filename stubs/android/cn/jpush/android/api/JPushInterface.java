// Stand-in for the JPush client SDK (not served by any registry): only the members this app calls.
package cn.jpush.android.api;

import android.content.Context;

/** No push service is built in: nothing is registered and there is never a registration id. */
public final class JPushInterface {

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** Always "", as before a real registration has happened. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
