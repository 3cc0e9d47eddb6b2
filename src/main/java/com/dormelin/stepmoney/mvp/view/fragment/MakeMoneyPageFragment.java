/*
 * Shows the money tab as the page_title layout, whose root is used as a TextView holding the tab
 * title.
 */
package com.dormelin.stepmoney.mvp.view.fragment;

import android.view.View;
import android.widget.TextView;

import com.dormelin.stepforward.R;
import com.dormelin.stepmoney.base.BaseMvpFragment;

/** The money tab: a plain titled page. */
public class MakeMoneyPageFragment extends BaseMvpFragment {

    public static MakeMoneyPageFragment newInstance() {
        return new MakeMoneyPageFragment();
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
        ((TextView) view).setText("赚钱");
    }
}
