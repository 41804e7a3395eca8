/*
 * Request model for logging in with a phone verification code and a name. uuid stays null unless
 * setUuid is called, so a plain login carries no WeChat identity.
 */
package com.solsalor.common.data.bean.request;

import com.solsalor.common.data.http.BaseRequestModel;

/**
 * Description : 验证码登录, uuid 为待绑定的微信身份
 */

public class LoginRequest extends BaseRequestModel {
    private String phone;
    private String code;
    private String name;
    private String uuid;

    public LoginRequest(String phone, String code, String name) {
        this.phone = phone;
        this.code = code;
        this.name = name;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
