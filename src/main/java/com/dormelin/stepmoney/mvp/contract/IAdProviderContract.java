package com.dormelin.stepmoney.mvp.contract;

import android.view.ViewGroup;

/**
 * IAdProviderPresenter drives this: it fills getAdContainer with the ad, then shows or hides the
 * container and reports errors.
 */
public interface IAdProviderContract {

    interface Callback {
        ViewGroup getAdContainer();

        void showAdContainer();

        void hideAdContainer();

        void onAdError(Throwable throwable);
    }
}
