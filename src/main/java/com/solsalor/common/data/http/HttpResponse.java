/*
 * Observes a request stream whose items carry a code, message and data. It shows progress on
 * subscribe and hides it on an item, an error or completion, but only when the service asks for
 * progress and has a business callback. A code of "000000" with non-null data goes to the net
 * callback's onResponse, and codes "200000" and "200006" go to the business callback's login hook.
 * Any other code goes to onError, a toast and loadDataError. Transport errors reach onFailure and
 * show a toast unless the service is a SilentService.
 */
package com.solsalor.common.data.http;

import com.solsalor.common.utils.SilentService;
import com.solsalor.common.utils.CommonUtils;

import io.reactivex.observers.DisposableObserver;

public class HttpResponse<T extends BaseResponseModel> extends DisposableObserver<T> {
    private BaseService mBaseService;

    private static String TAG = "retrofit http : ";

    public HttpResponse(BaseService baseService) {
        mBaseService = baseService;
    }

    private void dismissProgress() {
        if (mBaseService.isShowProgress() && mBaseService.getBusinessCallBack() != null) {
            mBaseService.getBusinessCallBack().dismissProgress();
        }
    }

    private void showProgress() {
        if (mBaseService.isShowProgress() && mBaseService.getBusinessCallBack() != null) {
            mBaseService.getBusinessCallBack().showProgress();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        showProgress();
    }

    @Override
    public void onComplete() {
        dismissProgress();
    }

    @Override
    public void onError(Throwable e) {
        if (mBaseService.getNetCallBack() != null) {
            mBaseService.getNetCallBack().onFailure(e);
        }
        dismissProgress();
        if (!(mBaseService instanceof SilentService)) {
            CommonUtils.showToast("网络连接出了点问题，请稍后再试...");
        }
    }


    @Override
    public void onNext(T response) {
        dismissProgress();
        HttpNetCallBack callBack = mBaseService.getNetCallBack();
        // Failure branch: a null response, or a code that is null or not "000000". Callbacks are
        // told only when both response and code exist; otherwise a generic toast is the only
        // signal.
        if (response == null || response.getCode() == null
                || !response.getCode().equals("000000")) {
            if (response != null && response.getCode() != null) {
                // 200000 / 200006 需要重新登录
                if ("200000".equals(response.getCode()) || "200006".equals(response.getCode())) {
                    // Returning here means a re-login code skips onError, the toast and
                    // loadDataError.
                    toLogin(response.getMessage());
                    return;
                }
                if (callBack != null) {
                    // The exception message joins code and message with a colon, e.g. "100001:bad
                    // input".
                    String msg = response.getCode() + ":" + response.getMessage();
                    callBack.onError(new Exception(msg));
                }
                CommonUtils.showToast(response.getMessage());
                if (mBaseService.getBusinessCallBack() != null) {
                    mBaseService.getBusinessCallBack().loadDataError(response.getCode());
                }
            } else {
                CommonUtils.showToast("网络连接出了点问题，请稍后再试...");
            }
            return;
        } else if (callBack == null) {
            return;
        }
        // Null data on a success code shows a toast instead of calling onResponse, so the callback
        // never receives null.
        if (response.getData() != null) {
            callBack.onResponse(response.getData());
        } else
            CommonUtils.showToast("数据异常");

    }

    public void toLogin(String message) {
        if (mBaseService.getBusinessCallBack() != null) {
            mBaseService.getBusinessCallBack().toLogin(message);
        }
    }
}
