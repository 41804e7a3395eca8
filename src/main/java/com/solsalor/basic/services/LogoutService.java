package com.solsalor.basic.services;

import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.http.BaseRequestModel;
import com.solsalor.common.data.http.BaseResidentService;
import com.solsalor.common.data.http.BaseResponseModel;

import io.reactivex.e_2;

import retrofit2.m;

/**
 * Logs out with a bare call; no request body is built or sent.
 */
public class LogoutService extends BaseResidentService<Object, BaseRequestModel> {
    @Override
    public e_2<BaseResponseModel<Object>> getObservable(m retrofit) {
        return retrofit.a(ApiService.class).logout();
    }
}
