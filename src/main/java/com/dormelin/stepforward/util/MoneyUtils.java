/*
 * For example, 12345 coins gives 1.2345; no rounding is applied.
 */
package com.dormelin.stepforward.util;

/** 10000 coins make one yuan. */
public class MoneyUtils {

    public static double coinToMoney(int coin) {
        return coin / 10000.0;
    }
}
