package com.solsalor.basic.services;

import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.bean.request.BindWechatRequest;
import com.solsalor.common.data.http.BaseResidentService;
import com.solsalor.common.data.http.BaseResponseModel;

import io.reactivex.e_2;

import retrofit2.m;

public class BindWechatService extends BaseResidentService<Object, BindWechatRequest> {
    /**
     * Chooses the endpoint: true binds the account and false unbinds it.
     */
    private boolean isBind;

    public BindWechatService(String wxCode, boolean isBind) {
        this.isBind = isBind;
        // The request is built in either case, but the unbind call sends no body.
        request = new BindWechatRequest(wxCode);
    }

    @Override
    public e_2<BaseResponseModel<Object>> getObservable(m retrofit) {
        if (isBind) {
            // 绑定微信
            return retrofit.a(ApiService.class).bindWechat(request);
        } else {
            return retrofit.a(ApiService.class).unbindWechat();
        }
    }
}
