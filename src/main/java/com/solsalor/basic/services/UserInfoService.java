package com.solsalor.basic.services;

import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.bean.UserInfoBean;
import com.solsalor.common.data.http.BaseRequestModel;
import com.solsalor.common.data.http.BaseResidentService;
import com.solsalor.common.data.http.BaseResponseModel;

import io.reactivex.e_2;

import retrofit2.m;

/**
 * 用户信息接口
 */
public class UserInfoService extends BaseResidentService<UserInfoBean, BaseRequestModel> {

    @Override
    public e_2<BaseResponseModel<UserInfoBean>> getObservable(m retrofit) {
        return retrofit.a(ApiService.class).getUserInfo();
    }
}
