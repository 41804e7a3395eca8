/*
 * Queries the resident server for protocol status by type and returns a ProtocolBean. The
 * constructor maps the boolean to the onlyShow integer: true gives 2 and false gives 1. For
 * example, new CheckProtocolService(3, true) calls getProtocol(3, 2).
 */
package com.solsalor.common.data.http;

import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.bean.ProtocolBean;

import io.reactivex.Observable;

import retrofit2.Retrofit;

/**
 * Description : 查询协议是否已签署
 */

public class CheckProtocolService extends BaseResidentService<ProtocolBean, BaseRequestModel> {
    private int type;
    private int onlyShow;

    public CheckProtocolService(int type, boolean unSigned) {
        this.type = type;
        onlyShow = unSigned ? 2 : 1;
    }

    @Override
    public Observable<BaseResponseModel<ProtocolBean>> getObservable(Retrofit retrofit) {
        return retrofit.create(ApiService.class).getProtocol(type, onlyShow);
    }
}
