package com.brariro.android.utils;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Posts notifications; the group summary always takes the same id, so it is replaced, not stacked.
 */
public class NotificationUtils {

    private static final int SUMMARY_ID = 0;

    private final NotificationManagerCompat manager;

    private NotificationUtils(Context context) {
        manager = NotificationManagerCompat.from(context);
    }

    public static NotificationUtils getInstance(Context context) {
        return new NotificationUtils(context);
    }

    public void notify(int id, Notification notification) {
        manager.notify(id, notification);
    }

    public void notify(Notification summary) {
        notify(SUMMARY_ID, summary);
    }
}
