package com.dormelin.stepmoney.mvp.contract;

/**
 * Reports a loading state as a boolean flag, plus separate prepared and finished signals.
 */
public interface LoadingContract {
    void onPrepared();

    void onLoadingChanged(boolean isLoading);

    void onFinished();
}
