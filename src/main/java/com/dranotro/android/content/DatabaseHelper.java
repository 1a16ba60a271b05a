/*
 * Keeps the app's local SQLite catalogue of stores, offers, geofences, tags, volatile offer state,
 * scans and news in step with the backend. It also supplies SQL fragments that other queries
 * splice in. setupDatabase decides on each start whether to schedule a bundled bootstrap or a
 * master delta. Those jobs come back into _bootstrapDatabase, _updateDatabase and _fillDatabase,
 * which upsert rows and rewrite their lookup tables. Per-user fields (favorites, unlocks,
 * activation, volatiles) are layered on by separate calls and joined to offers through
 * OFFERS_VOLATILES. The last-sync time lives in shared preferences, so clearDatabase resets it
 * too, and most writers post a bus event once their rows are stored.
 */
package com.dranotro.android.content;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dranotro.android.R;
import com.dranotro.android.developer.DeveloperUtils;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Predicate;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.BackendException;
import com.dranotro.android.utils.backend.DranotroAPI;
import com.dranotro.android.utils.backend.DranotroBackend;
import com.dranotro.android.utils.backend.content.BarcodeScan;
import com.dranotro.android.utils.backend.content.Bootstrap;
import com.dranotro.android.utils.backend.content.ExistingIds;
import com.dranotro.android.utils.backend.content.ExternalScan;
import com.dranotro.android.utils.backend.content.ExternalScanRequest;
import com.dranotro.android.utils.backend.content.Geofence;
import com.dranotro.android.utils.backend.content.IdNamePair;
import com.dranotro.android.utils.backend.content.Info;
import com.dranotro.android.utils.backend.content.Master;
import com.dranotro.android.utils.backend.content.MasterBonusLevel;
import com.dranotro.android.utils.backend.content.MasterCoupon;
import com.dranotro.android.utils.backend.content.MasterOffer;
import com.dranotro.android.utils.backend.content.MasterStore;
import com.dranotro.android.utils.backend.content.Me;
import com.dranotro.android.utils.backend.content.NewsItem;
import com.dranotro.android.utils.backend.content.OpeningHours;
import com.dranotro.android.utils.backend.content.DranotroScan;
import com.dranotro.android.utils.backend.content.Scans;
import com.dranotro.android.utils.backend.content.StructuredTime;
import com.dranotro.android.utils.backend.content.Tag;
import com.dranotro.android.utils.backend.content.VolatileCoupon;
import com.dranotro.android.utils.backend.content.VolatilePoint;
import com.dranotro.android.utils.backend.content.Volatiles;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.moshi.Lexi;
import com.dranotro.android.utils.otto.DatabaseUpdateEvent;
import com.dranotro.android.utils.otto.ExternalScansUpdateEvent;
import com.dranotro.android.utils.otto.NewsUpdateEvent;
import com.dranotro.android.utils.otto.DranotroScansUpdateEvent;
import com.dranotro.android.utils.otto.TagsUpdateEvent;
import com.squareup.moshi.JsonAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.threeten.bp.LocalDate;

public final class DatabaseHelper {

	/**
	 * Flag read and written only under this exact key. While it is missing or false, setupDatabase
	 * schedules the bundled bootstrap instead of a delta.
	 */
	private static final String KEY_BOOTSTRAPPED = "com.dranotro.android.BOOTSTRAPPED_V2_24";
	/**
	 * Epoch milliseconds of the last master fill. It is the "since" value of the next delta
	 * request and the base for the one-day throttle in setupDatabase.
	 */
	private static final String KEY_LAST_TIMESTAMP = "com.dranotro.android.LAST_TIMESTAMP";

	/**
	 * Column expression for an offers query that aliases offers as o: the number of stores linked
	 * to that offer through storeofferlookup.
	 */
	public static final String COUNT_STORES_QUERY =
			"(" +
					"SELECT count(*) FROM storeofferlookup l " +
					"WHERE o._id = l.offer_id" +
					") AS count_stores";

	/**
	 * Filter for a query aliasing stores as s: true when the store needs no unlock (mode 0) or has
	 * already been unlocked.
	 */
	public static final String LOCKED_STORES_QUERY =
			"(s.unlock_mode = 0 OR s.is_unlocked > 0)";

	/**
	 * Column expression for offers aliased o. It counts links from the offer to the tag named
	 * 'InverseColoring', so it is 0 when the offer lacks that tag.
	 */
	public static final String INVERSE_COLORING_QUERY =
			"(" +
					"SELECT count(*) FROM offertaglookup l WHERE o._id = l.offer_id" +
					" AND l.tag_id = (SELECT _id FROM tags WHERE name = 'InverseColoring')" +
					") AS inverse_coloring";

	/**
	 * Column expression for stores aliased s. Ordered by order_index, the scalar subquery yields
	 * the structured_time JSON of the store's first opening-hours entry, or NULL when the store
	 * has none.
	 */
	public static final String OPENING_HOURS_QUERY =
			"(" +
					"SELECT oh.structured_time " +
					"FROM openinghours oh " +
					"WHERE s._id = oh.store_id " +
					"ORDER BY oh.order_index" +
					") AS opening_hours";

	/**
	 * Join condition between offers o and volatiles v: the bonus-level ids must be equal or both
	 * NULL, and so must the coupon ids. Example: a coupon offer with c_coupon_id 12 and no bonus
	 * level matches a volatile row with c_id 12 and b_id NULL. It does not match a row whose b_id
	 * is set.
	 */
	public static final String OFFERS_VOLATILES =
			"((v.b_id IS NULL AND o.b_bonus_level_id IS NULL) OR v.b_id = o.b_bonus_level_id) " +
			"AND ((v.c_id IS NULL AND o.c_coupon_id IS NULL) OR v.c_id = o.c_coupon_id)";

	/**
	 * Holds only static members, so it is never instantiated.
	 */
	private DatabaseHelper() {
	}

	/**
	 * Runs on each start. The first run sets the flag before scheduling the job, so a second call
	 * does not schedule it again. Later runs skip when less than 86,400,000 ms (one day) has
	 * passed since the last fill. After clearDatabase the timestamp reads 0, so a delta is always
	 * scheduled.
	 */
	public static void setupDatabase(@NonNull final Context context) {
		SharedPreferences prefs = Utils.getPreferences(context);
		if (!prefs.getBoolean(KEY_BOOTSTRAPPED, false)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(KEY_BOOTSTRAPPED, true);
			editor.apply();
			AsyncService.async(context, "Bootstrap");
		} else {
			final long lastTimestamp = prefs.getLong(KEY_LAST_TIMESTAMP, 0L);
			L.d("Last DB update: " + new Date(lastTimestamp));
			if (System.currentTimeMillis() - lastTimestamp < 1L * 24 * 60 * 60 * 1000) return;
			AsyncService.async(context, "Master");
		}
	}

	/**
	 * Loads the bundled raw bootstrap JSON; if parsing yields null, nothing is cleared. Otherwise
	 * the whole catalogue is wiped before tags and the master payload are inserted. The bundled
	 * Timestamp becomes the sync point, so the next delta only asks for later changes.
	 */
	static void _bootstrapDatabase(@NonNull final Context context)
			throws BackendException
	{
		final Bootstrap bootstrap = Lexi.parseResource(context, R.raw.bootstrap, Bootstrap.class);
		if (bootstrap == null) return;

		clearDatabase(context);
		if (bootstrap.Tags != null) insertTags(context, bootstrap.Tags);
		_fillDatabase(context, bootstrap.Timestamp, bootstrap.Master);
	}

	/**
	 * Java evaluates arguments left to right, so the saved timestamp is taken just before the
	 * delta request is sent. The request asks for changes since the stored timestamp, or since 0
	 * when none is stored.
	 */
	static void _updateDatabase(@NonNull final Context context)
			throws BackendException
	{
		final SharedPreferences prefs = Utils.getPreferences(context);
		_fillDatabase(context, System.currentTimeMillis(),
				Api.unwrap(Utils.getApiTolerant(context).getMaster(
						prefs.getLong(KEY_LAST_TIMESTAMP, 0L))));
	}

	/**
	 * Applies one master payload: stores, bonus levels, coupons and geofences are upserted or
	 * deleted in that order, and each parent's lookup rows are rebuilt from scratch. It then
	 * records the timestamp, refreshes tags, posts a DatabaseUpdateEvent and runs the integrity
	 * check, which can trigger a full reload. The user's profile is fetched first, so the favorite
	 * and unlocked flags on replaced store rows are filled in here instead of reset.
	 */
	private static void _fillDatabase(@NonNull final Context context,
									  final long timestamp,
									  @NonNull final Master master)
			throws BackendException
	{
		Me me = Utils.getBackend(context).getMe();
		Set<Long> favorites = (me == null || me.UserInfo == null ? null :
				me.UserInfo.FavoriteStoreIds);
		Set<Long> unlocked = (me == null || me.UserInfo == null ? null :
				me.UserInfo.UnlockedStoreIds);

		Set<Long> countableCategories = new HashSet<>();

		// One ContentValues instance is reused for every insert, so each insert is preceded by
		// clear() to keep columns of the previous row out.
		SQLiteDatabase db = Database.getInstance(context).getWritableDatabase();
		JsonAdapter<StructuredTime> structuredTimeAdapter =
				Lexi.Moshi.adapter(StructuredTime.class);
		ContentValues values = new ContentValues();

		if (master.Stores.Updated != null) {
			for (MasterStore store : master.Stores.Updated) {
				values.clear();

				values.put("_id", store.StoreId);
				values.put("lp_id", store.LoyaltyProgramId);
				values.put("lp_name", store.LoyaltyProgramName);
				values.put("description", store.LongDescription);
				// Dates are stored as epoch-day counts so SQL can compare them as plain integers.
				values.put("creation_date", store.CreationDate.toEpochDay());
				values.put("teaser", store.Teaser);
				values.put("badge_text", store.BadgeText);
				values.put("street", store.Street);
				values.put("zip", store.ZIP);
				values.put("city", store.City);
				values.put("lat", store.Lat);
				// Sines and cosines of latitude and longitude are stored so
				// buildDistanceCalculation can express distance with multiplications and additions
				// only.
				values.put("lat_sin", Math.sin(deg2rad(store.Lat)));
				values.put("lat_cos", Math.cos(deg2rad(store.Lat)));
				values.put("lng", store.Lng);
				values.put("lng_sin", Math.sin(deg2rad(store.Lng)));
				values.put("lng_cos", Math.cos(deg2rad(store.Lng)));
				values.put("picture_url", store.PictureUrl);
				values.put("large_picture_url", store.LargePictureUrl);
				values.put("homepage", store.Homepage);
				values.put("facebook_url", store.FacebookUrl);
				values.put("twitter_url", store.TwitterUrl);
				values.put("yelp_url", store.YelpUrl);
				values.put("email", store.Email);
				values.put("phone", store.Phone);
				values.put("fax", store.Fax);
				values.put("supports_reservation", store.SupportsReservation);
				values.put("support_payment", store.SupportsPayment);
				values.put("support_balance", store.SupportsBalance);
				values.put("category_id", store.CategoryId);
				values.put("category", store.Category);
				// Without a profile both flags are written false; updateMe can set them later.
				values.put("is_favorite", favorites != null &&
						favorites.contains(store.StoreId));
				values.put("unlock_mode", store.UnlockMode);
				values.put("unlock_url", store.UnlockUrl);
				values.put("unlock_codes", store.UnlockCodes);
				values.put("is_unlocked", unlocked != null &&
						unlocked.contains(store.StoreId));
				values.put("allow_surveys", store.AllowSurveys);
				values.put("allow_news", store.AllowNews);

				// REPLACE overwrites an existing row with the same key in full. The returned row
				// id keys all the child rows below.
				long id = db.insertWithOnConflict(
						"stores", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				if (store.CategoryId != null && store.CategoryId > 0L) {
					countableCategories.add(store.CategoryId);
				}

				// Child rows are deleted and rewritten from the payload, so entries dropped on the
				// server also disappear locally.
				executeSql(db, "DELETE FROM storetaglookup WHERE store_id = ?", id);
				if (store.AppTagIds != null) {
					for (long tagId : store.AppTagIds) {
						values.clear();
						values.put("tag_id", tagId);
						values.put("store_id", id);
						db.insert("storetaglookup", null, values);
					}
				}

				executeSql(db, "DELETE FROM openinghours WHERE store_id = ?", id);
				if (store.OpeningHours != null) {
					for (int i = 0; i < store.OpeningHours.length; ++i) {
						OpeningHours hours = store.OpeningHours[i];
						values.clear();
						values.put("store_id", id);
						// The array position is kept as order_index so OPENING_HOURS_QUERY and
						// readers can restore the server order.
						values.put("order_index", i);
						values.put("name", hours.Name);
						values.put("free_text", hours.FreeText);
						if (hours.StructuredTime != null) {
							// Structured times are serialised to JSON text with the shared
							// adapter; when absent, the column is left out of the insert.
							values.put("structured_time", structuredTimeAdapter.toJson(
									hours.StructuredTime));
						}
						db.insert("openinghours", null, values);
					}
				}

				executeSql(db, "DELETE FROM menus WHERE store_id = ?", id);
				if (store.Menus != null) {
					for (int i = 0; i < store.Menus.length; ++i) {
						IdNamePair menu = store.Menus[i];
						values.clear();
						values.put("menu_id", menu.Id);
						values.put("store_id", id);
						values.put("order_index", i);
						values.put("name", menu.Name);
						db.insert("menus", null, values);
					}
				}

				// The infos table may be unavailable; failures are only logged
				try {
					executeSql(db, "DELETE FROM infos WHERE store_id = ?", id);
					if (store.Infos != null) {
						for (int i = 0; i < store.Infos.length; ++i) {
							Info info = store.Infos[i];
							values.clear();
							values.put("store_id", id);
							values.put("order_index", i);
							values.put("title", info.Title);
							values.put("message", info.Message);
							values.put("picture_url", info.PictureUrl);
							db.insert("infos", null, values);
						}
					}
				} catch (Exception e) {
					L.e("Could not access infos database", e);
					Crashlytics.logException(e);
				}
			}
		}

		if (master.Stores.Deleted != null) {
			// Removes the store row and its rows in every per-store table, so no lookup row keeps
			// pointing at a missing store.
			for (long id : master.Stores.Deleted) {
				executeSql(db, "DELETE FROM stores WHERE _id = ?", id);
				executeSql(db, "DELETE FROM storeofferlookup WHERE store_id = ?", id);
				executeSql(db, "DELETE FROM storegeofencelookup WHERE store_id = ?", id);
				executeSql(db, "DELETE FROM storetaglookup WHERE store_id = ?", id);
				executeSql(db, "DELETE FROM openinghours WHERE store_id = ?", id);
				executeSql(db, "DELETE FROM menus WHERE store_id = ?", id);
				try {
					executeSql(db, "DELETE FROM infos WHERE store_id = ?", id);
				} catch (Exception e) {
					L.e("Could not access infos database", e);
					Crashlytics.logException(e);
				}
			}
		}

		if (master.BonusLevels.Updated != null) {
			for (MasterBonusLevel level : master.BonusLevels.Updated) {
				values.clear();

				values.put("b_bonus_level_id", level.BonusLevelId);
				// o_type 0 marks bonus-level offers and coupons use 1; buildOffersHiddenQuery
				// treats type 0 as always visible.
				values.put("o_type", 0);
				values.put("b_use_progress_bar", level.UseProgressBar);
				values.put("b_level_entry_mark", level.LevelEntryMark);
				values.put("b_rebate_in_percent", level.RebateInPercent);

				insertOfferInDatabase(db, level, values);
			}
		}

		if (master.BonusLevels.Deleted != null) {
			for (long bonusLevelId : master.BonusLevels.Deleted) {
				// Offers are keyed locally by _id, so the server's bonus-level id is first
				// resolved to it. Only the first matching row is removed, together with its store
				// and tag links.
				Cursor cursor = db.rawQuery("SELECT _id FROM offers " +
						"WHERE b_bonus_level_id = ?", new String[]{String.valueOf(bonusLevelId)});
				try {
					if (cursor.moveToFirst()) {
						long id = cursor.getLong(cursor.getColumnIndex("_id"));
						executeSql(db, "DELETE FROM offers WHERE _id = ?", id);
						executeSql(db, "DELETE FROM storeofferlookup WHERE offer_id = ?", id);
						executeSql(db, "DELETE FROM offertaglookup WHERE offer_id = ?", id);
					}
				} finally {
					if (cursor != null) cursor.close();
				}
			}
		}

		if (master.Coupons.Updated != null) {
			for (MasterCoupon coupon : master.Coupons.Updated) {
				values.clear();

				values.put("c_coupon_id", coupon.CouponId);
				values.put("o_type", 1);
				values.put("c_is_percent_reward", coupon.IsPercentReward);
				values.put("c_reward_height", coupon.RewardHeight);
				values.put("c_available_max", coupon.AvailableMax);
				if (coupon.StructuredTime != null) {
					values.put("c_structured_time", structuredTimeAdapter.toJson(
							coupon.StructuredTime));
				}
				values.put("c_expiration_date", coupon.ExpirationDate.toEpochDay());
				values.put("o_picture_url", coupon.PictureUrl);
				values.put("o_is_activatable", coupon.IsActivatable);
				values.put("o_is_deactivatable", coupon.IsDeactivatable);
				values.put("c_price_in_action_points", coupon.PriceInActionPoints);
				// Master hidden flag. buildOffersHiddenQuery uses it only when no volatile row
				// supplies its own o_hidden.
				values.put("o_hidden1", coupon.Hidden);

				insertOfferInDatabase(db, coupon, values);
			}
		}

		if (master.Coupons.Deleted != null) {
			for (long couponId : master.Coupons.Deleted) {
				// Same resolution as for bonus levels, this time by coupon id.
				Cursor cursor = db.rawQuery("SELECT _id FROM offers " +
						"WHERE c_coupon_id = ?", new String[]{String.valueOf(couponId)});
				try {
					if (cursor.moveToFirst()) {
						long id = cursor.getLong(cursor.getColumnIndex("_id"));
						executeSql(db, "DELETE FROM offers WHERE _id = ?", id);
						executeSql(db, "DELETE FROM storeofferlookup WHERE offer_id = ?", id);
						executeSql(db, "DELETE FROM offertaglookup WHERE offer_id = ?", id);
					}
				} finally {
					if (cursor != null) cursor.close();
				}
			}
		}

		if (master.Geofences.Updated != null) {
			for (Geofence geofence : master.Geofences.Updated) {
				values.clear();

				values.put("_id", geofence.Id);
				values.put("radius", geofence.TriggeringRadiusInMeters);
				values.put("trigger_delay", geofence.TriggerDelay);
				// The active timespans go into structured_time as JSON; a null leaves the column
				// out.
				if (geofence.ActiveTimespans != null) {
					values.put("structured_time", structuredTimeAdapter.toJson(
							geofence.ActiveTimespans));
				}
				values.put("enter_msg_header", geofence.EnterMsgHeader);
				values.put("enter_msg_body", geofence.EnterMsgBody);
				values.put("enter_site_type", geofence.EnterSiteType);
				// Site ids are only put when present, so a replaced row gets the column default
				// instead.
				if (geofence.EnterSiteId != null) {
					values.put("enter_site_id", geofence.EnterSiteId);
				}
				values.put("exit_msg_header", geofence.ExitMsgHeader);
				values.put("exit_msg_body", geofence.ExitMsgBody);
				values.put("exit_site_type", geofence.ExitSiteType);
				if (geofence.ExitSiteId != null) {
					values.put("exit_site_id", geofence.ExitSiteId);
				}

				db.insertWithOnConflict("geofences",
						null, values, SQLiteDatabase.CONFLICT_REPLACE);

				List<Long> ids = new ArrayList<>();
				if (geofence.StoreIds != null) {
					for (long storeId : geofence.StoreIds) {
						values.clear();
						values.put("geofence_id", geofence.Id);
						values.put("store_id", storeId);
						// Reads the stored enter and exit times of this pair so the REPLACE below
						// keeps them instead of resetting them. A new pair has no row and gets the
						// defaults.
						Cursor cursor = db.rawQuery("SELECT last_enter, last_exit " +
								"FROM storegeofencelookup" +
								" WHERE geofence_id = ? AND store_id = ?",
								new String[]{String.valueOf(geofence.Id), String.valueOf(storeId)});
						try {
							if (cursor.moveToFirst()) {
								values.put("last_enter", cursor.getLong(
										cursor.getColumnIndex("last_enter")));
								values.put("last_exit", cursor.getLong(
										cursor.getColumnIndex("last_exit")));
							}
						} finally {
							if (cursor != null) cursor.close();
						}
						db.insertWithOnConflict("storegeofencelookup",
													null, values, SQLiteDatabase.CONFLICT_REPLACE);
						ids.add(storeId);
					}
				}

				// After the upserts, drops links of this geofence to stores no longer listed.
				// Example: StoreIds {3, 7} gives "AND store_id NOT IN (3,7)". With no store ids,
				// every link of the geofence is removed.
				String query = "DELETE FROM storegeofencelookup WHERE geofence_id = ?";
				if (!ids.isEmpty()) {
					query += " AND store_id NOT IN (" + TextUtils.join(",", ids) + ")";
				}
				executeSql(db, query, geofence.Id);
			}
		}

		if (master.Geofences.Deleted != null) {
			// Deletes each listed geofence and all of its store links.
			long[] geofenceIds = master.Geofences.Deleted;
			for (long id : geofenceIds) {
				executeSql(db, "DELETE FROM geofences WHERE _id = ?", id);
				executeSql(db, "DELETE FROM storegeofencelookup WHERE geofence_id = ?", id);
			}
		}

		// Logs update and delete counts per entity, using 0 where an array is null.
		L.d(String.format(Locale.GERMANY, "Stores:      %3d / %3d",
									master.Stores.Updated != null ?
											master.Stores.Updated.length : 0,
									master.Stores.Deleted != null ?
											master.Stores.Deleted.length : 0));
		L.d(String.format(Locale.GERMANY, "BonusLevels: %3d / %3d",
									master.BonusLevels.Updated != null ?
											master.BonusLevels.Updated.length : 0,
									master.BonusLevels.Deleted != null ?
											master.BonusLevels.Deleted.length : 0));
		L.d(String.format(Locale.GERMANY, "Coupons:     %3d / %3d",
									master.Coupons.Updated != null ?
											master.Coupons.Updated.length : 0,
									master.Coupons.Deleted != null ?
											master.Coupons.Deleted.length : 0));
		L.d(String.format(Locale.GERMANY, "Geofences:   %3d / %3d",
									master.Geofences.Updated != null ?
											master.Geofences.Updated.length : 0,
									master.Geofences.Deleted != null ?
											master.Geofences.Deleted.length : 0));

		SharedPreferences prefs = Utils.getPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		// The sync time is saved before tags and the integrity check run.
		editor.putLong(KEY_LAST_TIMESTAMP, timestamp);
		editor.apply();

		DranotroAPI api = Utils.getApi(context);

		// The existing tag count is passed to unwrap. Tags are replaced only when it returns an
		// array; a null result keeps the current tags.
		int tagCount = getCount(db, "tags");
		Tag[] tags = Api.unwrap(api.getAppTags(), tagCount > 0);
		if (tags != null) {
			L.i("Insert new Tags");
			insertTags(context, tags);
		}
		Utils.getBus().post(new DatabaseUpdateEvent());

		// The check hashes a comma-joined list of all local store, bonus-level, coupon and
		// geofence ids (see getIdString) with MD5 and compares it with the server's value. On a
		// mismatch the catalogue is cleared, which also drops the saved timestamp, and
		// _updateDatabase asks for everything since 0. The exception is sent to Crashlytics only
		// for non-developer installs.
		if (master.IntegrityCheck != null) {
			String idString = getIdString(db);
			String myCheck = Utils.md5(idString);
			if (!master.IntegrityCheck.equals(myCheck)) {
				L.e("IntegrityCheck failed: " + master.IntegrityCheck + " != " + myCheck);
				if (!DeveloperUtils.isDeveloper(context)) {
					Crashlytics.logException(new IllegalStateException(
							"IntegrityCheck failed: " + master.IntegrityCheck + " != " + myCheck));
				}
				clearDatabase(context);
				_updateDatabase(context);
			}
		}
	}

	/**
	 * Adds the fields common to all offers to the type-specific values the caller put, upserts the
	 * offers row, then rebuilds its store and tag links keyed by the returned row id. The values
	 * object is cleared while building links, so the caller cannot reuse its contents afterwards.
	 */
	private static void insertOfferInDatabase(@NonNull SQLiteDatabase db,
											  @NonNull MasterOffer offer,
											  @NonNull ContentValues values)
	{
		values.put("o_special_type", offer.SpecialType);
		values.put("o_title", offer.Title);
		values.put("o_description", offer.LongDescription);
		values.put("o_creation_date", offer.CreationDate.toEpochDay());
		values.put("o_large_picture_url", offer.LargePictureUrl);
		values.put("o_color", offer.Tint);
		values.put("o_circle_text_big", offer.BubbleTextBig);
		values.put("o_circle_text_small", offer.BubbleTextSmall);

		long id = db.insertWithOnConflict(
				"offers", null, values, SQLiteDatabase.CONFLICT_REPLACE);

		executeSql(db, "DELETE FROM storeofferlookup WHERE offer_id = ?", id);
		if (offer.StoreIds != null) {
			for (long storeId : offer.StoreIds) {
				values.clear();
				values.put("offer_id", id);
				values.put("store_id", storeId);
				db.insert("storeofferlookup", null, values);
			}
		}

		executeSql(db, "DELETE FROM offertaglookup WHERE offer_id = ?", id);
		if (offer.AppTagIds != null) {
			for (long tagId : offer.AppTagIds) {
				values.clear();
				values.put("tag_id", tagId);
				values.put("offer_id", id);
				db.insert("offertaglookup", null, values);
			}
		}
	}

	/**
	 * Replaces the whole tag set: both tag tables are emptied, then each tag is inserted with its
	 * order (0 when missing) and its tag links. The links are keyed by the inserted row id, and a
	 * TagsUpdateEvent is posted at the end.
	 */
	private static void insertTags(@NonNull Context context, Tag[] tags) {
		SQLiteDatabase db = Database.getInstance(context).getWritableDatabase();

		ContentValues values = new ContentValues();
		executeSql(db, "DELETE FROM tags");
		executeSql(db, "DELETE FROM tagtaglookup");
		for (Tag tag : tags) {
			values.clear();
			values.put("_id", tag.Id);
			values.put("order_index", tag.Order == null ? 0 : tag.Order);
			values.put("name", tag.Name);
			values.put("icon_url", tag.PictureUrl);
			long id = db.insert("tags", null, values);
			if (tag.TagIds != null) {
				for (long tagId : tag.TagIds) {
					values.clear();
					values.put("tagged_id", id);
					values.put("tag_id", tagId);
					db.insert("tagtaglookup", null, values);
				}
			}
		}

		Utils.getBus().post(new TagsUpdateEvent());
	}

	/**
	 * Resets every store's favorite and unlocked flags first, so a null profile or empty sets
	 * leave all stores unflagged. Ids are joined into an IN list: favorites {4, 9} give "WHERE _id
	 * IN (4, 9)". Empty sets skip their update.
	 */
	public static void updateMe(@NonNull Context context, @Nullable Me me) {
		SQLiteDatabase db = Database.getInstance(context).getWritableDatabase();
		executeSql(db, "UPDATE stores SET is_favorite = 0, is_unlocked = 0");
		if (me != null && me.UserInfo != null) {
			Set<Long> favorites = me.UserInfo.FavoriteStoreIds;
			if (favorites != null && !favorites.isEmpty()) {
				executeSql(db, "UPDATE stores SET is_favorite = 1 " +
						"WHERE _id IN (" + TextUtils.join(", ", favorites) + ")");
			}
			Set<Long> unlocked = me.UserInfo.UnlockedStoreIds;
			if (unlocked != null && !unlocked.isEmpty()) {
				executeSql(db, "UPDATE stores SET is_unlocked = 1 " +
						"WHERE _id IN (" + TextUtils.join(", ", unlocked) + ")");
			}
		}
		Utils.getBus().post(new DatabaseUpdateEvent());
	}

	/**
	 * Fetches all per-user offer state first and only then empties the volatiles table, so a
	 * failed request leaves the old rows in place. Point rows carry b_id and coupon rows carry
	 * c_id, which OFFERS_VOLATILES joins to offers.
	 */
	static void _updateVolatileFields(@NonNull Context context)
			throws BackendException
	{
		final Volatiles volatiles = Api.unwrap(Utils.getApi(context).getVolatiles());

		clearVolatiles(context);

		SQLiteDatabase db = Database.getInstance(context).getWritableDatabase();
		JsonAdapter<double[]> doubleArrayAdapter = Lexi.Moshi.adapter(Lexi.doubleArray);
		JsonAdapter<long[]> longArrayAdapter = Lexi.Moshi.adapter(Lexi.longArray);
		ContentValues values = new ContentValues();

		for (VolatilePoint point : volatiles.CollectedPoints) {
			values.clear();
			values.put("b_id", point.BonusLevelId);
			values.put("b_collected_points", point.CollectedPoints);
			// Submission ids and transaction volumes are stored as JSON arrays; null arrays leave
			// the columns out.
			if (point.RecentBarcodeSubmissionIds != null) {
				values.put("b_barcode_submission_ids", longArrayAdapter.toJson(
						point.RecentBarcodeSubmissionIds));
			}
			if (point.RecentTransactionVolumes != null) {
				values.put("b_transaction_volumes", doubleArrayAdapter.toJson(
						point.RecentTransactionVolumes));
			}
			values.put("b_carryover_reward", point.CarryOverRewardValue);
			db.insert("volatiles", null, values);
		}

		for (VolatileCoupon coupon : volatiles.AvailableCoupons) {
			values.clear();
			values.put("c_id", coupon.CouponId);
			values.put("o_is_activated", coupon.IsActivated);
			values.put("c_available_count", coupon.AvailableCount);
			values.put("o_hidden", coupon.Hidden);
			values.put("c_custom_id", coupon.CustomId);
			values.put("c_custom_title", coupon.CustomTitle);
			values.put("c_custom_description", coupon.CustomDescription);
			if (coupon.CustomExpirationDate != null) {
				values.put("c_custom_expiration_date", coupon.CustomExpirationDate.toEpochDay());
			}
			if (coupon.IssueDate != null) {
				// Issue dates are stored as epoch milliseconds, unlike the epoch-day expiration
				// dates.
				values.put("c_issue_date", coupon.IssueDate.getTime());
			}
			values.put("c_remaining_value", coupon.RemainingValue);
			db.insert("volatiles", null, values);
		}

		Utils.getBus().post(new DatabaseUpdateEvent());
	}

	/**
	 * Fetches the profile from the backend and posts it straight back through the same backend
	 * object.
	 */
	static void _syncMe(@NonNull final Context context)
			throws BackendException
	{
		final DranotroBackend backend = Utils.getBackend(context);
		Me me = backend.getMe();
		backend.postMe(me);
	}

	/**
	 * Appends the fetched external scans and the other scans without clearing either table. Each
	 * group posts its own update event once inserted.
	 */
	static void _updateScans(@NonNull Context context)
			throws BackendException
	{
		Scans scans = Api.unwrap(Utils.getApi(context).getScans());

		SQLiteDatabase db = Database.getInstance(context).getWritableDatabase();
		ContentValues values = new ContentValues();

		for (ExternalScan scan : scans.ExternalScans) {
			values.clear();
			// Scan dates are stored as epoch milliseconds.
			values.put("timestamp", scan.ScanDate.getTime());
			values.put("content", scan.ScanContent);
			db.insert("externalscans", null, values);
		}
		L.i("Inserted " + scans.ExternalScans.length + " external scans");
		Utils.getBus().post(new ExternalScansUpdateEvent());

		for (DranotroScan scan : scans.DranotroScans) {
			values.clear();
			scan.fillContentValues(values);
			db.insert("qnipsscans", null, values);
		}
		L.i("Inserted " + scans.DranotroScans.length + " Dranotro scans");
		Utils.getBus().post(new DranotroScansUpdateEvent());
	}

	static void _updateTransactions(@NonNull Context context)
			throws BackendException
	{
		// Builds the list of transaction ids already stored so the request can return only missing
		// ones. Rows of type 4 contribute their balance_transaction_id; all other rows contribute
		// their barcode_submission_id.
		ExistingIds existing = new ExistingIds();
		existing.BarcodeSubmissionIds = new ArrayList<>();
		existing.BalanceTransactionIds = new ArrayList<>();

		SQLiteDatabase db = Database.getInstance(context).getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT type, " +
				"barcode_submission_id, balance_transaction_id " +
				"FROM qnipsscans", null);
		try {
			while (cursor.moveToNext()) {
				int type = cursor.getInt(cursor.getColumnIndex("type"));
				if (type == 4) {
					existing.BalanceTransactionIds.add(
							cursor.getLong(cursor.getColumnIndex("balance_transaction_id")));
				} else {
					existing.BarcodeSubmissionIds.add(
							cursor.getLong(cursor.getColumnIndex("barcode_submission_id")));
				}
			}
		} finally {
			if (cursor != null) cursor.close();
		}
		DranotroScan[] scans = Api.unwrap(Utils.getApi(context).getTransactionsDelta(existing));

		ContentValues values = new ContentValues();
		// Each returned scan fills its own columns. Scans without a balance transaction have their
		// type overwritten with 5.
		for (DranotroScan scan : scans) {
			values.clear();
			scan.fillContentValues(values);
			if (scan.BalanceTransaction == null) {
				values.put("type", 5);
			}
			db.insert("qnipsscans", null, values);
		}
		L.i("Inserted " + scans.length + " Dranotro scans");
		Utils.getBus().post(new DranotroScansUpdateEvent());
	}

	/**
	 * Returns the feed items that were stored, for a news push to notify of.
	 */
	public static NewsItem[] _updateNews(@NonNull Context context)
			throws BackendException
	{
		// Fetches the feed items newer than the newest stored one.
		Pair<Long, Long> newest = getNewsId(context, "DESC");
		// The newest stored news id and custom id go in as the first and third arguments; with an
		// empty table both are null. insertNews then stores the result and may schedule a master
		// update.
		NewsItem[] news = Api.unwrap(Utils.getApi(context).getNewsFeed(newest.first, null, newest.second));
		insertNews(context, news);
		return news;
	}

	/**
	 * Picks the single news row that sorts first by date in the given order: "DESC" gives the
	 * newest, "ASC" the oldest. The order string is spliced into the SQL as is. Returns a pair of
	 * nulls when the table is empty, and a custom id of 0 or below becomes null.
	 */
	@NonNull
	public static Pair<Long, Long> getNewsId(@NonNull Context context,
											 @NonNull String order)
	{
		Cursor cursor = query(context, "SELECT news_id, custom_id FROM news" +
				" ORDER BY date " + order + " LIMIT 1");
		try {
			if (cursor.moveToFirst()) {
				long id = cursor.getLong(cursor.getColumnIndex("news_id"));
				long customId = cursor.getLong(cursor.getColumnIndex("custom_id"));
				return Pair.create(id, customId > 0L ? customId : null);
			}
		} finally {
			if (cursor != null) cursor.close();
		}
		return Pair.create(null, null);
	}

	/**
	 * Uses the last known device location from the client helper. The result is a SQL expression
	 * over the stores' precomputed lat/lng sine and cosine columns.
	 */
	@NonNull
	public static String buildDistanceCalculation(@NonNull Context context) {
		Location location = Utils.getGmsClient(context).getLastLocation();
		return buildDistanceCalculation(location.getLatitude(), location.getLongitude());
	}

	/**
	 * Computes the cosine of the central angle between the given point and each row by the
	 * spherical law of cosines. cos(Δlng) is expanded as cos·cos + sin·sin so only stored columns
	 * are needed. The value is 1 at the same spot and falls as distance grows, so a larger value
	 * means closer and ORDER BY ... DESC lists the nearest first. The point's values are embedded
	 * as numeric literals.
	 */
	@NonNull
	private static String buildDistanceCalculation(double lat,
												   double lng)
	{
		final double cosLat = Math.cos(deg2rad(lat));
		final double sinLat = Math.sin(deg2rad(lat));
		final double cosLng = Math.cos(deg2rad(lng));
		final double sinLng = Math.sin(deg2rad(lng));

		return "(" + cosLat + " * lat_cos * (" + cosLng + " * lng_cos + " + sinLng +
				" * lng_sin) + " + sinLat + " * lat_sin)";
	}

	@NonNull
	public static String buildDistanceQuery(@NonNull Context context) {
		return buildDistanceCalculation(context) + " AS distance";
	}

	@NonNull
	public static String buildDistanceQuery(double lat,
											double lng)
	{
		return buildDistanceCalculation(lat, lng) + " AS distance";
	}

	/**
	 * Degrees to radians; 180° becomes π.
	 */
	private static double deg2rad(double deg) {
		return deg * Math.PI / 180.0;
	}

	/**
	 * Turns the cosine from buildDistanceCalculation back into kilometres: it takes the arc cosine
	 * and multiplies by a 6371 km Earth radius. Example: 1.0 gives 0 km.
	 */
	public static double convertPartialDistanceToKm(double partialDistance) {
		return Math.acos(partialDistance) * 6371.0;
	}

	/**
	 * Inverse of convertPartialDistanceToKm, for building a radius filter. 10 km gives cos(10 /
	 * 6371) ≈ 0.9999988, and stores whose distance value is at least this lie within 10 km.
	 */
	public static double convertKmToPartialDistance(double km) {
		return Math.cos(km / 6371.0);
	}

	/**
	 * Empties every catalogue and volatile table, keeping news and scans, and removes the sync
	 * timestamp so the next master request starts from 0. The bootstrap flag stays set, so
	 * setupDatabase will schedule a delta rather than the bootstrap.
	 */
	public static void clearDatabase(@NonNull Context context) {
		SQLiteDatabase db = Database.getInstance(context).getWritableDatabase();
		executeSql(db, "DELETE FROM stores");
		executeSql(db, "DELETE FROM storeofferlookup");
		executeSql(db, "DELETE FROM storegeofencelookup");
		executeSql(db, "DELETE FROM storetaglookup");
		executeSql(db, "DELETE FROM offers");
		executeSql(db, "DELETE FROM offertaglookup");
		executeSql(db, "DELETE FROM volatiles");
		executeSql(db, "DELETE FROM openinghours");
		executeSql(db, "DELETE FROM menus");
		try {
			executeSql(db, "DELETE FROM infos");
		} catch (Exception e) {
			L.e("Could not access infos database", e);
			Crashlytics.logException(e);
		}
		executeSql(db, "DELETE FROM geofences");
		executeSql(db, "DELETE FROM tags");
		executeSql(db, "DELETE FROM tagtaglookup");

		SharedPreferences prefs = Utils.getPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(KEY_LAST_TIMESTAMP);
		editor.apply();
	}

	/**
	 * Removes all per-user offer state; _updateVolatileFields calls it before inserting fresh
	 * rows.
	 */
	public static void clearVolatiles(@NonNull Context context) {
		SQLiteDatabase db = Database.getInstance(context).getWritableDatabase();
		executeSql(db, "DELETE FROM volatiles");
	}

	/**
	 * Empties both scan tables. Through the queue content provider it then sets reference_id to 0
	 * on queued NEW_BARCODE_SCAN and PAYMENT_CONFIRMATION entries, and finally posts both scan
	 * update events.
	 */
	public static void clearScans(@NonNull Context context) {
		SQLiteDatabase db = Database.getInstance(context).getWritableDatabase();
		executeSql(db, "DELETE FROM externalscans");
		executeSql(db, "DELETE FROM qnipsscans");
		ContentValues values = new ContentValues();
		values.put("reference_id", 0L);
		context.getContentResolver().update(QueueProvider.CONTENT_URI, values,
				"type = ? OR type = ?", new String[]{
						"NEW_BARCODE_SCAN",
						"PAYMENT_CONFIRMATION"
				});
		Utils.getBus().post(new ExternalScansUpdateEvent());
		Utils.getBus().post(new DranotroScansUpdateEvent());
	}

	/**
	 * Deletes every stored news item and posts a NewsUpdateEvent with false.
	 */
	public static void clearNews(@NonNull Context context) {
		SQLiteDatabase db = Database.getInstance(context).getWritableDatabase();
		executeSql(db, "DELETE FROM news");
		Utils.getBus().post(new NewsUpdateEvent(false));
	}

	public static Cursor query(@NonNull Context context,
							   @NonNull String query)
	{
		return query(context, query, null);
	}

	/**
	 * Runs a read query on the readable database. The caller owns the returned cursor and must
	 * close it.
	 */
	public static Cursor query(@NonNull Context context,
							   @NonNull String query,
							   @Nullable String[] params)
	{
		SQLiteDatabase db = Database.getInstance(context).getReadableDatabase();
		return db.rawQuery(query, params);
	}

	/**
	 * Shorthand for statements with one id parameter, bound as its decimal string.
	 */
	private static void executeSql(@NonNull SQLiteDatabase db,
								   @NonNull String query,
								   long id)
	{
		executeSql(db, query, new String[]{String.valueOf(id)});
	}

	/**
	 * Runs a statement through rawQuery. The cursor does not execute the SQL until it is stepped,
	 * so moveToFirst is what performs the DELETE or UPDATE, and the cursor is closed right after.
	 * Arguments bind to the ? placeholders in order.
	 */
	public static void executeSql(@NonNull SQLiteDatabase db,
								  @NonNull String query,
								  String... args)
	{
		Cursor cursor = db.rawQuery(query, args);
		try {
			cursor.moveToFirst();
		} finally {
			if (cursor != null) cursor.close();
		}
	}

	/**
	 * Builds the string hashed for the integrity check: non-null ids of stores, bonus-level
	 * offers, coupon offers and geofences, each group ascending, all joined by commas. Example:
	 * stores 1 and 2, bonus level 5, coupon 9 and geofence 4 give "1,2,5,9,4".
	 */
	@NonNull
	private static String getIdString(@NonNull SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		appendIds(builder, db, "stores", "_id");
		appendIds(builder, db, "offers", "b_bonus_level_id");
		appendIds(builder, db, "offers", "c_coupon_id");
		appendIds(builder, db, "geofences", "_id");
		return builder.toString();
	}

	private static void appendIds(@NonNull StringBuilder builder,
								  @NonNull SQLiteDatabase db,
								  @NonNull String table,
								  @NonNull String idColumn)
	{
		Cursor cursor = db.rawQuery("SELECT " + idColumn + " FROM " + table +
				" WHERE " + idColumn + " IS NOT NULL " +
				"ORDER BY " + idColumn + " ASC", null);
		try {
			while (cursor.moveToNext()) {
				// A comma goes before every id except the very first, including between groups.
				if (builder.length() > 0) {
					builder.append(',');
				}
				builder.append(cursor.getString(0));
			}
		} finally {
			if (cursor != null) cursor.close();
		}
	}

	/**
	 * The local flag is changed first and kept even if the backend call fails; that failure is
	 * only logged. The backend call is made synchronously on the calling thread.
	 */
	public static void setFavorite(@NonNull Context context,
								   long storeId,
								   boolean favorite)
	{
		SQLiteDatabase db = Database.getInstance(context).getWritableDatabase();
		executeSql(db, "UPDATE stores SET is_favorite = " +
				(favorite ? "1" : "0") + " WHERE _id = " + storeId);
		try {
			Utils.getBackend(context).updateStoreFavorite(storeId, favorite);
		} catch (BackendException e) {
			L.e("Could not POST favorite stores", e);
		}
	}

	/**
	 * Sets o_is_activated on the coupon's volatile row, narrowed to the custom id when one above 0
	 * is given. If no row matched, a new row is inserted with just the coupon id, the optional
	 * custom id and the flag. It then posts an update and schedules the "Volatiles" job.
	 */
	public static void setActivated(@NonNull Context context,
									long couponId,
									long customCouponId,
									boolean isActivated)
	{
		ContentValues values = new ContentValues(1);
		values.put("o_is_activated", isActivated);
		String clause;
		String[] params;
		if (customCouponId > 0L) {
			clause = "c_id = ? AND c_custom_id = ?";
			params = new String[] { String.valueOf(couponId), String.valueOf(customCouponId) };
		} else {
			clause = "c_id = ?";
			params = new String[]{ String.valueOf(couponId) };
		}
		SQLiteDatabase db = Database.getInstance(context).getWritableDatabase();
		if (db.update("volatiles", values, clause, params) == 0) {
			L.e("Could not update local volatiles. Create new one!");
			values.put("c_id", couponId);
			if (customCouponId > 0L) {
				values.put("c_custom_id", customCouponId);
			}
			db.insert("volatiles", null, values);
		}
		Utils.getBus().post(new DatabaseUpdateEvent());

		AsyncService.async(context, "Volatiles");
	}

	/**
	 * Matches stores whose unlock_url equals the given URL exactly and unlocks them. Returns the
	 * closest match's id, or -1.
	 */
	public static long setUnlockedViaUnlockUrl(@NonNull Context context,
											   @NonNull String unlockUrl)
	{
		return setUnlocked(context, "s.unlock_url = ?", new String[] { unlockUrl }, true, null);
	}

	/**
	 * LIKE with %code% preselects stores whose semicolon-separated unlock_codes contain the text;
	 * the predicate then keeps only exact list entries. Example: with input "AB", a store with
	 * "XAB;CD" passes LIKE but fails the predicate, while "CD;AB" passes both. SQLite's LIKE
	 * ignores ASCII case, but the predicate's equals does not.
	 */
	public static long setUnlockedViaUnlockCode(@NonNull Context context,
												@NonNull final String unlockCode) {
		return setUnlocked(context, "s.unlock_codes LIKE ?", new String[] { "%" + unlockCode + "%" }, true,
			new Predicate<Cursor>() {
				@Override
				public boolean apply(Cursor cursor) {
					String[] codes = cursor.getString(cursor.getColumnIndex("unlock_codes")).split(";");
					for (String code : codes) {
						if (code.equals(unlockCode)) return true;
					}
					return false;
				}
			});
	}

	/**
	 * Selects the matching stores with their distance from the last location, nearest first, and
	 * keeps those the optional predicate accepts. The showToast parameter doubles as a one-shot
	 * flag: only the first accepted store is checked, and a toast appears only if it was not
	 * already unlocked. The collected ids, nearest first, go to setStoreUnlocked.
	 */
	private static long setUnlocked(@NonNull Context context,
									@NonNull String clause,
									@Nullable String[] params,
									boolean showToast,
									@Nullable Predicate<Cursor> predicate) {
		final String query = "SELECT s.*, " + buildDistanceQuery(context) +
				" FROM stores s WHERE " + clause + " ORDER BY distance DESC";

		List<Long> ids = new ArrayList<>();
		Cursor cursor = query(context, query, params);
		try {
			while (cursor.moveToNext()) {
				if (predicate == null || predicate.apply(cursor)) {
					long id = cursor.getLong(cursor.getColumnIndex("_id"));
					ids.add(id);
					if (showToast) {
						showToast = false;
						int isUnlocked = cursor.getInt(cursor.getColumnIndex("is_unlocked"));
						if (isUnlocked == 0) {
							Toast.makeText(context, R.string.unlocked_store,
									Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		} finally {
			if (cursor != null) cursor.close();
		}
		// Favorite & unlock all matches; the first one is the closest store
		if (ids.isEmpty()) return -1L;
		return setStoreUnlocked(context, ids);
	}

	/**
	 * Stores with unlock_mode above 0 are marked both favorite and unlocked, either alone or, for
	 * mode 2, with every store of the same loyalty program. Other stores are only marked favorite.
	 * Every affected id is collected for the backend report. Returns the first id passed in, or -1
	 * for an empty list.
	 */
	private static long setStoreUnlocked(@NonNull final Context context,
										 @NonNull List<Long> ids)
	{
		SQLiteDatabase db = Database.getInstance(context).getWritableDatabase();

		// Query the stores again to resolve their unlock mode
		final List<Long> unlockedIds = new ArrayList<>();
		final List<Long> favoriteIds = new ArrayList<>();
		String query = "SELECT * FROM stores WHERE _id IN (" + TextUtils.join(",", ids) + ")";
		Cursor cursor = db.rawQuery(query, null);
		try {
			while (cursor.moveToNext()) {
				long id = cursor.getLong(cursor.getColumnIndex("_id"));
				int unlockMode = cursor.getInt(cursor.getColumnIndex("unlock_mode"));
				long lpId = cursor.getLong(cursor.getColumnIndex("lp_id"));
				if (unlockMode > 0) {
					String where;
					// Unlock mode 2 unlocks all stores of the loyalty program
					if (unlockMode == 2) {
						where = "lp_id = " + lpId;
					} else {
						where = "_id = " + id;
					}
					executeSql(db, "UPDATE stores SET is_favorite = 1, is_unlocked = 1 WHERE " + where);
					// Reads back the ids the update touched, which for mode 2 may be many stores.
					Cursor idCursor = db.rawQuery("SELECT * FROM stores WHERE " + where, null);
					try {
						while (idCursor.moveToNext()) {
							id = idCursor.getLong(idCursor.getColumnIndex("_id"));
							favoriteIds.add(id);
							unlockedIds.add(id);
						}
					} finally {
						if (idCursor != null) idCursor.close();
					}
				} else {
					executeSql(db, "UPDATE stores SET is_favorite = 1 WHERE _id = " + id);
					favoriteIds.add(id);
				}
			}
		} finally {
			if (cursor != null) cursor.close();
		}

		// Report the changes to the backend in the background
		if (favoriteIds.size() > 0 || unlockedIds.size() > 0) {
			// The report runs on the shared thread pool so the caller is not blocked. A failure is
			// only logged, and the local flags stay set.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						Utils.getBackend(context).updateStoreUnlock(favoriteIds, unlockedIds);
					} catch (BackendException e) {
						L.e("Could not POST unlocked stores", e);
					}
					return null;
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		return ids.size() > 0 ? ids.get(0) : -1L;
	}

	/**
	 * Uses the caller's database handle and posts a scan update event after the delete.
	 */
	public static void deleteDranotroScan(@NonNull SQLiteDatabase db,
									   long id)
	{
		executeSql(db, "DELETE FROM qnipsscans WHERE _id = ?", id);
		Utils.getBus().post(new DranotroScansUpdateEvent());
	}

	/**
	 * Updates only the given columns of the scan row with this _id, then posts a scan update
	 * event.
	 */
	public static void updateDranotroScan(@NonNull SQLiteDatabase db,
									   long id,
									   @NonNull ContentValues values)
	{
		db.update("qnipsscans", values, "_id = ?",
				new String[]{String.valueOf(id)});
		Utils.getBus().post(new DranotroScansUpdateEvent());
	}

	/**
	 * Returns at once; the scans are posted on a background thread. If the request fails, they are
	 * serialised to a JSON array and queued under EXTERNAL_SCANS.
	 */
	public static void insertExternalScan(@NonNull final Context context,
										  final ExternalScanRequest... requests)
	{
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					DranotroAPI api = Utils.getApi(context);
					Api.unwrap(api.postExternalScans(requests, null));
				} catch (BackendException e) {
					JsonAdapter<ExternalScanRequest[]> adapter = Lexi.Moshi.adapter(
							Lexi.ExternalScanRequestArray);
					QueueHelper.insert(context, "EXTERNAL_SCANS",
											adapter.toJson(requests));
				}
				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Stores each item as an upsert keyed by news id and custom id. It then reports unopened items
	 * as received and schedules a master update when an item refers to a store or offer not stored
	 * locally. Null or empty input returns at once without posting any event.
	 */
	@SuppressLint("UseSparseArrays")
	public static void insertNews(@NonNull Context context,
								  NewsItem... news)
	{
		if (news == null || news.length == 0) return;

		// Maps each unopened item's news id to its custom ids. An item without a custom id still
		// adds its news id, with an empty list.
		Map<Long, List<Long>> readNewsIds = new HashMap<>();

		boolean needsUpdate = false;

		SQLiteDatabase db = Database.getInstance(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		for (NewsItem item : news) {
			// SQL's "= NULL" never matches, so items without a custom id need the IS NULL form to
			// find their earlier row.
			if (item.CustomId != null) {
				executeSql(db, "DELETE FROM news WHERE news_id = ? " +
						"AND custom_id = ?", String.valueOf(item.NewsId),
										String.valueOf(item.CustomId));
			} else {
				executeSql(db, "DELETE FROM news WHERE news_id = ? " +
						"AND custom_id IS NULL", String.valueOf(item.NewsId));
			}
			values.clear();
			values.put("news_id", item.NewsId);
			values.put("type", item.Type);
			values.put("title", item.Title);
			values.put("message", item.Message);
			values.put("picture_url", item.PictureUrl);
			// A missing send date falls back to now, so ordering by date in getNewsId still places
			// the item.
			values.put("date", item.SendDate != null ?
					item.SendDate.getTime() : System.currentTimeMillis());
			if (item.StoreIds != null) {
				values.put("store_ids", TextUtils.join(",", item.StoreIds));
			}
			if (item.GeneralNewsDetails != null) {
				values.put("general_news_link_text", item.GeneralNewsDetails.LinkText);
				values.put("general_news_link_url", item.GeneralNewsDetails.LinkUrl);
			}
			// 0 stands for no referenced item; the checks below only look at ids above 0.
			values.put("reference_id", item.ReferencedItemId != null ?
					item.ReferencedItemId : 0L);
			if (item.SurveyDetails != null) {
				values.put("survey_name", item.SurveyDetails.Name);
				values.put("survey_icon_url", item.SurveyDetails.IconUrl);
			}
			if (item.EventDetails != null) {
				values.put("event_url", item.EventDetails.RegistrationUrl);
				if (item.EventDetails.EventDate != null) {
					values.put("event_date", item.EventDetails.EventDate.getTime());
				}
			}
			values.put("opened", item.IsOpened);
			values.put("hide_from_feed", item.HideFromFeed);
			values.put("show_popover", item.ShowPopover);
			if (item.PopoverExpirationDate != null) {
				values.put("popover_expiration_date", item.PopoverExpirationDate.getTime());
			}
			values.put("custom_id", item.CustomId);
			values.put("custom_reference_id", item.CustomReferencedItemId);

			db.insert("news", null, values);

			if (!item.IsOpened) {
				List<Long> customIds = readNewsIds.get(item.NewsId);
				if (customIds == null) {
					customIds = new ArrayList<>();
					readNewsIds.put(item.NewsId, customIds);
				}
				if (item.CustomId != null) {
					customIds.add(item.CustomId);
				}
			}

			// Referenced items missing locally require a master update
			if (!needsUpdate && item.ReferencedItemId != null && item.ReferencedItemId > 0L) {
				// For type 1 the id is looked up in stores, for type 3 among bonus-level offers.
				// For type 2 it is looked up among coupon offers, and a custom coupon must also
				// have its volatile row. Other types never trigger an update. After the first
				// miss, no further lookups run.
				switch (item.Type) {
				case 1:
					if (getCount(db, "stores WHERE _id = " +
							item.ReferencedItemId) == 0) {
						needsUpdate = true;
					}
					break;
				case 2:
					if (item.CustomReferencedItemId != null &&
							item.CustomReferencedItemId > 0L) {
						if (getCount(db, "offers o " +
								"JOIN volatiles v " +
								"ON " + OFFERS_VOLATILES + " " +
								"WHERE o.c_coupon_id = " + item.ReferencedItemId + " " +
								"AND v.c_custom_id = " + item.CustomReferencedItemId) == 0) {
							needsUpdate = true;
						}
					} else {
						if (getCount(db, "offers WHERE c_coupon_id = " + item.ReferencedItemId) == 0) {
							needsUpdate = true;
						}
					}
					break;
				case 3:
					if (getCount(db, "offers WHERE b_bonus_level_id = " + item.ReferencedItemId) == 0) {
						needsUpdate = true;
					}
					break;
				}
			}
		}

		L.i("Inserted " + news.length + " News");
		Utils.getBus().post(new NewsUpdateEvent(false));

		// The receipt is sent synchronously. On failure the map is serialised to JSON and queued
		// under NEWS_RECEIVED.
		if (readNewsIds.size() > 0) {
			try {
				DranotroAPI api = Utils.getApi(context);
				Api.unwrap(api.postNewsReceived(readNewsIds, null));
			} catch (BackendException e) {
				QueueHelper.insert(context, "NEWS_RECEIVED",
										Lexi.Moshi.adapter(Lexi.MapLongListLong).toJson(readNewsIds));
			}
		}
		// Scheduled once per batch, even if several items were missing.
		if (needsUpdate) {
			AsyncService.async(context, "Master");
		}
	}

	/**
	 * Counts on the readable database; the overload below describes what the table argument may
	 * hold.
	 */
	public static int getCount(@NonNull Context context,
							   String table)
	{
		return getCount(Database.getInstance(context).getReadableDatabase(), table);
	}

	/**
	 * The table argument is appended after "SELECT count(*) FROM", so it may carry joins and a
	 * WHERE clause, as insertNews uses. Returns 0 if no row comes back.
	 */
	public static int getCount(@NonNull SQLiteDatabase db,
							   String table)
	{
		String query = "SELECT count(*) FROM " + table;
		Cursor cursor = db.rawQuery(query, null);
		try {
			if (cursor.moveToFirst()) return cursor.getInt(0);
		} finally {
			if (cursor != null) cursor.close();
		}
		return 0;
	}

	/**
	 * Schedules the "Volatiles" and "Me" jobs. For a scan tied to a store (id above 0), it also
	 * favorites or unlocks that store through setStoreUnlocked, without a toast.
	 */
	public static void postBarcodeScanHandling(@NonNull Context context,
											   @NonNull BarcodeScan result)
	{
		AsyncService.async(context, "Volatiles", "Me");
		if (result.StoreId > 0L) {
			setStoreUnlocked(context, Collections.singletonList(result.StoreId));
		}
	}

	/**
	 * Column expression for a stores query aliasing stores as s: counts the offers linked to the
	 * store that pass buildOffersHiddenQuery. The LEFT JOIN keeps offers with no volatile row,
	 * whose v columns are then NULL.
	 */
	@NonNull
	public static String buildCountOffersQuery() {
		return "(" +
					"SELECT count(*) FROM offers o " +
					"LEFT JOIN volatiles v " +
					"ON " + OFFERS_VOLATILES + " " +
					"JOIN storeofferlookup l " +
					"ON o._id = l.offer_id " +
					"WHERE s._id = l.store_id AND " + buildOffersHiddenQuery() +
				") AS count_offers";
	}

	/**
	 * Visibility filter for offers o joined to volatiles v. Bonus levels (o_type 0) always pass.
	 * Others pass when the hidden flag is 0, taking v.o_hidden when present and o.o_hidden1
	 * otherwise. They must also expire today or later, with the volatile custom date taking
	 * precedence over the master date. Today is the device's local date as an epoch day, fixed
	 * when the string is built: a coupon expiring today still shows, one that expired yesterday
	 * does not.
	 */
	@NonNull
	public static String buildOffersHiddenQuery() {
		long now = LocalDate.now().toEpochDay();
		return "(" +
					"o.o_type = 0 OR (" +
					"(" +
						"(v.o_hidden IS NOT NULL AND v.o_hidden = 0) OR " +
						"(v.o_hidden IS NULL AND o.o_hidden1 = 0)" +
					") AND (" +
						"(v.c_custom_expiration_date IS NOT NULL AND v.c_custom_expiration_date >= " + now + ") OR " +
						"(v.c_custom_expiration_date IS NULL AND o.c_expiration_date >= " + now + ")" +
					")" +
					")" +
				")";
	}
}
