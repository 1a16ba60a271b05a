package com.dranotro.android.stores;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.AnswerResponse;
import com.dranotro.android.utils.moshi.Lexi;
import com.squareup.moshi.JsonAdapter;

import java.util.Map;

/**
 * Utility class containing helper methods for handling survey answers of multiple stores.
 */
public final class SurveyUtils {

    /**
     * The whole cache is stored as one JSON string under this key.
     */
    private static final String KEY_SURVEY_CACHE = "com.dranotro.android.SURVEY_CACHE";

    private SurveyUtils() {

    }

    /**
     * Returns the cached answers from shared preferences.
     *
     * @param context
     *            The context
     * @return The cached answers per survey id and store id.
     */
    public static Map<Long, Map<Long, AnswerResponse>> getCache(@NonNull Context context) {
        JsonAdapter<Map<Long, Map<Long, AnswerResponse>>> adapter = Lexi.Moshi.adapter(Lexi.MapLongMapLongAnswerResponse);
        // With nothing stored yet, the JSON "{}" yields an empty map.
        String json = Utils.getPreferences(context).getString(KEY_SURVEY_CACHE, "{}");
        // Parsed from the stored string on every call, so changes to the map persist only through
        // setCache.
        return Lexi.fromJson(adapter, json);
    }

    /**
     * Stores the given cached answers in shared preferences.
     *
     * @param context
     *            The context
     * @param answers The answers per survey id and store id.
     */
    public static void setCache(@NonNull Context context, Map<Long, Map<Long, AnswerResponse>> answers) {
        // Replaces the entire stored cache, so callers must pass the full map they read, not just
        // their own entry.
        JsonAdapter<Map<Long, Map<Long, AnswerResponse>>> adapter = Lexi.Moshi.adapter(Lexi.MapLongMapLongAnswerResponse);
        SharedPreferences.Editor editor = Utils.getPreferences(context).edit();
        editor.putString(KEY_SURVEY_CACHE, adapter.toJson(answers));
        // apply updates the in-memory preferences at once and writes to disk later, so a following
        // getCache sees the new value.
        editor.apply();
    }

}
