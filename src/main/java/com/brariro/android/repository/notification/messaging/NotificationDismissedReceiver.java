/*
 * Logs the dismissal of a push notification at debug level and does nothing else.
 */
package com.brariro.android.repository.notification.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

/**
 * Target of the push notifications' delete intent.
 */
public class NotificationDismissedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing notificationId extra is logged as 0.
        Timber.d("Notification %d dismissed", intent.getIntExtra("notificationId", 0));
    }
}
