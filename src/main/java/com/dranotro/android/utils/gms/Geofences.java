/*
 * Keeps a limited set of store geofences registered with Google Play services and turns their
 * transitions into notifications. restart reads eligible store fences from the local database and
 * registers the nearest ones, plus a UserRegion fence around the last known location.
 * GeofenceService calls handleEvent for each transition and then calls restart again. handleEvent
 * looks up the fence and store by the ids encoded in the request id, checks opening hours and a
 * per-fence delay, and posts a notification whose tap target comes from addSiteExtras. The lookup
 * table's last_enter and last_exit columns hold the state shared across calls.
 */
package com.dranotro.android.utils.gms;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.dranotro.android.content.Database;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.offers.OfferFragment;
import com.dranotro.android.stores.StoreFragment;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Notifications;
import com.dranotro.android.utils.StructuredTimeUtils;
import com.dranotro.android.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Geofences {
	/**
	 * A candidate fence read by restart; comparing by Distance in meters lets Collections.sort put
	 * the nearest first.
	 */
	static class Stub implements Comparable<Stub> {
		final double Lat;
		final double Lng;
		final long Radius;
		final String Id;
		final double Distance;

		Stub(String id, double lat, double lng, long radius, double distance) {
			Id = id;
			Lat = lat;
			Lng = lng;
			Radius = radius;
			Distance = distance;
		}

		@Override
		public int compareTo(@NonNull Stub another) {
			return Double.compare(Distance, another.Distance);
		}
	}

	/**
	 * Notification tag for every geofence notification; the id within it is handleEvent's request
	 * code.
	 */
	private final static String KEY_GEOFENCE_ID = "com.dranotro.android.GEOFENCE_ID";

	/**
	 * Total fences per request: up to MAX - 1 store fences plus the UserRegion fence.
	 */
	private final static int MAX = 20;

	/**
	 * Five minutes, 300000 ms: the device must stay inside a store fence that long before DWELL
	 * fires.
	 */
	private final static int LOITERING_DELAY = (int) TimeUnit.MINUTES.toMillis(5);

	/**
	 * Parses request ids of the form Geofence/<geofence id>/<store id> built in restart;
	 * "UserRegion" does not match.
	 */
	private static final Pattern sPatternGeofenceId = Pattern.compile("Geofence/(\\d+)/(\\d+)");

	private Geofences() {
	}

	/** REQUIRES ACCESS_FINE_LOCATION */
	public static void restart(final Context context) {
		// Without fine location permission nothing is removed or added, so any earlier
		// registration stays as it was.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
				PackageManager.PERMISSION_GRANTED) {
			L.d("Geofences: ACCESS_FINE_LOCATION permission not granted");
			return;
		}

		final List<Stub> list = new ArrayList<>();
		// Only stores whose unlock_mode is 0 or that are unlocked contribute fences; a fence
		// linked to several stores yields one row, and so one request id, per store.
		final Cursor cursor = DatabaseHelper.query(context, "SELECT g.*, l.store_id, s.lat, s.lng, " + DatabaseHelper.buildDistanceQuery(context) + " FROM geofences g" +
				" JOIN storegeofencelookup l ON g._id = l.geofence_id" +
				" JOIN stores s ON l.store_id = s._id" +
				" WHERE (s.unlock_mode = 0 OR s.is_unlocked > 0)" +
				" ORDER BY distance DESC");
		try {
			if (cursor.getCount() > 0) {
				final int idxGeofenceId = cursor.getColumnIndex("_id");
				final int idxStoreId = cursor.getColumnIndex("store_id");
				final int idxLat = cursor.getColumnIndex("lat");
				final int idxLng = cursor.getColumnIndex("lng");
				final int idxRadius = cursor.getColumnIndex("radius");
				final int idxDistance = cursor.getColumnIndex("distance");

				while (cursor.moveToNext()) {
					final long geofenceId = cursor.getLong(idxGeofenceId);
					final long storeId = cursor.getLong(idxStoreId);
					final double partialDistance = cursor.getDouble(idxDistance);
					// A fixed locale keeps the ids as plain digits that sPatternGeofenceId reads
					// back.
					final String id = String.format(Locale.GERMANY, "Geofence/%d/%d", geofenceId, storeId);
					final double distanceKm = DatabaseHelper.convertPartialDistanceToKm(partialDistance);
					final double distanceMeter = distanceKm * 1000;
					// Keeps rows at cursor positions 0 to MAX - 2, the first 19 in the query's
					// order; later rows are still iterated but dropped.
					if (cursor.getPosition() < (MAX - 1)) {
						list.add(new Stub(id, cursor.getDouble(idxLat), cursor.getDouble(idxLng),
								cursor.getLong(idxRadius), distanceMeter));
					}
				}
			}
		} finally {
			cursor.close();
		}

		// Sorting by the converted meter distance puts the nearest kept fence first and the
		// farthest at index count - 1.
		Collections.sort(list);

		final GeofencingRequest.Builder requestBuilder = new GeofencingRequest.Builder();
		// No initial trigger flag is set, so fences the device is already inside don't fire on
		// registration; only later DWELL or EXIT transitions do.
		requestBuilder.setInitialTrigger(0);

		/* One slot stays free for the UserRegion. */
		final int count = Math.min(list.size(), MAX - 1);
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				final Stub stub = list.get(i);

				final Geofence geofence = new Geofence.Builder()
						.setRequestId(stub.Id)
						.setCircularRegion(stub.Lat, stub.Lng, stub.Radius)
						.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT |
								Geofence.GEOFENCE_TRANSITION_DWELL)
						.setLoiteringDelay(LOITERING_DELAY)
						.setExpirationDuration(Geofence.NEVER_EXPIRE)
						.build();
				requestBuilder.addGeofence(geofence);
			}

			final Location currentLocation = Utils.getGmsClient(context).getLastLocation();
			final Stub farthestStore = list.get(count - 1);

			// The UserRegion radius is a third of the farthest registered store's distance; for
			// example, 3000 m gives a 1000 m circle. Leaving it raises an EXIT that makes
			// GeofenceService call restart.
			final float radius = (float) (farthestStore.Distance / 3d);

			final Geofence geofence = new Geofence.Builder()
					.setRequestId("UserRegion")
					.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
					.setCircularRegion(currentLocation.getLatitude(), currentLocation.getLongitude(), radius)
					.setExpirationDuration(Geofence.NEVER_EXPIRE)
					.build();
			requestBuilder.addGeofence(geofence);
		}

		// The same service intent and request code 0 are used on every call, so removeGeofences
		// finds the fences added by the previous restart.
		final PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, GeofenceService.class), PendingIntent.FLAG_UPDATE_CURRENT);
		final GeofencingClient client = LocationServices.getGeofencingClient(context);
		// Adding waits for the removal to complete, so the new set replaces the old; with an empty
		// list the old fences are only removed.
		client.removeGeofences(pendingIntent)
				.addOnCompleteListener(task -> {
					if (list.isEmpty())
						return;

					client.addGeofences(requestBuilder.build(), pendingIntent).addOnCompleteListener(task2 -> {
						if (task2.isSuccessful())
							L.i("Geofences: Successfully added " + list.size() + " Geofence(s)");
						else
							L.e("Geofences: Could not add Geofences");
					});
				});
	}

	/**
	 * Shows the message configured for one fence and store. It does so only when the request id
	 * parses, geofence notifications are on, the store is eligible and open, and the delay since
	 * the last trigger in this direction has passed.
	 */
	static void handleEvent(Context context, String geofenceId, boolean didEnter) {
		final Matcher matcher = sPatternGeofenceId.matcher(geofenceId);
		if (!matcher.matches())
			return;

		if (!Notifications.isEnabled(context, "com.dranotro.android.PUSH_GEOFENCES"))
			return;

		final String geofenceIdStr = matcher.group(1);
		final String storeIdStr = matcher.group(2);
		final String[] selectionArgs = { geofenceIdStr, storeIdStr };
		String where = " WHERE g._id = ? AND s._id = ? AND (s.unlock_mode = 0 OR s.is_unlocked > 0)";

		final Cursor cursor = DatabaseHelper.query(context, "SELECT g.*, l.store_id, l.last_enter, l.last_exit," +
				" (SELECT oh.structured_time FROM openinghours oh WHERE s._id = oh.store_id ORDER BY oh.order_index) AS opening_hours" +
				" FROM geofences g" +
				" JOIN storegeofencelookup l ON g._id = l.geofence_id" +
				" JOIN stores s ON l.store_id = s._id" +
				where, selectionArgs);
		if (!cursor.moveToFirst()) {
			L.e("Cursor is empty: Geofence " + geofenceIdStr + " Store " + storeIdStr);
			cursor.close();
			return;
		}

		/* Check if store is open */
		final String structuredTime = cursor.getString(cursor.getColumnIndex("structured_time"));
		// The fence's own structured_time wins; when it is empty, the store's first opening-hours
		// row by order_index is used.
		final String openHours = TextUtils.isEmpty(structuredTime) ?
				cursor.getString(cursor.getColumnIndex("opening_hours")) :
				structuredTime;
		final boolean isOpen = StructuredTimeUtils.isActive(openHours);

		/* Check trigger delay */
		final int delayHours = cursor.getInt(cursor.getColumnIndex("trigger_delay"));
		final long triggerTime = cursor.getLong(cursor.getColumnIndex(didEnter ? "last_enter" : "last_exit"));
		// Example: trigger_delay 24 with last_enter at 10:00 allows the next enter only after
		// 10:00 the next day. A delay of 0 or less never throttles, and a time never set reads as
		// 0 and lets the fence fire.
		final boolean canTrigger = isOpen && (delayHours <= 0 || System.currentTimeMillis() > triggerTime + TimeUnit.HOURS.toMillis(delayHours));

		final String header = cursor.getString(cursor.getColumnIndex(didEnter ? "enter_msg_header" : "exit_msg_header"));
		final String message = cursor.getString(cursor.getColumnIndex(didEnter ? "enter_msg_body" : "exit_msg_body"));
		if (canTrigger && !TextUtils.isEmpty(header) && !TextUtils.isEmpty(message)) {
			final long geofenceRowId = cursor.getLong(cursor.getColumnIndex("_id"));
			final int siteType = cursor.getInt(cursor.getColumnIndex(didEnter ? "enter_site_type" : "exit_site_type"));
			final long siteId = cursor.getLong(cursor.getColumnIndex(didEnter ? "enter_site_id" : "exit_site_id"));
			final long storeId = cursor.getLong(cursor.getColumnIndex("store_id"));
			final Intent intent = Utils.getLaunchIntent(context);

			boolean doNotify = addSiteExtras(intent, siteType, siteId, storeId);
			// Combines the fence row id, store id, direction, site id and site type with the
			// factor 31, folding each long to an int by xor with its upper half. The result is
			// both the request code and the notification id, so a repeat for the same fence,
			// store, direction and target replaces the earlier notification.
			final int requestCode = 31 * (
					31 * (
							31 * (
									31 * (int) (geofenceRowId ^ geofenceRowId >>> 32) + (int) (storeId ^ storeId >>> 32)
							) + (didEnter ? 0 : 1)
					) + (int) (siteId ^ siteId >>> 32)
			) + siteType;

			// An unknown site type suppresses both the notification and the timestamp update, so
			// the stored trigger time stays unchanged.
			if (doNotify) {
				final PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
				final NotificationCompat.Builder notificationBuilder = Notifications.getBuilder(context, "com.dranotro.android.PUSH_GEOFENCES");
				notificationBuilder.setContentTitle(header);
				notificationBuilder.setContentText(message);
				notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
				notificationBuilder.setContentIntent(pendingIntent);

				NotificationManagerCompat.from(context).notify(KEY_GEOFENCE_ID, requestCode, notificationBuilder.build());

				final SQLiteDatabase db = Database.getInstance(context).getWritableDatabase();
				final ContentValues values = new ContentValues();
				values.put(didEnter ? "last_enter" : "last_exit", System.currentTimeMillis());
				// The timestamp is written only after a notification, and selectionArgs, holding
				// the fence and store ids, address the lookup row.
				db.update("storegeofencelookup", values, "geofence_id = ? AND store_id = ?", selectionArgs);
			}
		}

		cursor.close();
	}

	/**
	 * Adds the fragment and id extras for the tap target: 3 opens a store, using storeId when
	 * siteId is 0 or less; 2 opens a bonus-level offer; 1 opens a coupon offer; 0 leaves just the
	 * launch intent. Returns false only for other types.
	 */
	private static boolean addSiteExtras(Intent intent, int siteType, Long siteId, long storeId) {
		switch (siteType) {
			case 3:
				intent.putExtra("com.dranotro.android.START_FRAGMENT", StoreFragment.class.getName());
				intent.putExtra("com.dranotro.android.STORE_ID", siteId > 0 ? siteId : storeId);
				break;
			case 2:
				intent.putExtra("com.dranotro.android.START_FRAGMENT", OfferFragment.class.getName());
				intent.putExtra("com.dranotro.android.BONUS_LEVEL_ID", siteId);
				break;
			case 1:
				intent.putExtra("com.dranotro.android.START_FRAGMENT", OfferFragment.class.getName());
				intent.putExtra("com.dranotro.android.COUPON_ID", siteId);
				break;
			case 0:
				break;
			default:
				L.e("Unknown SiteType received: " + siteType + " " + siteId);
				return false;
		}

		return true;
	}
}
