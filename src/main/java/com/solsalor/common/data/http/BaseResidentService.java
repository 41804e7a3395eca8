/*
 * Fixes the base URL of its subclasses to Constants.residentUrl, through the setBaseUrl template
 * that BaseDecoratorService's constructor calls.
 */
package com.solsalor.common.data.http;

import com.solsalor.common.Constants;

/**
 * Description : 获取Resident服务器接口的地址
 */
@SuppressWarnings("all")
public abstract class BaseResidentService<T, S extends BaseRequestModel> extends BaseDecoratorService<T, S> {

    @Override
    protected void setBaseUrl() {
        setBaseUrl(Constants.residentUrl);
    }
}
