/*
 * Collects the sign-in and task calls, each passing its request to the ApiClient service and
 * returning the Observable unchanged. The three sign calls share UserSignRequest and
 * UserSignResponse and differ only in the service method they reach. The other calls each use
 * their own request and response types. No state is kept, so this class imposes no order on the
 * calls.
 */
package com.dormelin.stepforward.api;

import com.dormelin.stepforward.network.ApiClient;
import com.dormelin.stepmoney.base.BaseResponse;
import com.dormelin.stepmoney.bean.request.GetStepTaskRewardRequest;
import com.dormelin.stepmoney.bean.request.InstallAppTaskRequest;
import com.dormelin.stepmoney.bean.request.QueryTaskRequest;
import com.dormelin.stepmoney.bean.request.UrlTaskRequest;
import com.dormelin.stepmoney.bean.request.UserSignRequest;
import com.dormelin.stepmoney.bean.request.WatchVideoRequest;
import com.dormelin.stepmoney.bean.response.GetStepRewardResponse;
import com.dormelin.stepmoney.bean.response.InstallAppTaskResponse;
import com.dormelin.stepmoney.bean.response.TaskResponse;
import com.dormelin.stepmoney.bean.response.UrlTaskResponse;
import com.dormelin.stepmoney.bean.response.UserSignResponse;
import com.dormelin.stepmoney.bean.response.WatchVideoResponse;

import io.reactivex.Observable;

import java.util.List;

public class TaskApi {

    public Observable<BaseResponse<UserSignResponse>> querySign(UserSignRequest request) {
        return ApiClient.getApi().querySign(request);
    }

    public Observable<BaseResponse<UserSignResponse>> userSign(UserSignRequest request) {
        return ApiClient.getApi().userSign(request);
    }

    public Observable<BaseResponse<UserSignResponse>> signReward(UserSignRequest request) {
        return ApiClient.getApi().signReward(request);
    }

    /**
     * The only call here whose data is a list, holding TaskResponse items.
     */
    public Observable<BaseResponse<List<TaskResponse>>> queryTasks(QueryTaskRequest request) {
        return ApiClient.getApi().queryTasks(request);
    }

    public Observable<BaseResponse<WatchVideoResponse>> watchVideo(WatchVideoRequest request) {
        return ApiClient.getApi().watchVideo(request);
    }

    /**
     * Reaches the same service call as StepRepository.getStepTaskReward, so either class gives the
     * same result.
     */
    public Observable<BaseResponse<GetStepRewardResponse>> getStepTaskReward(GetStepTaskRewardRequest request) {
        return ApiClient.getApi().getStepTaskReward(request);
    }

    /**
     * installAppTask and urlTask each return their own dedicated response type.
     */
    public Observable<BaseResponse<InstallAppTaskResponse>> installAppTask(InstallAppTaskRequest request) {
        return ApiClient.getApi().installAppTask(request);
    }

    public Observable<BaseResponse<UrlTaskResponse>> urlTask(UrlTaskRequest request) {
        return ApiClient.getApi().urlTask(request);
    }

}
