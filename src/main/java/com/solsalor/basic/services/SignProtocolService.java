package com.solsalor.basic.services;

import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.bean.request.SignProtocolRequest;
import com.solsalor.common.data.http.BaseResidentService;
import com.solsalor.common.data.http.BaseResponseModel;

import io.reactivex.e_2;

import retrofit2.m;

public class SignProtocolService extends BaseResidentService<Object, SignProtocolRequest> {

    /**
     * The arguments are swapped on the way in: LoginRequest-style order here is (protocolIndex,
     * type), while SignProtocolRequest takes (type, protocolIndex).
     */
    public SignProtocolService(int protocolIndex, int type) {
        request = new SignProtocolRequest(type, protocolIndex);
    }

    @Override
    public e_2<BaseResponseModel<Object>> getObservable(m retrofit) {
        return retrofit.a(ApiService.class).signProtocol(request);
    }
}
