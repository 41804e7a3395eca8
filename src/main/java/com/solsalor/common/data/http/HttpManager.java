/*
 * Lazily created singleton that runs every request committed through BaseDecoratorService. It
 * keeps one OkHttp builder and one Retrofit builder and updates them per call from the request's
 * timeout, base URL and retry count. It then builds a Retrofit, hands it to the request's
 * getObservable, and adds HttpRetry, io-thread subscription and main-thread delivery. The chain is
 * subscribed with an HttpResponse, which is cast to Disposable and returned as the call's handle.
 * Because the builders are shared, settings from one call persist into the next unless
 * overwritten.
 */
package com.solsalor.common.data.http;

import android.util.Log;

import com.solsalor.common.BaseApplication;
import com.solsalor.common.utils.CommonUtils;
import com.solsalor.common.utils.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Description : 单例，获取HTTP请求配置
 */
@SuppressWarnings("ALL")
public class HttpManager {

    private static final String TAG = "[HttpManager]";

    /**
     * 自定义单例
     */
    private static volatile HttpManager instance;

    private OkHttpClient.Builder okHttpBuilder;
    private Retrofit.Builder retrofitBuilder;

    //重试次数
    private int retryTime;
    //连接超时时长x秒
    private int connectionTime;
    //重试延迟时间
    private int retryGapTime;

    /**
     * retryTime is overwritten by each doHttpDeal call, while retryGapTime stays 10 for every
     * request.
     */
    private HttpManager() {
        retryTime = 1;
        connectionTime = 10;
        retryGapTime = 10;

        //okhttp
        okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder
                .writeTimeout(connectionTime, TimeUnit.SECONDS)     //设置写入超时时间
                .connectTimeout(connectionTime, TimeUnit.SECONDS)     //设置连接超时时间
                .addInterceptor(new MyInterceptor());

        //retrofit
        retrofitBuilder = new Retrofit.Builder()
                .client(okHttpBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    /**
     * 自定义单例模式
     */
    public static HttpManager getInstance() {
        // Double-checked locking: volatile on instance ensures other threads see a fully
        // constructed object, and the second check inside the lock stops two threads from both
        // creating one.
        if (null == instance) {
            synchronized (HttpManager.class) {
                if (null == instance) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 真正处理网络请求入口
     *
     * @param netRequest 网络请求的业务类
     * @return 请求句柄，如果无网络的情况下返回null
     */
    @SuppressWarnings("unchecked")
    public Disposable doHttpDeal(BaseService netRequest) {
        //0.检查网络状态
        boolean isAvailable = NetworkUtils.isNetworkAvailable(BaseApplication.getInstance());
        Log.i(TAG, "doHttpDeal() : isNetworkAvailable = " + isAvailable);
        // Without a network, a toast is shown and null is returned. getObservable is never called,
        // so no request is sent.
        if (!isAvailable) {
            CommonUtils.showToast("未检测到有效网络，请确认网络是否开启");
            return null;
        }

        //1.设置请求时间（OkHttpClient）
        if (0 != netRequest.getConnectionTime()) {
            // Reached only when connectionTime is non-zero. With 0, the shared builder keeps the
            // timeouts of the last call, so a 0 request made after a 20 request still uses 20
            // seconds.
            okHttpBuilder.writeTimeout(netRequest.getConnectionTime(), TimeUnit.SECONDS)     //设置写入超时时间
                    .connectTimeout(netRequest.getConnectionTime(), TimeUnit.SECONDS);     //设置连接超时时间
            // The Retrofit builder holds an already built client, so the client must be rebuilt
            // here for the new timeouts to take effect.
            retrofitBuilder.client(okHttpBuilder.build());
        }

        //2.设置请求URL（Retrofit）
        retrofitBuilder.baseUrl(netRequest.getBaseUrl());

        //3.设置请求重试的次数及间隔
        retryTime = netRequest.getRetryTime();

        //发起请求并返回句柄
        return (Disposable) netRequest.getObservable(retrofitBuilder.build())
                .retryWhen(new HttpRetry(retryTime, retryGapTime))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpResponse(netRequest));
    }

    /**
     * Returns the shared builder itself, so changes made through it carry into later doHttpDeal
     * calls.
     */
    public Retrofit.Builder getRetrofitBuilder() {
        return retrofitBuilder;
    }

}
