/*
 * Supplies the observable for the home page data that HomeFragment renders. The request takes no
 * parameters, and BaseResidentService runs it and delivers the HomePageDataStruct to the response
 * handler the caller set.
 */
package com.solsalor.main.service;

import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.bean.HomePageDataBean.HomePageDataStruct;
import com.solsalor.common.data.http.BaseRequestModel;
import com.solsalor.common.data.http.BaseResidentService;
import com.solsalor.common.data.http.BaseResponseModel;

import io.reactivex.Observable;

import retrofit2.Retrofit;

/**
 * 首页数据(轮播图, 分类, 最新内容)
 */
public class HomePageService extends BaseResidentService<HomePageDataStruct, BaseRequestModel> {

    @Override
    public Observable<BaseResponseModel<HomePageDataStruct>> getObservable(Retrofit retrofit) {
        return retrofit.create(ApiService.class).getHomePage();
    }
}
