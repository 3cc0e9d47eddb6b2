/*
 * A value object whose bubble id, bubble type and reward multiple are set once in the constructor.
 * They are read only through the getters and never change afterwards.
 */
package com.dormelin.stepmoney.bean.event;

public class BubbleClickEvent {

    private int bubbleId;
    private int bubbleType;
    private int multiple;

    public BubbleClickEvent(int bubbleId, int bubbleType, int multiple) {
        this.bubbleId = bubbleId;
        this.bubbleType = bubbleType;
        this.multiple = multiple;
    }

    public int getBubbleId() {
        return bubbleId;
    }

    public int getBubbleType() {
        return bubbleType;
    }

    public int getMultiple() {
        return multiple;
    }
}
