/*
 * Forwards a money record query, typed with GetNewRewardRequest, to the ApiClient service; the
 * Observable yields a BaseResponse holding a list of GetMoneyRecordBean.
 */
package com.dormelin.stepforward.api;

import com.dormelin.stepforward.network.ApiClient;
import com.dormelin.stepmoney.base.BaseResponse;
import com.dormelin.stepmoney.bean.request.GetNewRewardRequest;
import com.dormelin.stepmoney.bean.response.GetMoneyRecordBean;

import io.reactivex.Observable;

import java.util.List;

public class MoneyRecordApi {

    public Observable<BaseResponse<List<GetMoneyRecordBean>>> getMoneyRecords(GetNewRewardRequest request) {
        return ApiClient.getApi().getMoneyRecords(request);
    }

}
