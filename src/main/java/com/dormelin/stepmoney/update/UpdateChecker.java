/*
 * One update check runs as a chain. check sends the checkVersion call on the io scheduler, post
 * turns the reply into a CheckUpdateResultEvent, and a Handler on the main Looper gives that event
 * to the default EventBus. The instance keeps no per-check state, so overlapping checks each post
 * their own event.
 */
package com.dormelin.stepmoney.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.dormelin.stepforward.app.AppContext;
import com.dormelin.stepforward.network.ApiClient;
import com.dormelin.stepmoney.bean.response.VersionInfo;

import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the app's server for the newest version, compares it with the installed versionCode and
 * posts the result as a CheckUpdateResultEvent on the main thread's next turn; a failed call counts
 * as no update.
 */
public class UpdateChecker {

    private static UpdateChecker instance;

    /**
     * Creates the shared instance lazily on first call; AppTest clears this static field so each
     * test starts without one.
     */
    public static UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }
        return instance;
    }

    /**
     * manual plays no part in the request; it is only copied into the event.
     */
    public void check(final boolean manual) {
        // A reply whose code is not the string "200" passes null to post, and so does an error.
        // Both give hasUpdate false.
        ApiClient.getApi().checkVersion()
                .subscribeOn(Schedulers.io())
                .subscribe(r -> post(manual, r.getCode().equals("200") ? r.getData() : null), e -> post(manual, null));
    }

    private void post(boolean manual, VersionInfo latest) {
        Context context = AppContext.get();
        boolean hasUpdate = false;
        try {
            // Compares against the installed versionCode. For example, server 5 against installed
            // 4 gives true, and equal codes give false.
            hasUpdate = latest != null && latest.getVersionCode() > context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
            // our own package is always installed
        }
        // The && short-circuits, so isForce is read only when latest is non-null and newer.
        final CheckUpdateResultEvent event = new CheckUpdateResultEvent(hasUpdate, manual, hasUpdate && latest.isForce());
        // Posting through the main Looper delivers the event on the main thread, although post
        // itself runs on the io thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}
