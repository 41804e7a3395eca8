/*
 * Declares the app's HTTP API as a Retrofit interface, so each method maps to one request and
 * returns an RxJava Observable that runs the call when subscribed. Relative paths resolve against
 * the Retrofit base URL, and nearly every result comes wrapped in BaseResponseModel with the
 * payload type as its generic argument. Arguments become request parts by annotation: @Query adds
 * URL parameters, @Path fills a placeholder in the path and @Body serializes a request object.
 * downloadFile is the one method that bypasses the wrapper, and it hands back the raw body.
 */
package com.solsalor.common.data;

import com.solsalor.common.data.bean.CartoonBean;
import com.solsalor.common.data.bean.CartoonCategoryBean;
import com.solsalor.common.data.bean.HomeInitDataBean;
import com.solsalor.common.data.bean.HomePageDataBean.EduContentStruct;
import com.solsalor.common.data.bean.HomePageDataBean.HomePageDataStruct;
import com.solsalor.common.data.bean.LoginBean;
import com.solsalor.common.data.bean.MessageBean;
import com.solsalor.common.data.bean.ProtocolBean;
import com.solsalor.common.data.bean.UserInfoBean;
import com.solsalor.common.data.bean.VersionBean;
import com.solsalor.common.data.bean.WechatBean;
import com.solsalor.common.data.bean.request.BindRegistrationIdRequest;
import com.solsalor.common.data.bean.request.BindWechatRequest;
import com.solsalor.common.data.bean.request.FeedBackRequest;
import com.solsalor.common.data.bean.request.GetCodeRequest;
import com.solsalor.common.data.bean.request.LoginRequest;
import com.solsalor.common.data.bean.request.ReadMessageRequest;
import com.solsalor.common.data.bean.request.SignProtocolRequest;
import com.solsalor.common.data.bean.request.WechatRequest;
import com.solsalor.common.data.http.BaseResponseModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 业务接口API
 */
public interface ApiService {
    /**
     * Fetches the home page data in one call with no arguments.
     */
    @GET("homepage/init")
    Observable<BaseResponseModel<HomePageDataStruct>> getHomePage();

    /**
     * Paged list in which pageNo and pageSize go out as query parameters under the same names, for
     * example latest?pageNo=1&pageSize=20.
     */
    @GET("eduContent/latest")
    Observable<BaseResponseModel<ArrayList<EduContentStruct.EduContentBean>>> getLatestEduContent(@Query("pageNo") int pageNo,
                                                                           @Query("pageSize") int pageSize);

    /**
     * categoryId replaces the {categoryId} segment, so category 3, page 2 of 10 requests
     * eduContent/category/3?pageNo=2&pageSize=10.
     */
    @GET("eduContent/category/{categoryId}")
    Observable<BaseResponseModel<List<CartoonBean>>> getCategoryCartoons(@Path("categoryId") int categoryId,
                                                                  @Query("pageNo") int pageNo,
                                                                  @Query("pageSize") int pageSize);

    @POST("equipment")
    Observable<BaseResponseModel<Object>> bindRegistrationId(@Body BindRegistrationIdRequest request);

    /**
     * Binding uses POST on my/wechat, and unbinding uses DELETE on the same path, so only the HTTP
     * verb tells the two apart.
     */
    @POST("my/wechat")
    Observable<BaseResponseModel<Object>> bindWechat(@Body BindWechatRequest request);

    @POST("feedback")
    Observable<BaseResponseModel<Object>> submitFeedback(@Body FeedBackRequest request);

    @POST("register/code")
    Observable<BaseResponseModel<Object>> requestCode(@Body GetCodeRequest request);

    @POST("register/login")
    Observable<BaseResponseModel<LoginBean>> login(@Body LoginRequest request);

    /**
     * Uses PUT, unlike the POST endpoints, and only the server's copy is updated; MessageBean.read
     * changes the local object on its own.
     */
    @PUT("message")
    Observable<BaseResponseModel<Object>> markMessageRead(@Body ReadMessageRequest request);

    @PUT("protocol")
    Observable<BaseResponseModel<Object>> signProtocol(@Body SignProtocolRequest request);

    @POST("register/login/wechat")
    Observable<BaseResponseModel<WechatBean>> wechatLogin(@Body WechatRequest request);

    @POST("log/trace2")
    Observable<BaseResponseModel<String>> uploadLog(@Body String body);

    /**
     * The Java parameter names differ from the query keys: versionCode goes out as versionNo and
     * appCode goes out as appType.
     */
    @GET("version")
    Observable<BaseResponseModel<VersionBean>> getVersion(@Query("versionNo") String versionCode, @Query("appType") int appCode);

    @GET("eduContent/category")
    Observable<BaseResponseModel<List<CartoonCategoryBean>>> getCategories();

    /**
     * Both arguments are ints sent as query parameters protocolType and onlyView.
     */
    @GET("protocol")
    Observable<BaseResponseModel<ProtocolBean>> getProtocol(@Query("protocolType") int protocolType, @Query("onlyView") int onlyView);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * Logout is a GET with no body or parameters.
     */
    @GET("register/logout")
    Observable<BaseResponseModel<Object>> logout();

    @GET("message")
    Observable<BaseResponseModel<List<MessageBean>>> getMessages(@Query("pageNo") int pageNo,
                                                          @Query("pageSize") int pageSize);

    @GET("my/info")
    Observable<BaseResponseModel<UserInfoBean>> getUserInfo();

    @DELETE("my/wechat")
    Observable<BaseResponseModel<Object>> unbindWechat();

    /**
     * Returns the unread message count held in HomeInitDataBean.
     */
    @GET("init")
    Observable<BaseResponseModel<HomeInitDataBean>> getInitData();
}
