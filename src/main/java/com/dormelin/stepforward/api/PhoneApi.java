/*
 * Forwards phone binding and message sending requests to the ApiClient service and returns each
 * Observable as is. Both results carry a BaseResponse of String, and the class holds no state.
 */
package com.dormelin.stepforward.api;

import com.dormelin.stepforward.network.ApiClient;
import com.dormelin.stepmoney.base.BaseResponse;
import com.dormelin.stepmoney.bean.request.BoundPhoneRequest;
import com.dormelin.stepmoney.bean.request.SendMessageRequest;

import io.reactivex.Observable;

public class PhoneApi {

    public Observable<BaseResponse<String>> bindPhone(BoundPhoneRequest request) {
        return ApiClient.getApi().bindPhone(request);
    }

    public Observable<BaseResponse<String>> sendMessage(SendMessageRequest request) {
        return ApiClient.getApi().sendMessage(request);
    }
}
