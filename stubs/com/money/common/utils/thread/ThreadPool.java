// Stand-in for the maker's SDK thread pool (not served): delayed runs on the main thread or in
// the background.
package com.money.common.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ScheduledExecutorService BACKGROUND = Executors.newSingleThreadScheduledExecutor();

    public static void postDelayed(Runnable task, long delayMs) {
        MAIN.postDelayed(task, delayMs);
    }

    public static void runDelayed(Runnable task, long delayMs) {
        BACKGROUND.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }
}
