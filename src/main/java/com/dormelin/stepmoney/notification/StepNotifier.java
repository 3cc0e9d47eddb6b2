/*
 * Posts, or replaces, a single notification with id 1 on the step channel. Its title is the bean's
 * step count and its text is the bean's message. When the bean's on/off flag is off, nothing is
 * posted and any earlier notification stays.
 */
package com.dormelin.stepmoney.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dormelin.stepforward.app.AppContext;
import com.dormelin.stepmoney.bean.event.StepCountNotityBean;

/**
 * Shows today's step count and tip in the notification bar.
 */
public class StepNotifier {

    private static final String CHANNEL = "step";
    private static final int ID = 1;
    private static StepNotifier instance;

    /**
     * Lazy singleton; synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized StepNotifier getInstance() {
        if (instance == null) {
            instance = new StepNotifier();
        }
        return instance;
    }

    public void notifyStep(StepCountNotityBean bean) {
        if (!bean.isOnOff()) {
            return;
        }
        Context context = AppContext.get();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one that already exists again does not reset
        // the user's settings for it, so this runs on each call.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "步数", NotificationManager.IMPORTANCE_LOW));
        }
        // The same id replaces the previous notification, and setOnlyAlertOnce keeps those updates
        // from alerting again.
        manager.notify(ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_menu_directions)
                .setContentTitle("今日步数 " + bean.getStepCount())
                .setContentText(bean.getMessage())
                .setOnlyAlertOnce(true)
                .build());
    }
}
