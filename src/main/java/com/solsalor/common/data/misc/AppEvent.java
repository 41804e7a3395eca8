/*
 * Event object sent through RxBus, carrying an int code and an optional message; clearLogin posts
 * code 100.
 */
package com.solsalor.common.data.misc;

public class AppEvent {

    private int code;
    private String message;

    public AppEvent(int code) {
        // Leaves message null.
        this(code, null);
    }

    public AppEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
