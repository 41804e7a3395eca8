package com.solsalor.basic.services;

import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.bean.LoginBean;
import com.solsalor.common.data.bean.request.LoginRequest;
import com.solsalor.common.data.http.BaseResidentService;
import com.solsalor.common.data.http.BaseResponseModel;

import io.reactivex.e_2;

import retrofit2.m;

public class LoginService extends BaseResidentService<LoginBean, LoginRequest> {

    /**
     * The constructor order (sessionId first) differs from the LoginRequest order (phone, code,
     * sessionId); keep them matched when editing.
     */
    public LoginService(String sessionId, String phone, String code, String uuid) {
        request = new LoginRequest(phone, code, sessionId);
        // The uuid is set apart from the constructor arguments.
        request.setUuid(uuid);
    }

    @Override
    public e_2<BaseResponseModel<LoginBean>> getObservable(m retrofit) {
        return retrofit.a(ApiService.class).login(request);
    }
}
