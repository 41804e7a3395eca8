/*
 * Login result from login and the value LocalUserSession caches and stores as JSON.
 */
package com.solsalor.common.data.bean;

/**
 * 登录信息
 */
public class LoginBean {

    private String mobile;
    private String residentId;
    private String token;

    public String getMobile() {
        return mobile;
    }

    public String getResidentId() {
        return residentId;
    }

    public String getToken() {
        return token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setResidentId(String residentId) {
        this.residentId = residentId;
    }

    public void setToken(String token) {
        // A null token becomes an empty string; fields filled by Gson reflection skip this setter.
        this.token = token == null ? "" : token;
    }
}
