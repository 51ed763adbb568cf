package com.brariro.android.navigation;

import android.content.Context;
import android.content.Intent;

import com.brariro.android.ui.activity.HomeActivity;
import com.brariro.android.ui.activity.LoginActivity;
import com.brariro.android.ui.activity.ReservablesActivity;
import com.orhanobut.hawk.Hawk;

import org.parceler.Parcels;

import java.util.Map;

/**
 * Intent that opens the app at a push notification's click action, with the message data as
 * extras: a new reservation at the reservables list, any other action at home, and the login
 * screen while no session is kept.
 */
public final class NotificationIntentFactory {

    private NotificationIntentFactory() {
    }

    public static Intent create(Context context, String action, Map<String, String> data) {
        Class<?> screen = !Hawk.contains("token") ? LoginActivity.class
                : "newReservationForm".equals(action) ? ReservablesActivity.class : HomeActivity.class;
        Intent intent = new Intent(context, screen).setAction(action).putExtra("should_show_app_review", Parcels.wrap(false));
        for (Map.Entry<String, String> entry : data.entrySet()) intent.putExtra(entry.getKey(), entry.getValue());
        return intent;
    }
}
