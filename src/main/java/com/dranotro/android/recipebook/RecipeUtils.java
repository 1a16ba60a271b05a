/*
 * Keeps the favorite recipe ids in one static set, loaded lazily from shared preferences as JSON
 * and written back whenever it changes. It also offers two text helpers: a case-insensitive
 * multi-word search match and a decimal formatter that turns common fractions into fraction
 * glyphs.
 */
package com.dranotro.android.recipebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.moshi.Lexi;
import com.squareup.moshi.JsonAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class RecipeUtils
{
    /**
     * Pairs of fraction digits and the glyph that replaces them. The separator is part of the
     * match, so "0,25" ends with ",25" but not with ",5".
     */
    private static final List<Pair<String, String>> sReplacements = Arrays.asList(Pair.create("25", "¼"), Pair.create("33", "⅓"), Pair.create("5", "½"), Pair.create("67", "⅔"), Pair.create("75", "¾"));
    private static final String KEY_FAVORITE_RECIPE_IDS = "com.dranotro.android.FAVORITE_RECIPE_IDS";
    /**
     * Null until first use. Only the synchronized methods reach it, directly or through ensureSet,
     * so the class lock guards it.
     */
    private static Set<Long> sFavoriteRecipeIds;


    private RecipeUtils()
    {
    }


    public static synchronized boolean isFavorite(@NonNull Context context, long recipeId)
    {
        ensureSet(context);
        return sFavoriteRecipeIds.contains(recipeId);
    }


    public static synchronized void setFavorite(@NonNull Context context, long recipeId, boolean isFavorite)
    {
        ensureSet(context);
        if (isFavorite)
        {
            // add and remove return false when nothing changed, which skips rewriting the
            // preference.
            if (!sFavoriteRecipeIds.add(recipeId)) { return; }
        }
        else
        {
            if (!sFavoriteRecipeIds.remove(recipeId)) { return; }
        }
        JsonAdapter<Set<Long>> adapter = Lexi.Moshi.adapter(Lexi.SetLong);
        SharedPreferences.Editor editor = Utils.getPreferences(context).edit();
        editor.putString(KEY_FAVORITE_RECIPE_IDS, adapter.toJson(sFavoriteRecipeIds));
        // apply() updates the in-memory preferences at once and writes them to disk
        // asynchronously.
        editor.apply();
    }


    private static void ensureSet(@NonNull Context context)
    {
        if (sFavoriteRecipeIds != null) { return; }
        JsonAdapter<Set<Long>> adapter = Lexi.Moshi.adapter(Lexi.SetLong);
        // A missing preference falls back to an empty JSON array.
        sFavoriteRecipeIds = Lexi.fromJson(adapter, Utils.getPreferences(context).getString(KEY_FAVORITE_RECIPE_IDS, "[]"));
    }


    public static boolean matches(@Nullable String name, @Nullable String description, @Nullable String search)
    {
        if (name == null) { name = ""; }
        if (description == null) { description = ""; }
        if (search == null) { search = ""; }
        name = name.toLowerCase(Locale.GERMANY).trim();
        description = description.toLowerCase(Locale.GERMANY).trim();
        // An entry with neither name nor description never matches, even for an empty search.
        if (name.isEmpty() && description.isEmpty()) { return false; }
        search = search.toLowerCase(Locale.GERMANY).trim();
        if (search.isEmpty()) { return true; }
        // Every space-separated term must occur in the name or the description. Example: "apfel
        // kuchen" matches the name "Apfelkuchen" because both terms are substrings. Two spaces in
        // a row yield an empty term, which every string contains.
        for (String term : search.split(" "))
        {
            if (!name.contains(term) && !description.contains(term)) { return false; }
        }
        return true;
    }


    @NonNull
    public static String beautifyDecimal(double value)
    {
        String text = Utils.formatDecimal(value);
        for (Pair<String, String> it : sReplacements)
        {
            if (text.endsWith("," + it.first) || text.endsWith("." + it.first))
            {
                // Example: "1,5" becomes the substring "1" plus "½", giving "1½"; "0,75" starts
                // with '0', so it becomes just "¾".
                return text.charAt(0) == '0' ? it.second : text.substring(0, text.length() - 1 - it.first.length()) + it.second;
            }
        }
        return text;
    }
}
