/*
 * Splits reward work between a view callback and a data store. Callback is what the screen
 * exposes: reward button state, a lock flag, a step baseline, and several ad dialog variants.
 * These variants differ in shadow, cancel, colour, picture and background options. StepDataStore
 * keeps the step count, session id and bubble count locally. It returns each server call as an
 * RxJava Observable wrapping BaseResponse, so callers choose threads and handle errors when they
 * subscribe.
 */
package com.dormelin.stepmoney.mvp.contract;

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

import io.reactivex.Observable;

public interface RewardContract {

    interface Callback {
        void updateRewardButton();

        void resetRewardButton();

        void setRewardLocked(boolean isLocked);

        /**
         * Takes a raw step value and returns an int; the mapping is left entirely to the
         * implementer.
         */
        int resolveStepBaseline(int stepValue);

        void loadExchangeAd();

        void showAdDialog(boolean isShadow, boolean isCancel, int picType, int jumpType, int height);

        void showAdDialogById(boolean isShadow, boolean isCancel, int textColor, int bgId);

        void showAdDialogSimple(boolean isCancel, int textColor, int bgId);

        void showBottomAdDialog(boolean isShadow, boolean isCancel, int textColor, int bgId);
    }

    /**
     * Each save has a matching load of the same type, so what goes in as an int or String comes
     * back as that type.
     */
    interface StepDataStore {
        void saveStepCount(int stepCount);

        int loadStepCount();

        void saveSessionId(String sessionId);

        String loadSessionId();

        void saveBubbleCount(int count);

        int loadBubbleCount();

        /**
         * getStepBubble and getBubbleCoin both return GetBubbleResponse, so the bubble list and
         * coin total arrive the same way after either call.
         */
        Observable<BaseResponse<GetBubbleResponse>> getStepBubble(StepBubbleRequest request);

        /**
         * Answers with a plain String payload rather than a bean.
         */
        Observable<BaseResponse<String>> receiveStepBubble(StepBubbleRequest request);

        Observable<BaseResponse<GetBubbleResponse>> getBubbleCoin(GetBubbleCoinRequest request);

        Observable<BaseResponse<StepInfoResponse>> getStepInfo(GetNewRewardRequest request);

        Observable<BaseResponse<LastGetRewardStep>> getLastRewardStep(StepBubbleRequest request);

        Observable<BaseResponse<GetStepRewardResponse>> getStepTaskReward(GetStepTaskRewardRequest request);

        Observable<BaseResponse<GetStepNum>> getStepNum(GetNewRewardRequest request);
    }
}
