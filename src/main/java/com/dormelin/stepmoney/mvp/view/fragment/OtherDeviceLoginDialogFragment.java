/*
 * Tells the user the account was signed in elsewhere; its button sends a LogoutRequest with the
 * current uuid. Success and error both end in onLoggedOut, so the local logout never waits on the
 * server's answer. onLoggedOut clears the local user, posts LogoutEvent and closes the dialog.
 */
package com.dormelin.stepmoney.mvp.view.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormelin.stepforward.api.LoginApi;
import com.dormelin.stepforward.api.UserManager;
import com.dormelin.stepmoney.bean.event.LogoutEvent;
import com.dormelin.stepmoney.bean.request.LogoutRequest;
import com.dormelin.stepmoney.widget.MessageWithButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Says the account was signed in on another device. Its button logs out on the server and then,
 * whatever the reply, locally, posts LogoutEvent and closes.
 */
public class OtherDeviceLoginDialogFragment extends DialogFragment {

    public static OtherDeviceLoginDialogFragment newInstance() {
        return new OtherDeviceLoginDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return MessageWithButton.inflate(inflater, container, "您的账号已在其他设备登录", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    private void logout() {
        LogoutRequest request = new LogoutRequest();
        request.setUserUuid(UserManager.getInstance().getUserInfo().getUserUuid());
        new LoginApi().logout(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onLoggedOut(), error -> onLoggedOut());
    }

    /**
     * The local user is cleared before the event is posted, so listeners already see the
     * logged-out state.
     */
    private void onLoggedOut() {
        UserManager.getInstance().logout();
        EventBus.getDefault().post(new LogoutEvent());
        // Allowing state loss lets the dialog close even when the reply arrives after the state
        // was saved.
        dismissAllowingStateLoss();
    }
}
