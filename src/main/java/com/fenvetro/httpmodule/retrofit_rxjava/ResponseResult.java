/*
 * Wraps one API response with a code, a message and a payload of type T. Only message has a
 * setter, so code and data come only from however the object is filled.
 */
package com.fenvetro.httpmodule.retrofit_rxjava;

/**
 * @Package: com.fenvetro.httpmodule.retrofit_rxjava
 * @Description: 接口返回数据 {code, message, data}，code == 200 为成功
 */
public class ResponseResult<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }
}
