/*
 * Declares the same loginUser path as ApiService, but as a Retrofit Call, so it can be executed in
 * place and its envelope read directly.
 */
package com.dormelin.stepforward.service;

import com.dormelin.stepmoney.base.BaseResponse;
import com.dormelin.stepmoney.bean.request.LoginUserRequest;
import com.dormelin.stepmoney.bean.response.UserInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** loginUser as a blocking Call, for UserManager.autoLogin. */
public interface UserService {

    @POST("loginUser")
    Call<BaseResponse<UserInfo>> loginUser(@Body LoginUserRequest request);
}
