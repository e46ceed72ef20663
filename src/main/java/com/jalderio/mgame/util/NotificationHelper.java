/*
 * Builds and posts one notification whose tap starts the app's launcher activity, creating the
 * "push" channel first on Android 8 and later.
 */
package com.jalderio.mgame.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lanrato.yhjy.R;

/**
 * Local notifications; tapping one opens the app.
 */
public class NotificationHelper {
	public static final String CHANNEL_ID = "push";
	/**
	 * A fixed id means each call replaces the notification already shown instead of adding
	 * another.
	 */
	public static final int NOTIFICATION_ID = 1;

	public static void SendNotification(Context context, String title, String message) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls, and
		// Android 12 and later require a mutability flag such as FLAG_IMMUTABLE.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel whose id already exists does not duplicate it, so this can run on
			// every call.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.push_icon)
				.setContentTitle(title)
				.setContentText(message)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		Logger.d("SendNotification:" + title);
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
