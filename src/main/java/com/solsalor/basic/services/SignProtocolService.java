package com.solsalor.basic.services;

import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.bean.request.SignProtocolRequest;
import com.solsalor.common.data.http.BaseResidentService;
import com.solsalor.common.data.http.BaseResponseModel;

import io.reactivex.Observable;

import retrofit2.Retrofit;

public class SignProtocolService extends BaseResidentService<Object, SignProtocolRequest> {

    /**
     * The arguments are swapped on the way in: the order here is (protocolType,
     * protocolId), while SignProtocolRequest takes (protocolId, protocolType).
     */
    public SignProtocolService(int protocolType, int protocolId) {
        request = new SignProtocolRequest(protocolId, protocolType);
    }

    @Override
    public Observable<BaseResponseModel<Object>> getObservable(Retrofit retrofit) {
        return retrofit.create(ApiService.class).signProtocol(request);
    }
}
