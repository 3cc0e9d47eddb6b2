/*
 * A mutable holder for a message, an on/off flag and a step count. Unlike the other events it has
 * setters and a default constructor, so its fields read null, false and 0 until they are set.
 */
package com.dormelin.stepmoney.bean.event;

public class StepCountNotityBean {

    private String message;
    private boolean onOff;
    private int stepCount;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }
}
