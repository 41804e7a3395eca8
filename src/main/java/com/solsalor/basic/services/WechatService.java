/*
 * Signs the user in with a WeChat authorisation code. The code is wrapped in a WechatRequest at
 * construction and sent to ApiService.wechatLogin, which returns a WechatBean.
 */
package com.solsalor.basic.services;

import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.bean.WechatBean;
import com.solsalor.common.data.bean.request.WechatRequest;
import com.solsalor.common.data.http.BaseResidentService;
import com.solsalor.common.data.http.BaseResponseModel;

import io.reactivex.Observable;

import retrofit2.Retrofit;

public class WechatService extends BaseResidentService<WechatBean, WechatRequest> {

    public WechatService(String wxCode) {
        request = new WechatRequest(wxCode);
    }

    @Override
    public Observable<BaseResponseModel<WechatBean>> getObservable(Retrofit retrofit) {

        return retrofit.create(ApiService.class).wechatLogin(request);
    }
}
