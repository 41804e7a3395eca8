/*
 * Marks one message as read. The constructor wraps the message id in a ReadMessageRequest held in
 * the inherited request field, and getObservable sends that request through ApiService's
 * markMessageRead, whose response body is typed as Object.
 */
package com.solsalor.health.service;

import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.bean.request.ReadMessageRequest;
import com.solsalor.common.data.http.BaseResidentService;
import com.solsalor.common.data.http.BaseResponseModel;

import io.reactivex.Observable;

import retrofit2.Retrofit;

public class ReadMessageService extends BaseResidentService<Object, ReadMessageRequest> {
    public ReadMessageService(Long messageId) {
        request = new ReadMessageRequest(messageId);
    }

    @Override
    public Observable<BaseResponseModel<Object>> getObservable(Retrofit retrofit) {
        return retrofit.create(ApiService.class).markMessageRead(request);
    }

}
