/*
 * Fetches the list of cartoon categories. getObservable builds ApiService from the given Retrofit
 * instance and returns its getCategories call, which takes no request parameters.
 */
package com.solsalor.health.service;

import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.bean.CartoonCategoryBean;
import com.solsalor.common.data.http.BaseRequestModel;
import com.solsalor.common.data.http.BaseResidentService;
import com.solsalor.common.data.http.BaseResponseModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Retrofit;

public class CartoonCategoryService extends BaseResidentService<List<CartoonCategoryBean>, BaseRequestModel> {

    @Override
    public Observable<BaseResponseModel<List<CartoonCategoryBean>>> getObservable(Retrofit retrofit) {
        return retrofit.create(ApiService.class).getCategories();
    }
}
