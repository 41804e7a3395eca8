/*
 * OkHttp interceptor that adds fixed, session-token and device-description headers to each
 * request. It rewrites successful JSON responses whose code is not "000000" so their data field is
 * dropped. In debug mode it logs the outgoing request and then the possibly rewritten response.
 * Device details are collected into a Requesthead and serialized with Gson for the deviceInfo
 * header. Octet-stream and empty bodies pass through unchanged.
 */
package com.solsalor.common.data.http;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.solsalor.common.BaseApplication;
import com.solsalor.common.Constants;
import com.solsalor.common.data.DataProvider;
import com.solsalor.common.utils.AppUtils;
import com.solsalor.common.utils.DeviceUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSource;

public class MyInterceptor implements Interceptor {
    public static final String TAG = "MyInterceptor";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        // Request customization: add request headers
        Request.Builder requestBuilder = original.newBuilder()
                .addHeader("sysCode", "10")
                .addHeader("token", DataProvider.getSession().getLogin().getToken())
                .addHeader("deviceInfo", buildDeviceInfo());
        Request request = requestBuilder.build();
        if (Constants.debugMode) {
            printRequestMessage(request);
        }
        // dropDataOnError runs before logging, so the debug log shows the rewritten body, not the
        // server's.
        Response response = dropDataOnError(chain.proceed(request));
        if (Constants.debugMode) {
            printResponseMessage(response);
        }
        return response;

    }

    /**
     * Buffers the whole successful body and parses it as the base model. When the code differs
     * from "000000", it rebuilds the body with data set to null, so later parsing never sees an
     * error payload's data. Non-2xx responses are returned untouched.
     */
    private Response dropDataOnError(Response response) throws IOException {
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            long contentLength = body.contentLength();
            BufferedSource source = body.source();
            try {
                // Requesting Long.MAX_VALUE pulls the entire body into the source's buffer without
                // consuming it, so an unchanged response can still be read downstream.
                source.request(Long.MAX_VALUE);
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            Buffer buffer = source.buffer();
            Charset charset = Util.UTF_8;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                if (contentType.equals(MediaType.parse("application/octet-stream"))) {
                    return response;
                }
                charset = contentType.charset();
                if (charset == null) charset = Util.UTF_8;
            }
            // contentLength is -1 when unknown, so only an explicit zero skips parsing.
            if (contentLength != 0) {
                // Reading a clone leaves the buffered bytes in place for whoever reads the
                // response next.
                String bodyJson = buffer.clone().readString(charset);
                Gson gson = new Gson();
                BaseResponseModel baseResponseModel = gson.fromJson(bodyJson, BaseResponseModel.class);
                // A body that Gson parses to null, such as an empty string, is left as is; a
                // missing code counts as non-"000000" and is rewritten.
                if (baseResponseModel != null && !"000000".equals(baseResponseModel.getCode())) {
                    baseResponseModel.setData(null);
                    ResponseBody responseBody = ResponseBody.create(contentType, gson.toJson(baseResponseModel));
                    response = response.newBuilder().body(responseBody).build();
                }
            }
        }
        return response;
    }

    /**
     * Returns the string meta-data for key from the application entry of a fixed package name. It
     * returns null if the package, the meta-data bundle or the key is missing; a lookup failure is
     * only printed.
     */
    public static String getAppMetaData(String key) {
        String resultData = null;
        try {
            PackageManager packageManager = BaseApplication.getInstance().getApplicationContext().getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.solsalor.yunque", PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        resultData = applicationInfo.metaData.getString(key);
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return resultData;
    }

    /**
     * device_type is always 2, and system_level is "API" plus the SDK number, e.g. API28; every
     * other field comes from helper utilities.
     */
    private String buildDeviceInfo() {
        Gson gson = new Gson();
        Requesthead requesthead = new Requesthead();
        requesthead.setDevice_brand(DeviceUtils.getDeviceBrand());
        requesthead.setDevice_model(DeviceUtils.getDeviceModel());
        requesthead.setDevice_type(2);
        requesthead.setSystem_level("API" + Build.VERSION.SDK_INT);
        requesthead.setDevice_ip(DeviceUtils.getIpAddress(BaseApplication.getInstance()));
        requesthead.setResolution_wh(DeviceUtils.getResolution(BaseApplication.getInstance()));
        requesthead.setDevice_imei(DeviceUtils.getImei());
        requesthead.setDevice_ops(DeviceUtils.getOperator(BaseApplication.getInstance()));
        requesthead.setDevice_net(DeviceUtils.getNetworkType(BaseApplication.getInstance()));
        requesthead.setApp_channel(getAppMetaData("com.solsalor.yunque.channel"));
        requesthead.setApp_version(AppUtils.getVersionName(BaseApplication.getInstance()));
        requesthead.setApp_mac(DeviceUtils.getMacAddress(BaseApplication.getInstance()));
        requesthead.setApp_uuid(DeviceUtils.getUuid());

        return gson.toJson(requesthead);
    }

    /**
     * Logs URL, method and headers, then writes the body into a fresh buffer and logs it as text
     * in its declared charset, or UTF-8 if none; write failures are printed, not thrown.
     */
    private void printRequestMessage(Request request) {
        if (request == null)
            return;
        Log.i(TAG, "Url   : " + request.url().toString() + "\n" +
                "Method : " + request.method() + "\n" + "Heads : " + request.headers());
        RequestBody body = request.body();
        if (body == null) {
            return;
        }
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);

            Charset charset = Util.UTF_8;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                charset = contentType.charset();
                if (charset == null) charset = Util.UTF_8;
            }
            Log.i(TAG, "Params: " + buffer.readString(charset));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the buffering in dropDataOnError and logs a clone so the body stays readable; unlike
     * there, a read failure is only printed and not rethrown.
     */
    private void printResponseMessage(Response response) {
        if (response == null)
            return;
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            long contentLength = body.contentLength();
            BufferedSource source = body.source();
            try {
                source.request(Long.MAX_VALUE);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Buffer buffer = source.buffer();
            Charset charset = Util.UTF_8;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                if (contentType.equals(MediaType.parse("application/octet-stream"))) {
                    return;
                }
                charset = contentType.charset();
                if (charset == null) charset = Util.UTF_8;
            }
            if (contentLength != 0) {
                Log.i(TAG, "Response: " + buffer.clone().readString(charset));
            }
        }
    }
}
