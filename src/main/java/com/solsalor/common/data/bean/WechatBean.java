/*
 * Plain holder for four values: residentId, token, uuid and the bind flag. It only stores and
 * returns them, and each field stays null or false until set. The boolean getter uses the JavaBean
 * isBind form.
 */
package com.solsalor.common.data.bean;

/**
 * Description : 微信扫码登录后返回的数据，如果已经绑定过微信信息，直接返回登录凭证。否则返回uuid
 */
public class WechatBean {
    private String residentId;
    private String token;
    private String uuid;
    private boolean bind;

    public String getResidentId() {
        return residentId;
    }

    public String getToken() {
        return token;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public void setResidentId(String residentId) {
        this.residentId = residentId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
