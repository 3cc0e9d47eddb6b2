/*
 * Passes a double-coin request straight to ApiClient.getApi().doubleCoin and returns that
 * Observable unchanged; the class holds no state.
 */
package com.dormelin.stepforward.api;

import com.dormelin.stepforward.network.ApiClient;
import com.dormelin.stepmoney.base.BaseResponse;
import com.dormelin.stepmoney.bean.request.DoubleCoinRequest;
import com.dormelin.stepmoney.bean.response.DoubleCoinResponse;

import io.reactivex.Observable;

public class DoubleCoinApi {

    public Observable<BaseResponse<DoubleCoinResponse>> fetchDoubleCoin(DoubleCoinRequest request) {
        return ApiClient.getApi().doubleCoin(request);
    }
}
