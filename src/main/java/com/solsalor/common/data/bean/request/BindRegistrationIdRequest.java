/*
 * Request body that pairs a push registration ID with a device type and the app version.
 * BindRegistrationIdService builds it and passes it to ApiService.bindRegistrationId. All three
 * values are set in the constructor and can be replaced through the setters before the request is
 * sent.
 */
package com.solsalor.common.data.bean.request;

import com.solsalor.common.data.http.BaseRequestModel;

/**
 * Description : 推送服务的注册码要与设备类型绑定在一起
 */

public class BindRegistrationIdRequest extends BaseRequestModel {
    /**
     * Stored as given; a null or empty ID is not checked here.
     */
    private String registerID;
    private int deviceType;
    private String appVersion;

    public BindRegistrationIdRequest(String registerID, int deviceType, String appVersion) {
        this.registerID = registerID;
        this.deviceType = deviceType;
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getRegisterID() {
        return registerID;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setRegisterID(String registerID) {
        this.registerID = registerID;
    }
}
