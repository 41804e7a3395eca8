package com.solsalor.common.utils;

import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.http.BaseResponseModel;
import com.solsalor.common.data.http.BaseService;

import io.reactivex.e_2;

import retrofit2.m;

public class ApiRequestService extends BaseService {
  
    private String endpoint;

    /**
     * endpoint is passed unchanged to uploadLog each time getObservable builds the request.
     */
    public ApiRequestService(String endpoint){
        this.endpoint = endpoint;
    }

    @Override
    public e_2<BaseResponseModel<String>> getObservable(m retrofit) {
        return retrofit.a(ApiService.class)
                .uploadLog(endpoint);
    }

}
