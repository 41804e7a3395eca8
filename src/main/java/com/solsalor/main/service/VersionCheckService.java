/*
 * Asks the server for the latest release, sending the installed version code and the Android app
 * type, and compares the answer on the device. When the returned versionCode is greater, it starts
 * AppUpdateActivity with the VersionBean as the "version_info" extra. The Activity given to the
 * constructor serves both to read the installed version and to start that screen.
 */
package com.solsalor.main.service;

import android.app.Activity;
import android.content.Intent;

import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.bean.VersionBean;
import com.solsalor.common.data.http.BaseRequestModel;
import com.solsalor.common.data.http.BaseResidentService;
import com.solsalor.common.data.http.BaseResponseModel;
import com.solsalor.common.utils.AppUtils;
import com.solsalor.main.activity.AppUpdateActivity;

import io.reactivex.Observable;

import retrofit2.Retrofit;

/**
 * 版本检查: a release newer than the running app opens AppUpdateActivity.
 */
public class VersionCheckService extends BaseResidentService<VersionBean, BaseRequestModel> {
    /**
     * appType of the Android app, as deviceType 1 in BindRegistrationIdRequest.
     */
    private static final int APP_TYPE_ANDROID = 1;

    private Activity activity;

    public VersionCheckService(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<BaseResponseModel<VersionBean>> getObservable(Retrofit retrofit) {
        return retrofit.create(ApiService.class).getVersion(AppUtils.getAppVersion(activity), APP_TYPE_ANDROID);
    }

    @Override
    protected void onLocalResponse(VersionBean data) {
        super.onLocalResponse(data);
        // getAppVersion returns the code as text, which is parsed back to an int here. For
        // example, installed 100 and returned 101 opens the update screen, while a returned 100 or
        // lower does nothing.
        if (data.getVersionCode() > Integer.parseInt(AppUtils.getAppVersion(activity))) {
            activity.startActivity(new Intent(activity, AppUpdateActivity.class).putExtra("version_info", data));
        }
    }
}
