/*
 * Both ints have only getters; an instance made with new reports 0 and 0.
 */
package com.dormelin.stepmoney.bean.response;

/** Coins granted and the new total. */
public class InstallAppTaskResponse {

    private int coin;
    private int totalCoin;

    public int getCoin() {
        return coin;
    }

    public int getTotalCoin() {
        return totalCoin;
    }
}
