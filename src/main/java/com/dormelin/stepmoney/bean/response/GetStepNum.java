/*
 * Holds one step count, read through getStepNum; it is 0 by default.
 */
package com.dormelin.stepmoney.bean.response;

/** The user's steps today. */
public class GetStepNum {

    private int stepNum;

    public int getStepNum() {
        return stepNum;
    }
}
