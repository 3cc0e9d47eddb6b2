/*
 * Carries a single int, which reads 0 when never set.
 */
package com.dormelin.stepmoney.bean.response;

/** The coin total after doubling. */
public class DoubleCoinResponse {

    private int coin;

    public int getCoin() {
        return coin;
    }
}
