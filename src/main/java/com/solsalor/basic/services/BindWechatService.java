/*
 * Binds or unbinds the user's WeChat account, with the choice fixed at construction. The WeChat
 * code is always wrapped in a BindWechatRequest, but getObservable sends it only when binding. The
 * unbind call takes no body.
 */
package com.solsalor.basic.services;

import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.bean.request.BindWechatRequest;
import com.solsalor.common.data.http.BaseResidentService;
import com.solsalor.common.data.http.BaseResponseModel;

import io.reactivex.Observable;

import retrofit2.Retrofit;

public class BindWechatService extends BaseResidentService<Object, BindWechatRequest> {
    private boolean isBind;

    public BindWechatService(String wxCode, boolean isBind) {
        this.isBind = isBind;
        request = new BindWechatRequest(wxCode);
    }

    @Override
    public Observable<BaseResponseModel<Object>> getObservable(Retrofit retrofit) {
        // isBind is final in practice, so one instance always makes the same call each time it is
        // subscribed.
        if (isBind) {
            // 绑定微信
            return retrofit.create(ApiService.class).bindWechat(request);
        } else {
            return retrofit.create(ApiService.class).unbindWechat();
        }
    }
}
