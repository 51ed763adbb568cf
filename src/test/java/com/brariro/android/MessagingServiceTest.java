/*
 * Feeds Firebase messages into MessagingService and inspects what the shadow NotificationManager
 * records. message() builds the bundle of notification keys that a push carries; the click action
 * picks the channel, and the "id" extra is carried through to the intent a tap opens. The first
 * test checks that two messages get ids 1 and 2 plus a group summary at id 0, and that a channel
 * is created when a message first needs it. The second covers data-only messages and HTML bodies.
 * The third resolves a tap intent through the package manager, as happens when Firebase shows the
 * notification itself.
 */
package com.brariro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.brariro.android.liftgym.R;
import com.brariro.android.repository.notification.messaging.MessagingService;
import com.brariro.android.ui.activity.LoginActivity;
import com.brariro.android.ui.activity.ReservablesActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

public class MessagingServiceTest extends TestSupport {

    /**
     * Both are instance fields, and JUnit makes a new instance for each test, so every test starts
     * with a fresh service and an empty notification list.
     */
    private final MessagingService service = Robolectric.setupService(MessagingService.class);
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));

    private static Bundle message(String action, String title, String body) {
        Bundle bundle = new Bundle();
        // The keys with the gcm.notification prefix form the notification part of the message;
        // without them, as in the second test, the message is data only.
        bundle.putString("gcm.notification.e", "1");
        bundle.putString("gcm.notification.click_action", action);
        bundle.putString("gcm.notification.title", title);
        bundle.putString("gcm.notification.body", body);
        // "id" is a plain data key, not a notification field, yet the tests expect it copied into
        // the intent that a tap opens.
        bundle.putString("id", "7");
        return bundle;
    }

    private static void assertShown(Notification notification, String channel, String title, String body) {
        assertEquals(channel, notification.getChannelId());
        // Extras hold a CharSequence, so toString compares plain text with any styling dropped.
        assertEquals(title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(body, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void messagesBecomeNotificationsOnTheirChannelsWithFreshIdsAndASummary() {
        service.onMessageReceived(new RemoteMessage(message("newsStoryDetail", "New timetable", "From Monday")));
        service.onMessageReceived(new RemoteMessage(message("reservationDetail", "Reserved", "Squash at 18:00")));

        // The summary takes id 0 and messages are numbered from 1 in arrival order, giving news 1,
        // reservation 2 and three entries in all.
        assertShown(notifications.getNotification(1), "news", "New timetable", "From Monday");
        assertShown(notifications.getNotification(2), "reservation", "Reserved", "Squash at 18:00");
        assertTrue((notifications.getNotification(0).flags & Notification.FLAG_GROUP_SUMMARY) != 0);
        assertEquals(3, notifications.size());
        // The tap first opens LoginActivity rather than the target screen, and it carries the "id"
        // extra along.
        Intent open = shadowOf(notifications.getNotification(2).contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("7", open.getStringExtra("id"));

        // A deposit message must register the "account" channel under the app's localized name.
        service.onMessageReceived(new RemoteMessage(message("depositDetail", "Deposit", "Topped up")));
        assertEquals(service.getString(R.string.notification_account_channel_name),
                service.getSystemService(NotificationManager.class).getNotificationChannel("account").getName().toString());
    }

    @Test
    public void dataOnlyMessageShowsNothingAndHtmlBodyShowsAsPlainText() {
        Bundle data = new Bundle();
        data.putString("id", "7");
        service.onMessageReceived(new RemoteMessage(data));
        // With no notification keys, nothing is posted, so the count stays 0.
        assertEquals(0, notifications.size());

        // Delivery through handleIntent with the receive action exercises the service's intent
        // entry point instead of calling onMessageReceived directly.
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtras(message("newsStoryDetail", "News", "<b>Open</b> &amp; closed")));
        // Tags are stripped and entities decoded: "<b>Open</b> &amp; closed" becomes "Open &
        // closed".
        assertShown(notifications.getNotification(1), "news", "News", "Open & closed");
    }

    @Test
    public void tapOnNotificationShownByFirebaseOpensWhereTheFactorySends() throws Exception {
        login();
        // The tap intent carries the click action as its action; setPackage limits resolution to
        // this app.
        Intent tap = new Intent("newReservationForm").setPackage(service.getPackageName()).putExtra("id", "7");
        // The manifest decides which activity handles the action, so the test looks it up rather
        // than naming it.
        ResolveInfo target = service.getPackageManager().resolveActivity(tap, 0);
        // That activity is started with the tap intent, and the activity it starts next is where
        // it forwards the tap.
        Intent open = shadowOf(Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(android.app.Activity.class), tap)
                .setup().get()).getNextStartedActivity();
        assertEquals(ReservablesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("7", open.getStringExtra("id"));
        // Opening from a notification also passes the review flag as false.
        assertEquals(false, Parcels.unwrap(open.getParcelableExtra("should_show_app_review")));
    }
}
