/*
 * Request model carrying only the WeChat authorization code used to log in.
 */
package com.solsalor.common.data.bean.request;

import com.solsalor.common.data.http.BaseRequestModel;

/**
 * Description : 微信登录的授权码
 */

public class WechatRequest extends BaseRequestModel {
    private String code;

    public WechatRequest(String code) {
        this.code = code;
    }
}
