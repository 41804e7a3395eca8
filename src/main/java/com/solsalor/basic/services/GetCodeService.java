package com.solsalor.basic.services;

import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.bean.request.GetCodeRequest;
import com.solsalor.common.data.http.BaseResidentService;
import com.solsalor.common.data.http.BaseResponseModel;

import io.reactivex.e_2;

import retrofit2.m;

/**
 * Requests a verification code for the given phone number.
 */
public class GetCodeService extends BaseResidentService<Object, GetCodeRequest> {

    public GetCodeService(String phone) {
        // The number is passed through unchecked; format validation, if any, happens elsewhere.
        request = new GetCodeRequest(phone);
    }

    @Override
    public e_2<BaseResponseModel<Object>> getObservable(m retrofit) {

        return retrofit.a(ApiService.class).requestCode(request);
    }
}
