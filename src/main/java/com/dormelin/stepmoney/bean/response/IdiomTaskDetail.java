/*
 * Same fields as IdiomGetResponse, but it is a distinct type, so the two are not interchangeable.
 */
package com.dormelin.stepmoney.bean.response;

/** Idioms solved and the reward not yet turned into coins. */
public class IdiomTaskDetail {

    private int count;
    private int reward;

    public int getCount() {
        return count;
    }

    public int getReward() {
        return reward;
    }
}
