/*
 * Same shape as StepInfoResponse, but getLastRewardStep returns it instead of getStepInfo.
 */
package com.dormelin.stepmoney.bean.response;

/** Highest step reward claimed today and the coin total. */
public class LastGetRewardStep {

    private int rewardStep;
    private int coin;

    public int getRewardStep() {
        return rewardStep;
    }

    public int getCoin() {
        return coin;
    }
}
