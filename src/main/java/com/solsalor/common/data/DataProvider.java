/*
 * Gives callers the session as the UserSession interface, backed by the LocalUserSession
 * singleton.
 */
package com.solsalor.common.data;

/**
 * 数据提供入口
 */
public class DataProvider {
    public static UserSession getSession() {
        return LocalUserSession.getInstance();
    }
}
