/*
 * Groups four account calls, three login variants and logout, each forwarding its request to the
 * service from ApiClient.getApi() and returning the Observable as given. The login calls resolve
 * to a BaseResponse of UserInfo and logout to a BaseResponse of String. The class keeps no state
 * between calls.
 */
package com.dormelin.stepforward.api;

import com.dormelin.stepforward.network.ApiClient;
import com.dormelin.stepmoney.base.BaseResponse;
import com.dormelin.stepmoney.bean.request.LoginDeviceRequest;
import com.dormelin.stepmoney.bean.request.LoginUserRequest;
import com.dormelin.stepmoney.bean.request.LogoutRequest;
import com.dormelin.stepmoney.bean.request.WxLoginRequest;
import com.dormelin.stepmoney.bean.response.UserInfo;

import io.reactivex.Observable;

public class LoginApi {

    public Observable<BaseResponse<UserInfo>> loginDevice(LoginDeviceRequest request) {
        return ApiClient.getApi().loginDevice(request);
    }

    public Observable<BaseResponse<UserInfo>> loginUser(LoginUserRequest request) {
        return ApiClient.getApi().loginUser(request);
    }

    public Observable<BaseResponse<UserInfo>> loginWechat(WxLoginRequest request) {
        return ApiClient.getApi().loginWechat(request);
    }

    public Observable<BaseResponse<String>> logout(LogoutRequest request) {
        return ApiClient.getApi().logout(request);
    }
}
