/*
 * Sets up the four notification channels on Android O and later, builds notifications with a
 * shared look, and decides whether a channel may notify. Callers pass one of the channel constants
 * to both getBuilder and isEnabled, so each id names both a system channel and a preference key.
 * createChannels needs to run before notifications are posted on those versions.
 */
package com.dranotro.android.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import com.dranotro.android.R;

import java.util.Arrays;

/**
 * Utility class to create {@link NotificationCompat notifications}.
 */
public final class Notifications {

	/**
	 * Each id is also the SharedPreferences key read by isEnabled for that channel's user switch.
	 */
	public static final String CHANNEL_SYSTEM = "com.dranotro.android.PUSH_SYSTEM";
	public static final String CHANNEL_NEW_SCAN = "com.dranotro.android.PUSH_NEW_SCAN";
	public static final String CHANNEL_NEW_NEWS = "com.dranotro.android.PUSH_NEW_NEWS";
	public static final String CHANNEL_GEOFENCES = "com.dranotro.android.PUSH_GEOFENCES";

	private Notifications() {
		// Prevent instantiation
	}

	/**
	 * Creates an unified builder for {@link android.app.Notification notifications}.
	 *
	 * @param context   The context.
	 * @param channelId The channelId from where that notification is being generated - see {@link #CHANNEL_SYSTEM}.
	 * @return builder for notifications
	 */
	public static NotificationCompat.Builder getBuilder(@NonNull Context context, @NonNull String channelId) {
		// Every notification gets default sound, vibration and lights, the app's small icon, the
		// accent tint, and is removed when tapped.
		return new NotificationCompat.Builder(context, channelId)
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setSmallIcon(R.drawable.ic_notification)
				.setColor(ContextCompat.getColor(context, R.color.accent))
				.setAutoCancel(true);
	}

	public static void createChannels(@NonNull Context context) {
		// NotificationChannel exists only from API 26, and the compat builder ignores the channel
		// id on older versions, so nothing is needed there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

		// One accent color is used both for notification tint and for every channel's LED.
		int color = ContextCompat.getColor(context, R.color.accent);

		NotificationChannel systemChannel = new NotificationChannel(CHANNEL_SYSTEM, context.getString(R.string.push_system), NotificationManager.IMPORTANCE_HIGH);
		systemChannel.setDescription(context.getString(R.string.push_system_description));
		systemChannel.enableLights(true);
		systemChannel.setLightColor(color);

		// New-scan is the only channel that turns on vibration explicitly; it shares high
		// importance with the system channel.
		NotificationChannel newScanChannel = new NotificationChannel(CHANNEL_NEW_SCAN, context.getString(R.string.push_new_scan), NotificationManager.IMPORTANCE_HIGH);
		newScanChannel.setDescription(context.getString(R.string.push_new_scan_description));
		newScanChannel.enableVibration(true);
		newScanChannel.enableLights(true);
		newScanChannel.setLightColor(color);

		// Low importance: news notifications arrive without sound or heads-up display.
		NotificationChannel newsChannel = new NotificationChannel(CHANNEL_NEW_NEWS, context.getString(R.string.push_new_news), NotificationManager.IMPORTANCE_LOW);
		newsChannel.setDescription(context.getString(R.string.push_new_news_description));
		newsChannel.enableLights(true);
		newsChannel.setLightColor(color);

		NotificationChannel geofencesChannel = new NotificationChannel(CHANNEL_GEOFENCES, context.getString(R.string.push_geofences), NotificationManager.IMPORTANCE_DEFAULT);
		geofencesChannel.setDescription(context.getString(R.string.push_geofences_description));
		geofencesChannel.enableLights(true);
		geofencesChannel.setLightColor(color);

		NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
		// All four channels are registered in one call; calling again with the same ids updates
		// names and descriptions.
		notificationManager.createNotificationChannels(Arrays.asList(systemChannel, newScanChannel, newsChannel, geofencesChannel));
	}

	public static boolean isEnabled(@NonNull Context context, @NonNull String channel) {
		// The system-wide app switch wins; after that the per-channel preference decides, and an
		// unset preference counts as enabled.
		if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) return false;
		return Utils.getPreferences(context).getBoolean(channel, true);
	}

}
