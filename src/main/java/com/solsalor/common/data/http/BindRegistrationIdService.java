/*
 * Sends the push registration ID, device type and app version to the resident server. The request
 * is built once in the constructor, so it holds the values current when the object is created.
 * getObservable only wires that request into ApiService.
 */
package com.solsalor.common.data.http;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.solsalor.common.BaseApplication;
import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.bean.request.BindRegistrationIdRequest;
import com.solsalor.common.utils.AppUtils;

import io.reactivex.Observable;

import retrofit2.Retrofit;

/**
 * Description : 设备登录成功之后需要绑定推送服务的注册码
 */

public class BindRegistrationIdService extends BaseResidentService<Object, BindRegistrationIdRequest> {

    public BindRegistrationIdService() {
        // The token stored on BaseApplication is used first; the code falls back to JPush's
        // registration ID only when that token is null or empty.
        String registrationID = BaseApplication.getInstance().getToken();

        if (TextUtils.isEmpty(registrationID)) {
            registrationID = JPushInterface.getRegistrationID(BaseApplication.getInstance());
        }

        // deviceType is always 1 for requests made by this class, and the version comes from
        // AppUtils at construction time.
        request = new BindRegistrationIdRequest(registrationID, 1, AppUtils.getAppVersion(BaseApplication.getInstance()));
    }

    @Override
    public Observable<BaseResponseModel<Object>> getObservable(Retrofit retrofit) {
        return retrofit.create(ApiService.class).bindRegistrationId(request);
    }
}
