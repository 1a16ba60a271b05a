/*
 * Keeps the user's chosen filter tag ids as a JSON array in shared preferences, and turns such a
 * set into SQL fragments that narrow store or offer queries. It also queries tags grouped under a
 * parent tag through tagtaglookup. The two preference methods are synchronized on the class, so
 * they never run at the same time.
 */
package com.dranotro.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dranotro.android.Setup;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.utils.moshi.Lexi;
import com.squareup.moshi.JsonAdapter;

import java.util.Set;

public final class Tags {

    public static final String OFFER_IDS = "com.dranotro.android.OFFER_FILTER_TAG_IDS";
    public static final String STORE_IDS = "com.dranotro.android.STORE_FILTER_TAG_IDS";
    public static final String OFFER_DETAILS = "Offer-Details";
    public static final String OFFER_SELECTOR = "Offer-Selector";
    public static final String STORE_DETAILS = "Store-Details";

    private Tags() {

    }

    @Nullable
    public static synchronized Set<Long> getFilterTagIds(@NonNull final Context context, @NonNull final String key) {
        // A missing key parses as "[]", which gives an empty set rather than an absent value.
        return Lexi.fromJson(Lexi.Moshi.adapter(Lexi.SetLong), Utils.getPreferences(context).getString(key, "[]"));
    }

    public static synchronized void setFilterTagIds(@NonNull final Context context, @NonNull final String key, @Nullable final Set<Long> tags) {
        final JsonAdapter<Set<Long>> adapter = Lexi.Moshi.adapter(Lexi.SetLong);
        final SharedPreferences.Editor ed = Utils.getPreferences(context).edit();
        // A null set removes the key, so the next read falls back to "[]". apply() writes the
        // change asynchronously.
        if (tags != null) {
            ed.putString(key, adapter.toJson(tags));
        } else {
            ed.remove(key);
        }
        ed.apply();
    }

    public static String getFilterQueryForStores(final Set<Long> tagIds) {
        // A null or empty set gives "", so callers can append the result unconditionally.
        // Otherwise the fragment begins with " AND " and needs an outer query that already has a
        // WHERE clause and the store alias s.
        if (tagIds != null && !tagIds.isEmpty()) {
            // With IS_TND, a store must carry every tag. For ids {3, 7}, the HAVING count must
            // equal 2, so a store with only tag 3 is dropped; without IS_TND, one matching tag is
            // enough.
            if (Setup.IS_TND) {
                return " AND s._id IN (SELECT store_id FROM storetaglookup WHERE tag_id IN (" + TextUtils.join(", ", tagIds) + ") GROUP BY store_id HAVING count(distinct tag_id) = " + tagIds.size() + ")";
            }
            return " AND s._id IN (SELECT DISTINCT store_id FROM storetaglookup WHERE tag_id IN (" + TextUtils.join(", ", tagIds) + "))";
        }
        return "";
    }

    public static String getFilterQueryForOffers(final Set<Long> tagIds) {
        // Same rules as the store filter, applied to the offer alias o and to offertaglookup.
        if (tagIds != null && !tagIds.isEmpty()) {
            if (Setup.IS_TND) {
                return " AND o._id IN (SELECT offer_id FROM offertaglookup WHERE tag_id IN (" + TextUtils.join(", ", tagIds) + ") GROUP BY offer_id HAVING count(distinct tag_id) = " + tagIds.size() + ")";
            }
            return " AND o._id IN (SELECT DISTINCT offer_id FROM offertaglookup WHERE tag_id IN (" + TextUtils.join(", ", tagIds) + "))";
        }
        return "";
    }

    /**
     * Returns the tags linked under the given parent tag id, ordered by order_index and then name.
     * The caller owns the returned cursor and must close it.
     */
    public static Cursor getForTag(final Context context, final long value) {
        return DatabaseHelper.query(context, "SELECT t.* FROM tags t JOIN tagtaglookup l ON l.tagged_id = t._id WHERE l.tag_id = ? ORDER BY t.order_index, t.name ASC", new String[]{String.valueOf(value)});
    }

    public static Cursor getForTagByName(final Context context, final String value) {
        return DatabaseHelper.query(context, "SELECT t.* FROM tags t JOIN tagtaglookup l ON l.tagged_id = t._id WHERE l.tag_id = (SELECT _id FROM tags WHERE name = ?) ORDER BY t.order_index, t.name ASC", new String[]{value});
    }

    /**
     * Returns the children of the named tag that are also linked under the tag named Onboarding.
     */
    public static Cursor getOnboardingForTagByName(final Context context, final String value) {
        return DatabaseHelper.query(context, "SELECT t.* FROM tags t JOIN tagtaglookup l1 ON l1.tagged_id = t._id JOIN tagtaglookup l2 ON l2.tagged_id = t._id WHERE l1.tag_id = (SELECT _id FROM tags WHERE name = ?) AND l2.tag_id = (SELECT _id FROM tags WHERE name = 'Onboarding') ORDER BY t.order_index, t.name ASC", new String[]{String.valueOf(value)});
    }

    /**
     * Returns the tags of one store that sit under the named tag. SELECT * also returns the
     * columns of the joined lookup tables.
     */
    public static Cursor getForStoreByName(final Context context, final long store, final String value) {
        return DatabaseHelper.query(context, "SELECT * FROM tags t JOIN storetaglookup l1 ON l1.store_id = ? AND l1.tag_id = t._id JOIN tagtaglookup l2 ON l2.tagged_id = t._id WHERE l2.tag_id = (SELECT _id FROM tags WHERE name = ?) ORDER BY t.order_index, t.name ASC", new String[]{String.valueOf(store), value});
    }
}
