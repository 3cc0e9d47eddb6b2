/*
 * Adds targetStepNum to the app name and user uuid. As an int it defaults to 0 when the setter is
 * never called.
 */
package com.dormelin.stepmoney.bean.request;

/** Claims the reward of today's target step number. */
public class GetStepTaskRewardRequest {

    private String appname;
    private String userUuid;
    private int targetStepNum;

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public void setTargetStepNum(int targetStepNum) {
        this.targetStepNum = targetStepNum;
    }
}
