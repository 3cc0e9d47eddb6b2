/*
 * Carries one coin value, fixed at construction and read through getCoin.
 */
package com.dormelin.stepmoney.bean.event;

public class StepValueEvent {

    private int coin;

    public StepValueEvent(int coin) {
        this.coin = coin;
    }

    public int getCoin() {
        return coin;
    }
}
