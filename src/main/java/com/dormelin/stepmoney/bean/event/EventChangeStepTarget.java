package com.dormelin.stepmoney.bean.event;

public class EventChangeStepTarget {

    private int mTargetNumber;

    public EventChangeStepTarget(int mTargetNumber) {
        this.mTargetNumber = mTargetNumber;
    }

    public int getmTargetNumber() {
        return mTargetNumber;
    }
}
