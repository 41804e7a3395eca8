/*
 * Logs the current session out through ApiService.logout. It builds no request body, and its
 * response data is untyped.
 */
package com.solsalor.basic.services;

import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.http.BaseRequestModel;
import com.solsalor.common.data.http.BaseResidentService;
import com.solsalor.common.data.http.BaseResponseModel;

import io.reactivex.Observable;

import retrofit2.Retrofit;

public class LogoutService extends BaseResidentService<Object, BaseRequestModel> {
    @Override
    public Observable<BaseResponseModel<Object>> getObservable(Retrofit retrofit) {
        return retrofit.create(ApiService.class).logout();
    }
}
