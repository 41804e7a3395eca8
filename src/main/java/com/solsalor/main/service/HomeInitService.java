/*
 * Fetches the home init data, typed as HomeInitDataBean, through ApiService.getInitData with no
 * request parameters. BaseResidentService runs the call; this class only supplies the Retrofit
 * observable.
 */
package com.solsalor.main.service;

import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.bean.HomeInitDataBean;
import com.solsalor.common.data.http.BaseRequestModel;
import com.solsalor.common.data.http.BaseResidentService;
import com.solsalor.common.data.http.BaseResponseModel;

import io.reactivex.Observable;

import retrofit2.Retrofit;

/**
 * 首页初始化数据(未读消息数)
 */
public class HomeInitService extends BaseResidentService<HomeInitDataBean, BaseRequestModel> {

    @Override
    public Observable<BaseResponseModel<HomeInitDataBean>> getObservable(Retrofit retrofit) {
        return retrofit.create(ApiService.class).getInitData();
    }
}
