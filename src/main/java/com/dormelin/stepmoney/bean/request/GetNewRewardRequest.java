/*
 * Same two fields as GetMoneyRequest. RewardContract's getStepInfo and getStepNum both take this
 * type.
 */
package com.dormelin.stepmoney.bean.request;

/** The plain user request shared by many endpoints. */
public class GetNewRewardRequest {

    private String appname;
    private String userUuid;

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
