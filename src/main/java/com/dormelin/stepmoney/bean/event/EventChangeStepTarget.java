/*
 * Carries one target step number, fixed at construction and read through getTargetNumber.
 */
package com.dormelin.stepmoney.bean.event;

public class EventChangeStepTarget {

    private int targetNumber;

    public EventChangeStepTarget(int targetNumber) {
        this.targetNumber = targetNumber;
    }

    public int getTargetNumber() {
        return targetNumber;
    }
}
