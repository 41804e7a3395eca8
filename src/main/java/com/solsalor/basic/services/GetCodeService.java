/*
 * Asks the server to send a verification code to a phone number. The number is wrapped in a
 * GetCodeRequest at construction and sent through ApiService.requestCode.
 */
package com.solsalor.basic.services;

import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.bean.request.GetCodeRequest;
import com.solsalor.common.data.http.BaseResidentService;
import com.solsalor.common.data.http.BaseResponseModel;

import io.reactivex.Observable;

import retrofit2.Retrofit;

public class GetCodeService extends BaseResidentService<Object, GetCodeRequest> {

    public GetCodeService(String phone) {
        request = new GetCodeRequest(phone);
    }

    @Override
    public Observable<BaseResponseModel<Object>> getObservable(Retrofit retrofit) {

        return retrofit.create(ApiService.class).requestCode(request);
    }
}
