/*
 * A thin wrapper: it asks UserManager for the user's state and the held Activity for whether the
 * screen is closing.
 */
package com.dormelin.stepmoney.mvp.presenter;

import android.app.Activity;

import com.dormelin.stepforward.api.UserManager;
import com.dormelin.stepmoney.base.BasePresenter;
import com.dormelin.stepmoney.bean.response.UserInfo;

/** The user's state as the screens need it. */
public class FeaturePresenter extends BasePresenter {

    /**
     * Kept for the presenter's lifetime; only isFinished uses it.
     */
    private final Activity mActivity;

    public FeaturePresenter(Activity activity) {
        mActivity = activity;
    }

    /** A guest must sign in before claiming rewards. */
    public boolean needLogin() {
        return UserManager.getInstance().isGuest();
    }

    public UserInfo getUserInfo() {
        return UserManager.getInstance().getUserInfo();
    }

    /**
     * Reflects Activity.isFinishing, which becomes true once finish() has been called on it.
     */
    public boolean isFinished() {
        return mActivity.isFinishing();
    }
}
