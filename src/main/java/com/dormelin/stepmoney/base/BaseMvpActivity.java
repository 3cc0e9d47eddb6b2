/*
 * Gives each screen a fixed setup order and ties the lifetime of its presenters to the activity.
 * Presenters are attached before initViews, so views can already call them. They are detached in
 * onDestroy, before the framework teardown.
 */
package com.dormelin.stepmoney.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the content from getLayoutId, creates and attaches the presenters, then calls initViews and
 * initImmersionBar. Fragments are pushed over the page on the support back stack.
 */
public abstract class BaseMvpActivity extends AppCompatActivity {

    private final List<BasePresenter> mPresenters = new ArrayList<>();

    public abstract int getLayoutId();

    public abstract void initViews();

    protected abstract void createPresenters(List<BasePresenter> presenters);

    protected void initImmersionBar() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Subclasses add their presenters to the list passed in; the base keeps it and iterates
        // over it.
        createPresenters(mPresenters);
        for (BasePresenter presenter : mPresenters) {
            presenter.attachView(this);
        }
        initViews();
        initImmersionBar();
    }

    @Override
    protected void onDestroy() {
        for (BasePresenter presenter : mPresenters) {
            // Detaching drops each presenter's reference to this activity before it is destroyed.
            presenter.detachView();
        }
        super.onDestroy();
    }

    /** Adds {@code to} over the current page; back pops it. */
    public void startFragment(BaseMvpFragment from, BaseMvpFragment to) {
        // The from argument is unused. Each added fragment covers the content view, and one back
        // press pops exactly one fragment.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, to)
                .addToBackStack(null)
                .commit();
    }

    public void showFragment(BaseMvpFragment from, BaseMvpFragment to) {
        // Behaves exactly like startFragment.
        startFragment(from, to);
    }
}
