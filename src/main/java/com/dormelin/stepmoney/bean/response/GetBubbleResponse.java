/*
 * bubbles has no initializer, so it is null unless filled. coin is the total that sits beside it.
 */
package com.dormelin.stepmoney.bean.response;

import java.util.List;

/** The uncollected bubbles and the coin total. */
public class GetBubbleResponse {

    private List<BubbleInfoBean> bubbles;
    private int coin;

    public List<BubbleInfoBean> getBubbles() {
        return bubbles;
    }

    public int getCoin() {
        return coin;
    }
}
