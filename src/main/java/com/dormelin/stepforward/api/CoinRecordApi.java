/*
 * Forwards a coin record request to the service from ApiClient.getApi() and returns its Observable
 * unchanged. The class keeps no state and does no processing of its own.
 */
package com.dormelin.stepforward.api;

import com.dormelin.stepforward.network.ApiClient;
import com.dormelin.stepmoney.base.BaseResponse;
import com.dormelin.stepmoney.bean.request.GetNewRewardRequest;
import com.dormelin.stepmoney.bean.response.CoinRecordResponse;

import io.reactivex.Observable;

public class CoinRecordApi {

    public Observable<BaseResponse<CoinRecordResponse>> getCoinRecords(GetNewRewardRequest request) {
        return ApiClient.getApi().getCoinRecords(request);
    }
}
