/*
 * Has getters but no setters or constructor arguments, so nothing in this code sets its fields. An
 * instance built with new holds 0 and false.
 */
package com.dormelin.stepmoney.bean.response;

/** An uncollected bubble. */
public class BubbleInfoBean {

    private int bubbleId;
    private int bubbleTypeId;
    private int coin;
    private int multiple;
    private boolean draw;

    public int getBubbleId() {
        return bubbleId;
    }

    public int getBubbleTypeId() {
        return bubbleTypeId;
    }

    public int getCoin() {
        return coin;
    }

    public int getMultiple() {
        return multiple;
    }

    public boolean isDraw() {
        return draw;
    }
}
