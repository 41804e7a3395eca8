/*
 * Holds the per-request settings that HttpManager reads when it builds and runs a call: base URL,
 * timeouts, retry count, progress and cache flags, and the two callbacks. Subclasses supply the
 * Observable for one API call through getObservable. Each instance owns its own settings, while
 * HttpManager applies them to builders it shares across calls.
 */
package com.solsalor.common.data.http;

import com.solsalor.common.Constants;

import io.reactivex.Observable;

import retrofit2.Retrofit;

/**
 * Description : 网络请求BaseService
 */
@SuppressWarnings("unused")
public abstract class BaseService {

    private boolean showProgress;
    private boolean cache;
    private boolean cancel;
    private String baseUrl;
    protected BusinessCallBack mBusinessCallBack;
    /**
     * Holds the adapter installed by BaseDecoratorService. It is a raw type, so the response type
     * is not checked here.
     */
    protected HttpNetCallBack mNetCallBack;
    private int connectionTime;
    private int retryTime;
    private int cookieNetWorkTime;
    private int cookieNoNetWorkTime;

    /**
     * Defaults: progress is shown, the base URL is the resident URL, connection time is 10
     * (HttpManager applies it in seconds), retries are 2 and the network cookie time is 60.
     */
    public BaseService() {
        showProgress = true;
        baseUrl = Constants.residentUrl;
        connectionTime = 10;
        retryTime = 2;
        cookieNetWorkTime = 60;
        // 24 * 60 * 60 * 30 evaluates to 2,592,000, which fits easily in an int.
        cookieNoNetWorkTime = 24 * 60 * 60 * 30;

    }

    /**
     * 模板方法，继承类返回Observable
     */
    public abstract Observable getObservable(Retrofit retrofit);

    /**
     * 设置请求的base地址
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * 设置业务回调
     */
    public void setBusinessCallBack(BusinessCallBack callBack) {
        this.mBusinessCallBack = callBack;
    }

    public void setNetCallBack(HttpNetCallBack callBack) {
        this.mNetCallBack = callBack;
    }

    public BusinessCallBack getBusinessCallBack() {
        return mBusinessCallBack;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public boolean isCancel() {
        return cancel;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getConnectionTime() {
        return connectionTime;
    }

    /**
     * Zero is a special value: HttpManager skips applying timeouts when this returns 0, so the
     * timeouts its shared builder last held stay in force.
     */
    public void setConnectionTime(int connectionTime) {
        this.connectionTime = connectionTime;
    }

    public int getRetryTime() {
        return retryTime;
    }

    /**
     * HttpManager reads this value per call and passes it, with its own gap time, to HttpRetry.
     */
    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    public int getCookieNetWorkTime() {
        return cookieNetWorkTime;
    }

    public int getCookieNoNetWorkTime() {
        return cookieNoNetWorkTime;
    }

    public void setCookieNetWorkTime(int cookieNetWorkTime) {
        this.cookieNetWorkTime = cookieNetWorkTime;
    }

    public void setCookieNoNetWorkTime(int cookieNoNetWorkTime) {
        this.cookieNoNetWorkTime = cookieNoNetWorkTime;
    }

    public HttpNetCallBack getNetCallBack() {
        return mNetCallBack;
    }
}
