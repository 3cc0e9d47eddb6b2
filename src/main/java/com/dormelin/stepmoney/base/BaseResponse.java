/*
 * Filled by Gson from the reply JSON. The fields have no setters, and the code is compared as a
 * string, for example by ApiClient.onReply.
 */
package com.dormelin.stepmoney.base;

/**
 * The server's reply envelope: code "200" on success, a message otherwise, and the data.
 */
public class BaseResponse<T> {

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
}
