/*
 * Request model whose only content is the WeChat authorization code sent when binding an account.
 */
package com.solsalor.common.data.bean.request;

import com.solsalor.common.data.http.BaseRequestModel;

/**
 * Description : 绑定微信的授权码
 */

public class BindWechatRequest extends BaseRequestModel {
    private String code;

    public BindWechatRequest(String code) {
        this.code = code;
    }
}
