/*
 * signed and rewarded are independent flags, and no rule here ties them together. Both read false
 * when never set.
 */
package com.dormelin.stepmoney.bean.response;

/** Today's sign state, coins granted by this call and the total. */
public class UserSignResponse {

    private boolean signed;
    private boolean rewarded;
    private int coin;
    private int totalCoin;

    public boolean isSigned() {
        return signed;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public int getCoin() {
        return coin;
    }

    public int getTotalCoin() {
        return totalCoin;
    }
}
