/*
 * Plain holder for device and app details that MyInterceptor fills and Gson turns into the JSON of
 * the deviceInfo request header. Gson uses the field names as JSON keys, so renaming a field
 * changes the header the server receives. By default Gson omits null fields, so any value a helper
 * fails to supply is simply absent from the header.
 */
package com.solsalor.common.data.http;

public class Requesthead {
    private String resolution_wh;
    private String device_brand;
    private String device_model;
    /**
     * Set as "API" followed by the SDK level, e.g. API28.
     */
    private String system_level;
    /**
     * An int, so it serializes as a JSON number and is never omitted; MyInterceptor always sets 2,
     * and it stays 0 if left unset.
     */
    private int device_type;
    private String device_imei;
    private String device_ops;
    private String device_net;
    private String device_ip;
    /**
     * Read from application meta-data, so it is null and left out of the JSON when the package or
     * key is missing.
     */
    private String app_channel;
    /**
     * Filled from the app's version name through AppUtils.
     */
    private String app_version;
    private String app_mac;
    private String app_uuid;

    public String getResolution_wh() {
        return resolution_wh;
    }

    public void setResolution_wh(String resolution_wh) {
        this.resolution_wh = resolution_wh;
    }

    public String getDevice_brand() {
        return device_brand;
    }

    public void setDevice_brand(String device_brand) {
        this.device_brand = device_brand;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getSystem_level() {
        return system_level;
    }

    public void setSystem_level(String system_level) {
        this.system_level = system_level;
    }

    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public String getDevice_imei() {
        return device_imei;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    public String getDevice_ops() {
        return device_ops;
    }

    public void setDevice_ops(String device_ops) {
        this.device_ops = device_ops;
    }

    public String getDevice_net() {
        return device_net;
    }

    public void setDevice_net(String device_net) {
        this.device_net = device_net;
    }

    public String getDevice_ip() {
        return device_ip;
    }

    public void setDevice_ip(String device_ip) {
        this.device_ip = device_ip;
    }

    public String getApp_channel() {
        return app_channel;
    }

    public void setApp_channel(String app_channel) {
        this.app_channel = app_channel;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getApp_mac() {
        return app_mac;
    }

    public void setApp_mac(String app_mac) {
        this.app_mac = app_mac;
    }

    public String getApp_uuid() {
        return app_uuid;
    }

    public void setApp_uuid(String app_uuid) {
        this.app_uuid = app_uuid;
    }
}
