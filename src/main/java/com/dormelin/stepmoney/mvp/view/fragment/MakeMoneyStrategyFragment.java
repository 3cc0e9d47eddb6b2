/*
 * Shows the how-to-earn page as the page_title layout, whose root is used as a TextView holding
 * the title.
 */
package com.dormelin.stepmoney.mvp.view.fragment;

import android.view.View;
import android.widget.TextView;

import com.dormelin.stepforward.R;
import com.dormelin.stepmoney.base.BaseMvpFragment;

/** The how-to-earn page, pushed over the walk tab: a plain titled page. */
public class MakeMoneyStrategyFragment extends BaseMvpFragment {

    public static MakeMoneyStrategyFragment newInstance() {
        return new MakeMoneyStrategyFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_title;
    }

    /**
     * The cast relies on the root of page_title being a TextView.
     */
    @Override
    protected void initView(View view) {
        ((TextView) view).setText("赚钱攻略");
    }
}
