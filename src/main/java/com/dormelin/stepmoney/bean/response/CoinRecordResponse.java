/*
 * records has no initializer, so it is null unless filled. getRecords hands back that same list
 * rather than a copy.
 */
package com.dormelin.stepmoney.bean.response;

import java.util.List;

/** The coin total and every grant. */
public class CoinRecordResponse {

    private int coin;
    private List<GetMoneyRecordBean> records;

    public int getCoin() {
        return coin;
    }

    public List<GetMoneyRecordBean> getRecords() {
        return records;
    }
}
