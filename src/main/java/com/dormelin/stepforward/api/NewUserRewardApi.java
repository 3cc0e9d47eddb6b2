package com.dormelin.stepforward.api;

import com.dormelin.stepforward.network.ApiClient;
import com.dormelin.stepmoney.base.BaseResponse;
import com.dormelin.stepmoney.bean.request.GetNewRewardRequest;
import com.dormelin.stepmoney.bean.response.NewUserRewardResponse;

import io.reactivex.q;

public class NewUserRewardApi {

    /**
     * Returns the service call for the request unchanged; no state is kept here.
     */
    public q<BaseResponse<NewUserRewardResponse>> getNewUserReward(GetNewRewardRequest request) {
        return ApiClient.getApi().getNewUserReward(request);
    }

}
