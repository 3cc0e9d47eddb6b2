/*
 * Shows the permission message with a retry button wired to the listener set beforehand.
 */
package com.dormelin.stepmoney.mvp.view.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormelin.stepmoney.widget.MessageWithButton;

/** Says the permissions are needed; its "重试" button calls the retry listener. */
public class PermissionHintFragment extends DialogFragment {

    /**
     * Read once in onCreateView and not saved across recreation, so it must be set before the view
     * is created.
     */
    private View.OnClickListener mRetryListener;

    public static PermissionHintFragment newInstance() {
        return new PermissionHintFragment();
    }

    public void setOnRetryListener(View.OnClickListener listener) {
        mRetryListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return MessageWithButton.inflate(inflater, container, "需要电话、存储和位置权限才能计步和领取金币，请允许", "重试", mRetryListener);
    }
}
