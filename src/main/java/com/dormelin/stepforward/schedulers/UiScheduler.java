package com.dormelin.stepforward.schedulers;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** The Android main-thread scheduler. */
public class UiScheduler {

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
