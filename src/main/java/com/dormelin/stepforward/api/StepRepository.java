/*
 * Implements RewardContract.StepDataStore by splitting it into two kinds of work. Step count,
 * session id and bubble count are saved and read synchronously through AppPrefs. The bubble, step
 * info, reward and step number calls are forwarded to the ApiClient service as Observables. No
 * field is held here, so every value lives in AppPrefs or on the server and separate instances
 * behave alike.
 */
package com.dormelin.stepforward.api;

import com.dormelin.stepforward.network.ApiClient;
import com.dormelin.stepforward.prefs.AppPrefs;
import com.dormelin.stepmoney.base.BaseResponse;
import com.dormelin.stepmoney.bean.request.GetBubbleCoinRequest;
import com.dormelin.stepmoney.bean.request.GetNewRewardRequest;
import com.dormelin.stepmoney.bean.request.GetStepTaskRewardRequest;
import com.dormelin.stepmoney.bean.request.StepBubbleRequest;
import com.dormelin.stepmoney.bean.response.GetBubbleResponse;
import com.dormelin.stepmoney.bean.response.GetStepNum;
import com.dormelin.stepmoney.bean.response.GetStepRewardResponse;
import com.dormelin.stepmoney.bean.response.LastGetRewardStep;
import com.dormelin.stepmoney.bean.response.StepInfoResponse;
import com.dormelin.stepmoney.mvp.contract.RewardContract;

import io.reactivex.Observable;

public class StepRepository implements RewardContract.StepDataStore {

    @Override
    public void saveStepCount(int stepCount) {
        // Persists only; the in-memory count that UserManager.setStepCount keeps is a separate
        // value and is not updated here.
        AppPrefs.saveStepCount(stepCount);
    }

    @Override
    public int loadStepCount() {
        return AppPrefs.getStepCount();
    }

    @Override
    public void saveSessionId(String sessionId) {
        AppPrefs.saveSessionId(sessionId);
    }

    @Override
    public String loadSessionId() {
        return AppPrefs.getSessionId();
    }

    @Override
    public void saveBubbleCount(int count) {
        AppPrefs.saveBubbleCount(count);
    }

    @Override
    public int loadBubbleCount() {
        return AppPrefs.getBubbleCount();
    }

    @Override
    public Observable<BaseResponse<GetBubbleResponse>> getStepBubble(StepBubbleRequest request) {
        // getStepBubble and receiveStepBubble take the same StepBubbleRequest type; the first
        // returns bubble data, the second only a String result.
        return ApiClient.getApi().getStepBubble(request);
    }

    @Override
    public Observable<BaseResponse<String>> receiveStepBubble(StepBubbleRequest request) {
        return ApiClient.getApi().receiveStepBubble(request);
    }

    @Override
    public Observable<BaseResponse<GetBubbleResponse>> getBubbleCoin(GetBubbleCoinRequest request) {
        return ApiClient.getApi().getBubbleCoin(request);
    }

    @Override
    public Observable<BaseResponse<StepInfoResponse>> getStepInfo(GetNewRewardRequest request) {
        return ApiClient.getApi().getStepInfo(request);
    }

    @Override
    public Observable<BaseResponse<LastGetRewardStep>> getLastRewardStep(StepBubbleRequest request) {
        // Also takes a StepBubbleRequest rather than a GetNewRewardRequest.
        return ApiClient.getApi().getLastRewardStep(request);
    }

    @Override
    public Observable<BaseResponse<GetStepRewardResponse>> getStepTaskReward(GetStepTaskRewardRequest request) {
        // The same service call TaskApi.getStepTaskReward reaches.
        return ApiClient.getApi().getStepTaskReward(request);
    }

    @Override
    public Observable<BaseResponse<GetStepNum>> getStepNum(GetNewRewardRequest request) {
        return ApiClient.getApi().getStepNum(request);
    }
}
