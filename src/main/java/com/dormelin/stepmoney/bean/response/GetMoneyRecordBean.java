/*
 * Read-only grant record. time is a long, so millisecond values beyond the int range fit. reason
 * stays null when never set.
 */
package com.dormelin.stepmoney.bean.response;

/** One grant: reason, coins, their money and time (ms). */
public class GetMoneyRecordBean {

    private String reason;
    private int coin;
    private double money;
    private long time;

    public String getReason() {
        return reason;
    }

    public int getCoin() {
        return coin;
    }

    public double getMoney() {
        return money;
    }

    public long getTime() {
        return time;
    }
}
