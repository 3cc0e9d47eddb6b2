/*
 * The same type feeds getStepBubble, receiveStepBubble and getLastRewardStep in
 * RewardContract.StepDataStore. stepNum has a getter so the count sent can be read back.
 */
package com.dormelin.stepmoney.bean.request;

/** Carries the user's steps today. */
public class StepBubbleRequest {

    private String appname;
    private String userUuid;
    private int stepNum;

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public int getStepNum() {
        return stepNum;
    }

    public void setStepNum(int stepNum) {
        this.stepNum = stepNum;
    }
}
