/*
 * Holds the user's menu exclusions (allergens, the sub-allergens of allergens 0 and 7, and
 * additive ids) and decides whether a product should be hidden. The context-only constructor reads
 * the four lists back from shared preferences as JSON. The list constructor sorts the given lists
 * and writes them, so building a filter from lists both makes it current and saves it for the next
 * load. isFiltered checks a product against all four lists, and the has* and get* methods expose
 * the same lists to the filter dialog.
 */
package com.dranotro.android.stores.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.MenuProduct;
import com.dranotro.android.utils.moshi.Lexi;
import com.squareup.moshi.JsonAdapter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MenuFilter
{
    /**
     * Preference keys for the four JSON-encoded lists; one constructor reads these keys and the
     * other writes them, so the two must stay in step.
     */
    private static final String KEY_ALLERGENS = "com.dranotro.android.ALLERGENS";
    private static final String KEY_ADDITIVES = "com.dranotro.android.ADDITIVES";
    private static final String KEY_SUB_ALLERGENS_0 = "com.dranotro.android.SUB_ALLERGENS_0";
    private static final String KEY_SUB_ALLERGENS_7 = "com.dranotro.android.SUB_ALLERGENS_7";

    /**
     * Shared adapters: allergen and sub-allergen numbers are stored as integers, additive ids as
     * longs.
     */
    private static final JsonAdapter<List<Integer>> sAdapterListInteger = Lexi.Moshi.adapter(Lexi.ListInteger);
    private static final JsonAdapter<List<Long>> sAdapterListLong = Lexi.Moshi.adapter(Lexi.ListLong);

    private final List<Integer> mAllergens;
    private final List<Integer> mSubAllergens0;
    private final List<Integer> mSubAllergens7;
    private final List<Long> mAdditives;
    
    public MenuFilter(@NonNull Context context)
    {
        SharedPreferences prefs = Utils.getPreferences(context);
        // A missing key falls back to "[]", which decodes to an empty list, so a first run
        // excludes nothing.
        mAllergens = Lexi.fromJson(sAdapterListInteger, prefs.getString(KEY_ALLERGENS, "[]"));
        mSubAllergens0 = Lexi.fromJson(sAdapterListInteger, prefs.getString(KEY_SUB_ALLERGENS_0, "[]"));
        mSubAllergens7 = Lexi.fromJson(sAdapterListInteger, prefs.getString(KEY_SUB_ALLERGENS_7, "[]"));
        mAdditives = Lexi.fromJson(sAdapterListLong, prefs.getString(KEY_ADDITIVES, "[]"));
    }

    public MenuFilter(@NonNull Context context, List<Integer> allergens, List<Integer> subAllergens0, List<Integer> subAllergens7, List<Long> additives)
    {
        // Sorts the caller's lists in place, so they are ordered when stored, serialised and read
        // back; the dialog compares its freshly collected lists against these with equals, which
        // depends on order.
        Collections.sort(allergens);
        Collections.sort(subAllergens0);
        Collections.sort(subAllergens7);
        Collections.sort(additives);
        mAllergens = allergens;
        mSubAllergens0 = subAllergens0;
        mSubAllergens7 = subAllergens7;
        mAdditives = additives;

        SharedPreferences.Editor ed = Utils.getPreferences(context).edit();
        ed.putString(KEY_ALLERGENS, sAdapterListInteger.toJson(allergens));
        ed.putString(KEY_SUB_ALLERGENS_0, sAdapterListInteger.toJson(subAllergens0));
        ed.putString(KEY_SUB_ALLERGENS_7, sAdapterListInteger.toJson(subAllergens7));
        ed.putString(KEY_ADDITIVES, sAdapterListLong.toJson(additives));
        // apply writes asynchronously; the fields are already set, so this instance is usable at
        // once.
        ed.apply();
    }

    /**
     * Returns true as soon as any excluded item is found on the product, checking allergens, then
     * sub-allergens of 0, then of 7, then additives. The binary searches require each product
     * array to be sorted ascending; the filter's own lists are only iterated, so their order does
     * not matter here.
     */
    public boolean isFiltered(MenuProduct product)
    {
        if (mAllergens != null && product.Allergens != null)
        {
            int length = mAllergens.size();
            for (int i = 0; i < length; i++)
            {
                int allergen = mAllergens.get(i);
                if (Arrays.binarySearch(product.Allergens, allergen) >= 0)
                {
                    return true;
                }
            }
        }
        // An empty sub-allergen list skips this block. If the product has no sub-allergen detail
        // for allergen 0, the check falls back to the coarse allergen: excluding sub-allergen 2
        // hides a product with Allergens [0, 3] and no SubAllergens0, but not one whose
        // SubAllergens0 is [1].
        if (mSubAllergens0 != null && mSubAllergens0.size() > 0)
        {
            if (product.SubAllergens0 != null && product.SubAllergens0.length != 0)
            {
                int length = mSubAllergens0.size();
                for (int i = 0; i < length; i++)
                {
                    int allergen = mSubAllergens0.get(i);
                    if (Arrays.binarySearch(product.SubAllergens0, allergen) >= 0)
                    {
                        return true;
                    }
                }
            }
            else if (product.Allergens != null && Arrays.binarySearch(product.Allergens, 0) >= 0)
            {
                return true;
            }
        }
        // Same rule as above, for allergen 7 and its sub-allergens.
        if (mSubAllergens7 != null && mSubAllergens7.size() > 0)
        {
            if (product.SubAllergens7 != null && product.SubAllergens7.length != 0)
            {
                int length = mSubAllergens7.size();
                for (int i = 0; i < length; i++)
                {
                    int allergen = mSubAllergens7.get(i);
                    if (Arrays.binarySearch(product.SubAllergens7, allergen) >= 0)
                    {
                        return true;
                    }
                }
            }
            else if (product.Allergens != null && Arrays.binarySearch(product.Allergens, 7) >= 0)
            {
                return true;
            }
        }
        if (mAdditives != null && product.Additives != null)
        {
            int length = mAdditives.size();
            for (int i = 0; i < length; i++)
            {
                long additive = mAdditives.get(i);
                if (Arrays.binarySearch(product.Additives, additive) >= 0)
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The has* checks use List.contains, a linear scan; a null list counts as containing nothing.
     */
    public boolean hasAllergen(int allergen)
    {
        return mAllergens != null && mAllergens.contains(allergen);
    }

    public boolean hasSubAllergen0(int allergen)
    {
        return mSubAllergens0 != null && mSubAllergens0.contains(allergen);
    }

    public boolean hasSubAllergen7(int allergen)
    {
        return mSubAllergens7 != null && mSubAllergens7.contains(allergen);
    }

    public boolean hasAdditive(long additive)
    {
        return mAdditives != null && mAdditives.contains(additive);
    }

    /**
     * The getters hand out the stored lists themselves; the dialog keeps them as its starting
     * state and compares new selections against them.
     */
    public List<Integer> getAllergens()
    {
        return mAllergens;
    }

    public List<Integer> getSubAllergens0()
    {
        return mSubAllergens0;
    }

    public List<Integer> getSubAllergens7()
    {
        return mSubAllergens7;
    }

    public List<Long> getAdditives()
    {
        return mAdditives;
    }
}
