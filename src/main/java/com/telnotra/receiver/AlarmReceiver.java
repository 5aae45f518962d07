/*
 * On every broadcast it posts one reminder notification and ignores the intent's contents. On
 * Android O and later it first registers the channel that the notification needs.
 */
package com.telnotra.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.telnotra.R;
import com.telnotra.activity.WelcomeActivity;

/**
 * 每日签到提醒：由 FarmProductApplication / PreferencesActivity 设的闹钟触发，
 * 发一条通知，点开启动应用。
 */
public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * A fixed id, so each reminder replaces the one before instead of adding another.
	 */
	private static final int NOTIFY_ID = 1024;

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Recreating an existing channel changes nothing, so this runs on every broadcast. On
			// O and later a notification without a channel is not shown.
			nm.createNotificationChannel(new NotificationChannel("sign", "签到提醒",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("sign");
		}
		Intent open = new Intent(context, WelcomeActivity.class);
		// PendingIntent.getActivity starts the activity outside any existing activity, which
		// requires the new-task flag.
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// setAutoCancel removes the notification once the user taps it.
		builder.setSmallIcon(R.drawable.notification)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.sign_remind_text))
				.setContentIntent(PendingIntent.getActivity(context, 0, open, 0))
				.setAutoCancel(true);
		nm.notify(NOTIFY_ID, builder.build());
	}
}
