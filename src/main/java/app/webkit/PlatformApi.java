/*
 * Static one-call wrappers around newer Android APIs. They cover receiver registration with
 * RECEIVER_NOT_EXPORTED, the offline notification channel, and the JobInfo battery and storage
 * constraints.
 */
package app.webkit;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.google.android.gms.internal.ads.d4_2;
import com.google.android.gms.internal.ads.uf;

public abstract class PlatformApi {

	/**
	 * RECEIVER_NOT_EXPORTED stops the receiver from getting broadcasts from other apps. Each
	 * register method here uses the same flag and differs only in the receiver type it accepts.
	 */
	public static void registerBroadcastReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	public static void registerAdReceiverAlt(Context context, d4_2 receiver, IntentFilter filter) {
		context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	public static void registerAdReceiver(Context context, d4_2 receiver, IntentFilter filter) {
		context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	public static void registerUfReceiver(Context context, uf receiver, IntentFilter filter) {
		context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}


	/**
	 * The channel id must match the string that getOfflineNotificationChannel looks up, so the two
	 * change together; the second argument is the name users see.
	 */
	public static NotificationChannel createOfflineNotificationChannel(int importance) {
		return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", importance);
	}

	public static NotificationChannel getOfflineNotificationChannel(NotificationManager notificationManager) {
		return notificationManager.getNotificationChannel("offline_notification_channel");
	}

	public static void noop() {
	}

	/**
	 * Turns off the launcher badge for notifications in this channel.
	 */
	public static void disableBadge(NotificationChannel notificationChannel) {
		notificationChannel.setShowBadge(false);
	}

	public static void setRequiresBatteryNotLow(JobInfo.Builder builder, boolean required) {
		builder.setRequiresBatteryNotLow(required);
	}

	public static void setRequiresStorageNotLow(JobInfo.Builder builder, boolean required) {
		builder.setRequiresStorageNotLow(required);
	}

}
