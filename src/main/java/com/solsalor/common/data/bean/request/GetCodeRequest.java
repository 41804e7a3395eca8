/*
 * Request model carrying the phone number a verification code is asked for; the constructor fixes
 * the value.
 */
package com.solsalor.common.data.bean.request;

import com.solsalor.common.data.http.BaseRequestModel;

/**
 * Description : 获取验证码的手机号
 */

public class GetCodeRequest extends BaseRequestModel {
    private String phone;

    public GetCodeRequest(String phone) {
        this.phone = phone;
    }
}
