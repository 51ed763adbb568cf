/*
 * Turns Firebase push messages into local notifications grouped under the app name. Before
 * parsing, the HTML in each body is turned into plain text. For each message, the code picks a
 * channel from the click action and creates that channel if it is missing. It then posts the
 * message under a fresh persisted ID and reposts a silent group summary. Push tokens and the last
 * notification ID are kept in Hawk storage.
 */
package com.brariro.android.repository.notification.messaging;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;

import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.brariro.android.liftgym.R;
import com.brariro.android.navigation.NotificationIntentFactory;
import com.brariro.android.utils.NotificationUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.orhanobut.hawk.Hawk;

import java.util.Map;

import rx.Observable;

import timber.log.Timber;

/**
 * Receives Firebase push messages and shows them as grouped notifications.
 */
public class MessagingService extends FirebaseMessagingService {

	/**
	 * Runs before the base class parses the intent, so everything it builds carries the body as
	 * plain text instead of HTML markup.
	 */
	@Override
	public void handleIntent(Intent intent) {
		String message = intent.getExtras().getString("gcm.notification.body");
		if (message != null) intent.putExtra("gcm.notification.body", Html.fromHtml(message).toString());
		super.handleIntent(intent);
	}

	@Override
	public void onNewToken(String token) {
		// Overwrites any earlier token stored under push_key.
		Hawk.put("push_key", token);
	}

	@Override
	public void onMessageReceived(RemoteMessage message) {
		// Messages without a notification payload, such as data-only ones, show nothing.
		if (message == null) return;

		RemoteMessage.Notification notification = message.getNotification();
		if (notification == null) return;

		String channelId = getChannelId(notification);
		// From Android O on, a notification shows only if its channel exists, so the channel is
		// ensured before posting.
		ensureNotificationChannelExists(channelId);

		// A new ID for each message keeps earlier notifications in place instead of replacing
		// them, and the same ID keys the message's tap and dismiss intents.
		int notificationId = getNotificationId();
		NotificationUtils.getInstance(this).notify(notificationId, buildNotification(channelId, notificationId, message));

		Timber.d("Sending notification with ID %d to channel %s (count %d)", notificationId, channelId, getNotificationCount());
		NotificationUtils.getInstance(this).notify(buildSummary(channelId, message));
	}

	/**
	 * The content intent serves both a tap on the notification and its show button, and the delete
	 * intent tells NotificationDismissedReceiver which ID was dismissed.
	 */
	private Notification buildNotification(String channelId, int notificationId, RemoteMessage message) {
		RemoteMessage.Notification notification = message.getNotification();

		PendingIntent deleteIntent = getDeleteIntent(notificationId);
		PendingIntent contentIntent = getContentIntent(notificationId, notification.getClickAction(), message.getData());

		return new NotificationCompat.Builder(this, channelId)
				.setSmallIcon(getIcon())
				.setContentTitle(notification.getTitle())
				.setContentText(notification.getBody())
				.setWhen(message.getSentTime())
				.setGroup(getGroup())
				.setDeleteIntent(deleteIntent)
				.setContentIntent(contentIntent)
				.addAction(0, getString(R.string.notification_show_button), contentIntent)
				.setOnlyAlertOnce(true)
				.build();
	}

	/**
	 * Sound and vibration are cleared and alerting happens only once, so reposting the summary for
	 * each message does not alert again.
	 */
	private Notification buildSummary(String channelId, RemoteMessage message) {
		return new NotificationCompat.Builder(this, channelId)
				.setSmallIcon(getIcon()).setContentTitle(getString(R.string.app_name))
				.setWhen(message.getSentTime())
				.setGroup(getGroup())
				.setVibrate(null)
				.setSound(null)
				.setGroupSummary(true)
				.setOnlyAlertOnce(true)
				.build();
	}

	/**
	 * Importance depends on the channel: news is low, account is default, reservation is high, and
	 * any other ID is default.
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	private NotificationChannel createNotificationChannel(String channelId) {
		switch (channelId) {
			case "news":
				return new NotificationChannel(channelId, getString(R.string.notification_news_channel_name), NotificationManager.IMPORTANCE_LOW);
			case "account":
				return new NotificationChannel(channelId, getString(R.string.notification_account_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
			case "reservation":
				return new NotificationChannel(channelId, getString(R.string.notification_reservation_channel_name), NotificationManager.IMPORTANCE_HIGH);
			default:
				return new NotificationChannel(channelId, getString(R.string.notification_default_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
		}
	}

	@TargetApi(Build.VERSION_CODES.O)
	private void ensureNotificationChannelExists(String channelId) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			// Collects the existing channel IDs equal to channelId. The list is built
			// synchronously, and a channel is created only when the list is empty, so an existing
			// channel keeps its settings.
			Observable.from(notificationManager.getNotificationChannels())
					.map(NotificationChannel::getId)
					.filter(id -> id.equals(channelId))
					.toList()
					.subscribe(channels -> {
						if (channels.isEmpty())
							notificationManager.createNotificationChannel(createNotificationChannel(channelId));
					});
		}
	}

	/**
	 * Below Android O this always gives default. From O on, a reservationDetail action, for
	 * example, gives reservation, and a null or unknown action falls back to default.
	 */
	private String getChannelId(RemoteMessage.Notification notification) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String action = notification.getClickAction();
			if (action != null) {
				switch (action) {
					case "newsStoryDetail":
						return "news";
					case "newReservationForm":
					case "reservationDetail":
						return "reservation";
					case "depositDetail":
					case "memberShipDetail":
					case "seasonTicketDetail":
						return "account";
				}
			}
		}

		return "default";
	}

	private PendingIntent getContentIntent(int notificationId, String action, Map<String, String> data) {
		Intent intent = NotificationIntentFactory.create(this, action, data);
		intent.putExtra("notificationId", notificationId);
		// Using notificationId as the request code keeps each PendingIntent distinct. Apps
		// targeting Android S must state mutability, hence FLAG_IMMUTABLE there, while older
		// versions use FLAG_UPDATE_CURRENT to refresh the extras.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			return PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			return PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
	}

	private PendingIntent getDeleteIntent(int notificationId) {
		Intent intent = new Intent(this, NotificationDismissedReceiver.class);
		intent.putExtra("notificationId", notificationId);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			return PendingIntent.getBroadcast(this, notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			return PendingIntent.getBroadcast(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
	}

	private String getGroup() {
		return getString(R.string.app_name);
	}

	@DrawableRes
	private int getIcon() {
		return R.drawable.ic_notification;
	}

	private int getNotificationCount() {
		// Defaults to 0 when unset, and is used here only in the log line.
		return Hawk.get("push_notification_count", 0);
	}

	private int getNotificationId() {
		// Starts from 0 when nothing is stored, so the first ID is 1 and the next is 2. The
		// counter also survives restarts.
		int nextId = Hawk.get("push_notification_id", 0) + 1;
		Hawk.put("push_notification_id", nextId);
		return nextId;
	}
}
