/*
 * Requests one page of latest contents by page number and size; the payload is the list itself.
 * Both numbers are fixed at construction, so each page needs a new instance. HomeFragment passes
 * its nextPage counter and a size of 10.
 */
package com.solsalor.main.service;

import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.bean.HomePageDataBean.EduContentStruct;
import com.solsalor.common.data.http.BaseRequestModel;
import com.solsalor.common.data.http.BaseResidentService;
import com.solsalor.common.data.http.BaseResponseModel;

import java.util.ArrayList;

import io.reactivex.Observable;

import retrofit2.Retrofit;

/**
 * 最新内容分页
 */
public class LatestEduContentService extends BaseResidentService<ArrayList<EduContentStruct.EduContentBean>, BaseRequestModel> {
    private int pageNo;
    private int pageSize;

    public LatestEduContentService(int pageNo, int pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    public Observable<BaseResponseModel<ArrayList<EduContentStruct.EduContentBean>>> getObservable(Retrofit retrofit) {
        return retrofit.create(ApiService.class).getLatestEduContent(pageNo, pageSize);
    }
}
