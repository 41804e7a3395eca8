/*
 * Submits the user's feedback text. The constructor wraps it in a FeedBackRequest, and
 * getObservable posts it through ApiService.submitFeedback, which yields no typed data.
 */
package com.solsalor.basic.services;

import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.bean.request.FeedBackRequest;
import com.solsalor.common.data.http.BaseResidentService;
import com.solsalor.common.data.http.BaseResponseModel;

import io.reactivex.Observable;

import retrofit2.Retrofit;

public class FeedbackService extends BaseResidentService<Object, FeedBackRequest> {

    public FeedbackService(String feedback) {
        request = new FeedBackRequest(feedback);
    }

    @Override
    public Observable<BaseResponseModel<Object>> getObservable(Retrofit retrofit) {

        return retrofit.create(ApiService.class).submitFeedback(request);
    }
}
