package com.solsalor.basic.services;

import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.bean.LoginBean;
import com.solsalor.common.data.bean.request.LoginRequest;
import com.solsalor.common.data.http.BaseResidentService;
import com.solsalor.common.data.http.BaseResponseModel;

import io.reactivex.Observable;

import retrofit2.Retrofit;

public class LoginService extends BaseResidentService<LoginBean, LoginRequest> {

    /**
     * The constructor order (phone, name) differs from the LoginRequest order (phone, code,
     * name); keep them matched when editing.
     */
    public LoginService(String phone, String name, String code, String uuid) {
        request = new LoginRequest(phone, code, name);
        // The uuid is set apart from the constructor arguments.
        request.setUuid(uuid);
    }

    @Override
    public Observable<BaseResponseModel<LoginBean>> getObservable(Retrofit retrofit) {
        return retrofit.create(ApiService.class).login(request);
    }
}
