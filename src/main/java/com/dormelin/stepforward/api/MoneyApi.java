/*
 * Forwards two money calls to the ApiClient service and returns their Observables unchanged.
 */
package com.dormelin.stepforward.api;

import com.dormelin.stepforward.network.ApiClient;
import com.dormelin.stepmoney.base.BaseResponse;
import com.dormelin.stepmoney.bean.request.GetMoneyRequest;
import com.dormelin.stepmoney.bean.request.GetNewRewardRequest;
import com.dormelin.stepmoney.bean.response.GetMoneyListBean;

import io.reactivex.Observable;

public class MoneyApi {

    public Observable<BaseResponse<Integer>> getMoney(GetMoneyRequest request) {
        return ApiClient.getApi().getMoney(request);
    }

    /**
     * Reaches the service's getMoneyList call, not a reward call, and yields a GetMoneyListBean.
     */
    public Observable<BaseResponse<GetMoneyListBean>> getNewReward(GetNewRewardRequest request) {
        return ApiClient.getApi().getMoneyList(request);
    }
}
