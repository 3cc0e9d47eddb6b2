/*
 * Holds the attached view as a plain Object: null before attachView and after detachView.
 * Subclasses cast it to the contract they need.
 */
package com.dormelin.stepmoney.base;

/**
 * Base of the presenters. The hosting BaseMvpActivity or BaseMvpFragment attaches itself after
 * creating its presenters, and each presenter calls back the contract interfaces it needs.
 */
public class BasePresenter {

    protected Object mView;

    public void attachView(Object view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
