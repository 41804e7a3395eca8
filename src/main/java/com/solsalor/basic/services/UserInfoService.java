/*
 * Fetches the current user's profile as a UserInfoBean through ApiService.getUserInfo, with no
 * request body. UserFragment uses it to fill its header.
 */
package com.solsalor.basic.services;

import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.bean.UserInfoBean;
import com.solsalor.common.data.http.BaseRequestModel;
import com.solsalor.common.data.http.BaseResidentService;
import com.solsalor.common.data.http.BaseResponseModel;

import io.reactivex.Observable;

import retrofit2.Retrofit;

/**
 * 用户信息接口
 */
public class UserInfoService extends BaseResidentService<UserInfoBean, BaseRequestModel> {

    @Override
    public Observable<BaseResponseModel<UserInfoBean>> getObservable(Retrofit retrofit) {
        return retrofit.create(ApiService.class).getUserInfo();
    }
}
