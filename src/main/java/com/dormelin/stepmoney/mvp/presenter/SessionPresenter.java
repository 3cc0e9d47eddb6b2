/*
 * mStarted keeps isValid from starting more than one sign-in at a time. All network and autoLogin
 * work runs on the io scheduler, and results are handled on the main thread. Any failure, whether
 * an error, a non-200 code or a false autoLogin result, clears mStarted, so the next isValid call
 * tries again.
 */
package com.dormelin.stepmoney.mvp.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dormelin.stepforward.api.LoginApi;
import com.dormelin.stepforward.api.UserManager;
import com.dormelin.stepmoney.base.BasePresenter;
import com.dormelin.stepmoney.bean.request.LoginDeviceRequest;
import com.dormelin.stepmoney.bean.response.UserInfo;
import com.dormelin.stepmoney.mvp.contract.ConfigContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

/**
 * Starts the session once: a fresh install, or a user who logged out (auto login off), signs the
 * device in as a guest, a stored user is resumed by UserManager.autoLogin. Either way the user then
 * goes to the view's queryConfig. A failed sign-in is tried again on the next call.
 */
public class SessionPresenter extends BasePresenter {

    /**
     * Set before any request goes out, so a second isValid call while one is pending starts
     * nothing. It is cleared only on failure and stays true after success.
     */
    private boolean mStarted;

    /**
     * The context is not kept; isValid and loginDevice take it per call.
     */
    public SessionPresenter(Context context) {
    }

    /** Starts the session on the first call, or again after a failed one; the session never ends the screen, so always true. */
    public boolean isValid(Context context) {
        if (!mStarted) {
            mStarted = true;
            // TextUtils.isEmpty covers both a null and an empty uuid.
            if (TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getUserUuid())
                    || !UserManager.getInstance().isAutoLoginEnabled()) {
                loginDevice(context);
            } else {
                // fromCallable defers autoLogin to the io scheduler. A false result is handled
                // like an error.
                Observable.fromCallable(() -> UserManager.getInstance().autoLogin())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(updated -> {
                            if (updated) {
                                // Reads the user again from UserManager, after autoLogin has
                                // updated it.
                                queryConfig(UserManager.getInstance().getUserInfo());
                            } else {
                                mStarted = false;
                            }
                        }, error -> mStarted = false);
            }
        }
        return true;
    }

    private void loginDevice(Context context) {
        LoginDeviceRequest request = new LoginDeviceRequest();
        request.setDeviceId(deviceId(context));
        new LoginApi().loginDevice(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Any code other than "200" is a failure: nothing is stored and mStarted is
                    // cleared.
                    if (response.getCode().equals("200")) {
                        // The user is stored before the view is told, so a queryConfig callback
                        // that reads UserManager sees the new user.
                        UserManager.getInstance().setUserInfo(response.getData());
                        queryConfig(response.getData());
                    } else {
                        mStarted = false;
                    }
                }, error -> mStarted = false);
    }

    /** A random id made on first use and kept for this install. */
    private static String deviceId(Context context) {
        // Kept under key "id" in the "device" preferences. apply writes in the background, but the
        // id is returned and usable at once.
        SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        // Only the first call on an install creates an id; clearing the app's data makes a new
        // one.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }

    private void queryConfig(UserInfo user) {
        // A view without ConfigCallback gets no notice, but the session still counts as started.
        if (mView instanceof ConfigContract.ConfigCallback) {
            ((ConfigContract.ConfigCallback) mView).queryConfig(user);
        }
    }
}
