/*
 * Contract for reading, replacing and clearing the stored login, with login state derived from it.
 */
package com.solsalor.common.data;

import com.solsalor.common.data.bean.LoginBean;

/**
 * 用户会话管理
 */
public interface UserSession {
    LoginBean getLogin();

    void setLogin(LoginBean loginBean);

    boolean isLoggedIn();

    void clearLogin();
}
