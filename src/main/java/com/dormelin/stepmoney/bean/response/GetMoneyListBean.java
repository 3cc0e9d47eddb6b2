/*
 * Both values are returned as given; nothing here derives money from coin or checks that they
 * agree.
 */
package com.dormelin.stepmoney.bean.response;

/** The coin total and its money (coin / 10000.0). */
public class GetMoneyListBean {

    private int coin;
    private double money;

    public int getCoin() {
        return coin;
    }

    public double getMoney() {
        return money;
    }
}
