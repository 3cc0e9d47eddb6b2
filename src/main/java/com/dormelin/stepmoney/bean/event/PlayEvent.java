/*
 * Carries one int type, set at construction and never changed.
 */
package com.dormelin.stepmoney.bean.event;

public class PlayEvent {

    private int type;

    public PlayEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
