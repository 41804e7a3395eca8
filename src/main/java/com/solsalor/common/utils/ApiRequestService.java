/*
 * Wraps one log body as a silent request. The body is fixed when the object is built, and
 * getObservable turns it into the upload call against whatever Retrofit instance the caller
 * supplies.
 */
package com.solsalor.common.utils;

import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.http.BaseResponseModel;
import com.solsalor.common.data.http.BaseService;

import io.reactivex.Observable;

import retrofit2.Retrofit;

public class ApiRequestService extends BaseService implements SilentService {
  
    private String body;

    /**
     * body is passed unchanged to uploadLog each time getObservable builds the request.
     */
    public ApiRequestService(String body){
        this.body = body;
    }

    @Override
    public Observable<BaseResponseModel<String>> getObservable(Retrofit retrofit) {
        // A fresh ApiService proxy is created on every call.
        return retrofit.create(ApiService.class)
                .uploadLog(body);
    }

}
