package com.solsalor.common.data.http;

/**
 * Description : 网络请求参数实体
 */
@SuppressWarnings("unused")
public class BaseRequestModel {

}
