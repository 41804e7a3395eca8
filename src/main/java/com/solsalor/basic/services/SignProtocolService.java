package com.solsalor.basic.services;

import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.bean.request.SignProtocolRequest;
import com.solsalor.common.data.http.BaseResidentService;
import com.solsalor.common.data.http.BaseResponseModel;

import io.reactivex.Observable;

import retrofit2.Retrofit;

public class SignProtocolService extends BaseResidentService<Object, SignProtocolRequest> {

    /**
     * The arguments are swapped on the way in: LoginRequest-style order here is (protocolIndex,
     * type), while SignProtocolRequest takes (type, protocolIndex).
     */
    public SignProtocolService(int protocolIndex, int type) {
        request = new SignProtocolRequest(type, protocolIndex);
    }

    @Override
    public Observable<BaseResponseModel<Object>> getObservable(Retrofit retrofit) {
        return retrofit.create(ApiService.class).signProtocol(request);
    }
}
