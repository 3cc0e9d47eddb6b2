package com.dormelin.stepmoney.mvp.view.fragment;

import android.view.View;
import android.widget.TextView;

import com.dormelin.stepforward.R;
import com.dormelin.stepmoney.base.BaseMvpFragment;

/** The lucky wheel page, pushed over the current tab: a plain titled page. */
public class TurntableFragment extends BaseMvpFragment {

    public static TurntableFragment newInstance() {
        return new TurntableFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_title;
    }

    @Override
    protected void initView(View view) {
        ((TextView) view).setText("幸运转盘");
    }
}
