/*
 * Holds the current login in memory and in preferences. getLogin reads the JSON kept by PrefsStore
 * once, caches it in a static field and falls back to an empty-token LoginBean. setLogin replaces
 * the cache, writes it back as JSON and commits a BindRegistrationIdService. clearLogin goes
 * through setLogin with an empty login and then announces the logout on RxBus.
 */
package com.solsalor.common.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.solsalor.common.data.bean.LoginBean;
import com.solsalor.common.data.http.BindRegistrationIdService;
import com.solsalor.common.data.misc.AppEvent;
import com.solsalor.common.data.prefs.PrefsStore;

/**
 * 本地会话管理
 */
public class LocalUserSession implements UserSession {
    private static LocalUserSession instance;
    /**
     * Static cache that getLogin fills once; every later read and write goes through this field
     * rather than preferences.
     */
    private static LoginBean cachedLogin;

    private LocalUserSession() {
    }

    public static LocalUserSession getInstance() {
        if (instance == null) {
            instance = new LocalUserSession();
        }
        return instance;
    }

    @Override
    public LoginBean getLogin() {
        if (cachedLogin == null) {
            try {
                String loginJson = new PrefsStore().getLoginJson();
                cachedLogin = new Gson().fromJson(loginJson, LoginBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Covers a missing value, a parse failure and a null parse result, so getLogin never
            // returns null.
            if (cachedLogin == null) {
                cachedLogin = new LoginBean();
                cachedLogin.setToken("");
                cachedLogin.setResidentId("");
            }
        }
        return cachedLogin;
    }

    @Override
    public void setLogin(LoginBean loginBean) {
        cachedLogin = loginBean;
        // Persisting happens before the registration-id bind, so the bind runs after the new login
        // is already stored.
        new PrefsStore().saveLoginJson(new Gson().toJson(cachedLogin));
        new BindRegistrationIdService().commit();
    }

    @Override
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getLogin().getToken());
    }

    @Override
    public void clearLogin() {
        LoginBean loginBean = new LoginBean();
        loginBean.setToken("");
        loginBean.setResidentId("");
        setLogin(loginBean);
        // Posted only after the empty login is stored, so RxBus observers of AppEvent see
        // isLoggedIn() as false.
        RxBus.getInstance().post(new AppEvent(100));
    }
}
