/*
 * Declares one callback, onError, through which a view receives a Throwable.
 */
package com.dormelin.stepmoney.mvp.contract;

public interface ViewContract {
    void onError(Throwable e);
}
