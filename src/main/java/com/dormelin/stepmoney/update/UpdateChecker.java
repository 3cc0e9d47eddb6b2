package com.dormelin.stepmoney.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.dormelin.stepforward.app.AppContext;

import org.greenrobot.eventbus.EventBus;

/**
 * Compares the installed versionCode with the newest version it was told of (none by default) and
 * posts the result as a CheckUpdateResultEvent on the main thread's next turn, as a server reply
 * would arrive.
 */
public class UpdateChecker {

    private static UpdateChecker instance;

    private int mLatestVersion;
    private boolean mForce;

    public static UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }
        return instance;
    }

    public void setLatestVersion(int versionCode, boolean force) {
        mLatestVersion = versionCode;
        mForce = force;
    }

    public void check(boolean manual) {
        Context context = AppContext.get();
        boolean hasUpdate = false;
        try {
            hasUpdate = mLatestVersion > context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
            // our own package is always installed
        }
        final CheckUpdateResultEvent event = new CheckUpdateResultEvent(hasUpdate, manual, hasUpdate && mForce);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}
