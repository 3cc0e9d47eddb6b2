/*
 * Passes a GetNewRewardRequest to the ApiClient service's getNewUserReward call and returns its
 * Observable untouched; no state is kept between calls.
 */
package com.dormelin.stepforward.api;

import com.dormelin.stepforward.network.ApiClient;
import com.dormelin.stepmoney.base.BaseResponse;
import com.dormelin.stepmoney.bean.request.GetNewRewardRequest;
import com.dormelin.stepmoney.bean.response.NewUserRewardResponse;

import io.reactivex.Observable;

public class NewUserRewardApi {

    public Observable<BaseResponse<NewUserRewardResponse>> getNewUserReward(GetNewRewardRequest request) {
        return ApiClient.getApi().getNewUserReward(request);
    }

}
