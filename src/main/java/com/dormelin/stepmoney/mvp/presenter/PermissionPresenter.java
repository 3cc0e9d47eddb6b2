/*
 * start opens PermissionGuideActivity, passing the context captured at construction and the fixed
 * value 1001.
 */
package com.dormelin.stepmoney.mvp.presenter;

import android.content.Context;

import com.dormelin.stepmoney.base.BasePresenter;
import com.dormelin.stepmoney.mvp.view.activity.PermissionGuideActivity;

/** Opens the lock-screen and back-key permission guide once the permissions are granted. */
public class PermissionPresenter extends BasePresenter {

    /**
     * Kept so start can be called later without a context argument.
     */
    private final Context mContext;

    public PermissionPresenter(Context context) {
        mContext = context;
    }

    public void start() {
        PermissionGuideActivity.start(mContext, 1001);
    }
}
