/*
 * Runs a fragment's setup in a fixed order and undoes it in onDestroyView: presenters are detached
 * and cleared, and the ButterKnife binding is released. Because the list is cleared there, each
 * recreated view gets a fresh set from initPresenters. It also offers navigation to the money tab
 * and a page-show analytics event.
 */
package com.dormelin.stepmoney.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dormelin.stepforward.analytics.Analytics;
import com.dormelin.stepmoney.mvp.presenter.FeaturePresenter;
import com.dormelin.stepmoney.mvp.view.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates getLayoutId, then initPresenters (each attached to this), the ButterKnife binding,
 * initView, initData, initStepData and initImmersionBar, in that order.
 */
public abstract class BaseMvpFragment extends Fragment {

    private final List<BasePresenter> mPresenters = new ArrayList<>();
    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected void initPresenters(List<BasePresenter> presenters) {
    }

    protected void initData() {
    }

    protected void initStepData(View root) {
    }

    protected void initImmersionBar() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initPresenters(mPresenters);
        for (BasePresenter presenter : mPresenters) {
            presenter.attachView(this);
        }
        // Binding happens after the presenters attach but before initView, so bound fields are
        // ready when initView runs.
        mUnbinder = ButterKnife.bind(this, view);
        initView(view);
        initData();
        initStepData(view);
        initImmersionBar();
        return view;
    }

    @Override
    public void onDestroyView() {
        for (BasePresenter presenter : mPresenters) {
            presenter.detachView();
        }
        // Without this, the next onCreateView would append to the old list and attach every
        // presenter twice.
        mPresenters.clear();
        mUnbinder.unbind();
        super.onDestroyView();
    }

    public void showMessage(String msg) {
    }

    public void openCashPage(FeaturePresenter presenter) {
        // The presenter argument is ignored; the cash page opens the same money tab as
        // openCoinPage.
        openCoinPage();
    }

    /** Switches to the money tab when the host is MainActivity. */
    public void openCoinPage() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectMoneyTab();
        }
    }

    protected void trackPage(String page) {
        // Logs the event pageShow with the parameters [pageEnter, page].
        Analytics.track("pageShow", new String[]{"pageEnter", page});
    }
}
