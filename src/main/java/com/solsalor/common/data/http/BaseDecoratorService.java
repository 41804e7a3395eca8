/*
 * Base for request classes that add optional listener hooks on top of BaseService. The constructor
 * calls setBaseUrl, then installs an HttpNetCallBack whose four events go to onLocalResponse,
 * onLocalCache, onLocalError and onLocalFailure. Each of these forwards to a listener only if one
 * was set. Callers chain the fluent setters and then call commit, which passes this object to
 * HttpManager.doHttpDeal. A subclass supplies getObservable and usually fills request.
 */
package com.solsalor.common.data.http;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import retrofit2.Retrofit;

/**
 * Description : 装饰器模式，抽象业务部分
 */
@SuppressWarnings("unused")
public abstract class BaseDecoratorService<T, S extends BaseRequestModel> extends BaseService {

    private static final String TAG = "BaseDecoratorService";

    public interface Cache {
        void onCache(String cacheData);
    }

    public interface Error {
        void onError(Throwable error);
    }

    public interface Failure {
        void onFailure(Throwable error);
    }

    public interface Response<T> {
        void onResponse(T data);
    }

    protected Cache cache;
    protected Error error;
    protected Failure failure;
    protected Response<T> response;
    protected S request;

    /**
     * setBaseUrl is an abstract call made from this constructor, before any subclass constructor
     * body runs. Implementations must therefore not read subclass fields, which still hold default
     * values at this point.
     */
    public BaseDecoratorService() {
        setBaseUrl();
        initNetCallBack();
    }

    /**
     * 初始化handle层
     */
    private void initNetCallBack() {
        HttpNetCallBack<T> netCallBack = new HttpNetCallBack<T>() {

            @Override
            public void onResponse(T data) {
                // Unlike the other three overrides, this one does not call the superclass method
                // first.
                onLocalResponse(data);
            }

            @Override
            public void onCache(String cacheData) {
                super.onCache(cacheData);
                onLocalCache(cacheData);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                onLocalError(error);
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                onLocalFailure(error);
            }

        };

        //设置请求回调
        setNetCallBack(netCallBack);
    }

    /**
     * 模板方法，继承类各自设置自己的请求链接
     */
    protected abstract void setBaseUrl();

    /**
     * 业务数据的回调
     */
    protected void onLocalResponse(T data) {
        // The listener is read when the data arrives, not when commit runs, so setting it after
        // commit but before delivery still takes effect. With no listener the data is dropped.
        if (null != response) {
            response.onResponse(data);
        }
    }

    /**
     * 网络异常的回调
     */
    protected void onLocalError(Throwable error) {
        if (null != this.error) {
            this.error.onError(error);
        }
    }

    /**
     * 缓存数据的回调
     */
    protected void onLocalCache(String cacheData) {
        if (null != cache) {
            cache.onCache(cacheData);
        }
    }

    /**
     * 业务逻辑异常的回调
     */
    protected void onLocalFailure(Throwable error) {
        if (null != failure) {
            failure.onFailure(error);
        }
    }

    /**
     * 操作类（BaseService）设置Observable
     */
    @SuppressWarnings("unchecked")
    @Override
    public abstract Observable<BaseResponseModel<T>> getObservable(Retrofit retrofit);

    /**
     * 开始网络请求
     */
    public void commit() {
        // doHttpDeal returns null when no network is found, and the null check then skips
        // registration. The handle goes to the business callback only if one was set, which lets
        // its owner dispose the call.
        Disposable disposable = HttpManager.getInstance().doHttpDeal(this);
        if (null != disposable && null != mBusinessCallBack) {
            mBusinessCallBack.addSubscribe(disposable);
        }
    }

    /**
     * Each setter returns this so calls chain, e.g. new CheckProtocolService(1,
     * true).setResponse(r).setError(e).commit().
     */
    public BaseDecoratorService<T, S> setResponse(Response<T> response) {
        this.response = response;
        return this;
    }

    public BaseDecoratorService<T, S> setError(Error error) {
        this.error = error;
        return this;
    }

    public BaseDecoratorService<T, S> setFailure(Failure failure) {
        this.failure = failure;
        return this;
    }

    public BaseDecoratorService<T, S> setCache(Cache cache) {
        this.cache = cache;
        return this;
    }

    public BaseDecoratorService<T, S> setProgress(boolean show) {
        setShowProgress(show);
        return this;
    }

    public BaseDecoratorService<T, S> setCallBack(BusinessCallBack callBack) {
        setBusinessCallBack(callBack);
        return this;
    }

}
