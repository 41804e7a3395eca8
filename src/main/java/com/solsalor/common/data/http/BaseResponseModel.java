/*
 * Generic envelope for every response: a status code and a message beside a payload of type T,
 * which setData lets a caller replace.
 */
package com.solsalor.common.data.http;

/**
 * Description : 网络请求返回实体, code "000000" 表示成功
 */
public class BaseResponseModel<T> {
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
