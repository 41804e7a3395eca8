/*
 * Null-safe emptiness checks. isBlank also counts whitespace-only strings as empty.
 */
package com.solsalor.common.utils;

public class StringUtils {
    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }

    public static boolean isBlank(String str) {
        // trim strips characters at or below space.
        return (str == null || str.trim().length() == 0);
    }
}
