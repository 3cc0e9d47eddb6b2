/*
 * Declares every server call as a JSON POST returning an RxJava Observable of the reply envelope.
 * Callers subscribe, then check the code and read the data. Paths are relative and resolve against
 * the base URL given to Retrofit in ApiClient, and every body is written by JsonConverterFactory.
 */
package com.dormelin.stepforward.network;

import com.dormelin.stepmoney.base.BaseResponse;
import com.dormelin.stepmoney.bean.request.*;
import com.dormelin.stepmoney.bean.response.*;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The server's endpoints; each path is the method name under ApiClient.BASE_URL. */
public interface ApiService {

    @POST("queryConfig")
    Observable<BaseResponse<ConfigResponse>> queryConfig(@Body QueryConfigRequest request);

    /**
     * The device, phone and WeChat sign-ins all answer with UserInfo, so callers can treat them
     * alike once the reply arrives.
     */
    @POST("loginDevice")
    Observable<BaseResponse<UserInfo>> loginDevice(@Body LoginDeviceRequest request);

    @POST("loginUser")
    Observable<BaseResponse<UserInfo>> loginUser(@Body LoginUserRequest request);

    @POST("loginWechat")
    Observable<BaseResponse<UserInfo>> loginWechat(@Body WxLoginRequest request);

    /**
     * Calls whose data is a plain String carry no structured payload; callers mostly need only the
     * code and message.
     */
    @POST("logout")
    Observable<BaseResponse<String>> logout(@Body LogoutRequest request);

    /**
     * getStepBubble, receiveStepBubble and getLastRewardStep all take the same StepBubbleRequest
     * body.
     */
    @POST("getStepBubble")
    Observable<BaseResponse<GetBubbleResponse>> getStepBubble(@Body StepBubbleRequest request);

    @POST("receiveStepBubble")
    Observable<BaseResponse<String>> receiveStepBubble(@Body StepBubbleRequest request);

    @POST("getBubbleCoin")
    Observable<BaseResponse<GetBubbleResponse>> getBubbleCoin(@Body GetBubbleCoinRequest request);

    /**
     * getStepInfo, getStepNum, getNewUserReward, getMoneyList, getMoneyRecords and getCoinRecords
     * all send the same GetNewRewardRequest; the path alone selects what the server returns.
     */
    @POST("getStepInfo")
    Observable<BaseResponse<StepInfoResponse>> getStepInfo(@Body GetNewRewardRequest request);

    @POST("getLastRewardStep")
    Observable<BaseResponse<LastGetRewardStep>> getLastRewardStep(@Body StepBubbleRequest request);

    @POST("getStepTaskReward")
    Observable<BaseResponse<GetStepRewardResponse>> getStepTaskReward(@Body GetStepTaskRewardRequest request);

    @POST("getStepNum")
    Observable<BaseResponse<GetStepNum>> getStepNum(@Body GetNewRewardRequest request);

    /**
     * The only call without a body; Retrofit sends an empty POST for it.
     */
    @POST("checkVersion")
    Observable<BaseResponse<VersionInfo>> checkVersion();

    @POST("getNewUserReward")
    Observable<BaseResponse<NewUserRewardResponse>> getNewUserReward(@Body GetNewRewardRequest request);

    /**
     * The data field is a bare Integer, so Gson reads it as a number.
     */
    @POST("getMoney")
    Observable<BaseResponse<Integer>> getMoney(@Body GetMoneyRequest request);

    @POST("getMoneyList")
    Observable<BaseResponse<GetMoneyListBean>> getMoneyList(@Body GetNewRewardRequest request);

    @POST("doubleCoin")
    Observable<BaseResponse<DoubleCoinResponse>> doubleCoin(@Body DoubleCoinRequest request);

    /**
     * The data field is a JSON array; the converter builds the list element type from the full
     * generic return type.
     */
    @POST("getMoneyRecords")
    Observable<BaseResponse<List<GetMoneyRecordBean>>> getMoneyRecords(@Body GetNewRewardRequest request);

    @POST("bindPhone")
    Observable<BaseResponse<String>> bindPhone(@Body BoundPhoneRequest request);

    @POST("sendMessage")
    Observable<BaseResponse<String>> sendMessage(@Body SendMessageRequest request);

    @POST("queryIdiomDetail")
    Observable<BaseResponse<IdiomTaskDetail>> queryIdiomDetail(@Body QueryIdiomDetailRequest request);

    @POST("idiomGame")
    Observable<BaseResponse<IdiomGetResponse>> idiomGame(@Body IdiomGameRequest request);

    @POST("idiomToCoin")
    Observable<BaseResponse<IdiomToCoinResponse>> idiomToCoin(@Body IdiomToCoinRequest request);

    /**
     * querySign, userSign and signReward share one request type and one response type, so sign
     * state is read from the same shape whatever the action.
     */
    @POST("querySign")
    Observable<BaseResponse<UserSignResponse>> querySign(@Body UserSignRequest request);

    @POST("userSign")
    Observable<BaseResponse<UserSignResponse>> userSign(@Body UserSignRequest request);

    @POST("signReward")
    Observable<BaseResponse<UserSignResponse>> signReward(@Body UserSignRequest request);

    @POST("queryTasks")
    Observable<BaseResponse<List<TaskResponse>>> queryTasks(@Body QueryTaskRequest request);

    @POST("watchVideo")
    Observable<BaseResponse<WatchVideoResponse>> watchVideo(@Body WatchVideoRequest request);

    @POST("installAppTask")
    Observable<BaseResponse<InstallAppTaskResponse>> installAppTask(@Body InstallAppTaskRequest request);

    @POST("urlTask")
    Observable<BaseResponse<UrlTaskResponse>> urlTask(@Body UrlTaskRequest request);

    @POST("getCoinRecords")
    Observable<BaseResponse<CoinRecordResponse>> getCoinRecords(@Body GetNewRewardRequest request);

    /**
     * Answers with the updated UserInfo, the same type the sign-in calls return.
     */
    @POST("updateUser")
    Observable<BaseResponse<UserInfo>> updateUser(@Body UpdateRequest request);
}
