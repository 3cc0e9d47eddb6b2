package com.dormelin.stepforward.api;

import com.dormelin.stepforward.network.ApiClient;
import com.dormelin.stepmoney.base.BaseResponse;
import com.dormelin.stepmoney.bean.request.BoundPhoneRequest;
import com.dormelin.stepmoney.bean.request.SendMessageRequest;

import io.reactivex.q;

/**
 * Thin wrapper: each method returns the ApiClient service call for the request unchanged.
 */
public class PhoneApi {

    public q<BaseResponse<String>> bindPhone(BoundPhoneRequest request) {
        return ApiClient.getApi().bindPhone(request);
    }

    public q<BaseResponse<String>> sendMessage(SendMessageRequest request) {
        return ApiClient.getApi().sendMessage(request);
    }
}
