/*
 * Parses the text as a long and returns 0 instead of throwing: "42" gives 42, while "abc" or null
 * prints a stack trace and gives 0, which a caller cannot tell apart from a genuine "0".
 */
package com.solsalor.common.data.misc;

public class LongParser {
    private String text;

    public LongParser(String text) {
        this.text = text;
    }

    public long toLong() {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
