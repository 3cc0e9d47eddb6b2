/*
 * This is the type getStepInfo returns. rewardStep and coin read 0 when never set.
 */
package com.dormelin.stepmoney.bean.response;

/** Highest step reward claimed today (0 if none) and the coin total. */
public class StepInfoResponse {

    private int rewardStep;
    private int coin;

    public int getRewardStep() {
        return rewardStep;
    }

    public int getCoin() {
        return coin;
    }
}
