/*
 * OkHttp interceptor that lets the request proceed, then replaces the response body with a
 * JsResponseBody built from the original body and the listener. Status and headers carry over
 * through newBuilder. FileDownloadService adds it to its own client.
 */
package com.solsalor.common.data.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Description :　下载拦截器
 */
@SuppressWarnings("ALL")
public class DownloadInterceptor implements Interceptor {

    private DownLoadListener listener;

    public DownloadInterceptor(DownLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
                .body(new JsResponseBody(originalResponse.body(), listener))
                .build();
    }
}
