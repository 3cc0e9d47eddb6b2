/*
 * The methods a bubble screen must accept: lists of BubbleInfoBean for first display and for
 * refresh, plus coin and step changes as plain ints.
 */
package com.dormelin.stepmoney.mvp.contract;

import com.dormelin.stepmoney.bean.response.BubbleInfoBean;

import java.util.List;

public interface BubbleContract {

    interface Callback {
        void showBubbles(List<BubbleInfoBean> infoBeanList);

        void refreshBubbles(List<BubbleInfoBean> infoBeanList);

        void onCoinChanged(int value);

        void onStepsAdded(int stepValue);
    }
}
