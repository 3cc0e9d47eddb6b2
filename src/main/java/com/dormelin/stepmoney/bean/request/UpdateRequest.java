/*
 * Pairs the user uuid with a target step number. Left unset, the number goes out as 0.
 */
package com.dormelin.stepmoney.bean.request;

/** Sets the user's target step number. */
public class UpdateRequest {

    private String userUuid;
    private int targetStepNumber;

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public void setTargetStepNumber(int targetStepNumber) {
        this.targetStepNumber = targetStepNumber;
    }
}
