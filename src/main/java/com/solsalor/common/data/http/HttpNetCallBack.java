/*
 * Abstract callback that receives a parsed payload; its failure, cache and error hooks default to
 * no-ops.
 */
package com.solsalor.common.data.http;

/**
 * @Description: 网络请求返回数据回调
 */
public abstract class HttpNetCallBack<T> {

    public abstract void onResponse(T response);

    public void onFailure(Throwable t) {
    }

    public void onCache(String cache) {
    }

    public void onError(Throwable t) {
    }
}
