/*
 * A started service that does no work of its own; START_STICKY asks the system to restart it after
 * its process is killed.
 */
package com.dormelin.stepmoney.notification;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app's process alive for the step notification; started by MainActivity.
 */
public class StepcounterPushService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, StepcounterPushService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to the service.
        return null;
    }
}
