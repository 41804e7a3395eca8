/*
 * Hooks the request layer calls on its owner: progress display, login redirection, error text, and
 * addSubscribe. addSubscribe receives each call's Disposable so the owner can cancel it.
 * loadDataError defaults to a no-op, so implementers may skip it.
 */
package com.solsalor.common.data.http;

import io.reactivex.disposables.Disposable;

/**
 * 网络请求成功或失败的统一回调
 */
public interface BusinessCallBack {
    default void loadDataError(String errorMessage) {
    }

    void showProgress();

    void addSubscribe(Disposable disposable);

    void dismissProgress();

    void toLogin(String message);

}
