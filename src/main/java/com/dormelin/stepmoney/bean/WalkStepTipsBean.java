/*
 * A plain value holder for the walk tab's step-reward tips. The constructor takes all five values
 * at once and there are no setters, so a changed tip means building a new instance.
 */
package com.dormelin.stepmoney.bean;

/**
 * What the walk tab shows about step rewards, worked out by DashboardView.getStepTips.
 */
public class WalkStepTipsBean {

    private int rewardStep;
    private int maxRewardStep;
    private int lastStep;
    private String message;
    private String buttonMsg;

    public WalkStepTipsBean(int rewardStep, int maxRewardStep, int lastStep, String message, String buttonMsg) {
        this.rewardStep = rewardStep;
        this.maxRewardStep = maxRewardStep;
        this.lastStep = lastStep;
        this.message = message;
        this.buttonMsg = buttonMsg;
    }

    /** The next reward step after the rewarded one; Integer.MAX_VALUE when all are taken. */
    public int getRewardStep() {
        return rewardStep;
    }

    /**
     * Returned exactly as passed to the constructor; nothing here checks it against rewardStep or
     * lastStep.
     */
    public int getMaxRewardStep() {
        return maxRewardStep;
    }

    /** The highest reward step the steps have reached, 0 if none. */
    public int getLastStep() {
        return lastStep;
    }

    public String getMessage() {
        return message;
    }

    public String getButtonMsg() {
        return buttonMsg;
    }
}
