/*
 * Static helpers for store menus. They decide when allergens and preorders are shown and cache the
 * day's product ratings in shared preferences. They also keep one process-wide preorder basket,
 * resolve allergen icons by drawable name and open a product screen. The ratings cache is a date
 * key stored beside a JSON map of product id to answer, and getRating discards both once that date
 * is no longer today. The basket is a static field created lazily by addProductToBasket from the
 * first menu passed in.
 */
package com.dranotro.android.stores.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.Answer;
import com.dranotro.android.utils.backend.content.MenuCategory;
import com.dranotro.android.utils.backend.content.MenuPreorder;
import com.dranotro.android.utils.backend.content.MenuPreorderProduct;
import com.dranotro.android.utils.backend.content.MenuProduct;
import com.dranotro.android.utils.backend.content.MenuResponse;
import com.dranotro.android.utils.moshi.Lexi;
import com.dranotro.android.utils.otto.BasketChangeEvent;
import com.squareup.moshi.JsonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.parceler.Parcels;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public final class MenuUtils {
    public static final int MENU_TYPE_DAILY = 0;
    public static final int MENU_TYPE_PERIOD = 1;
    public static final int MENU_TYPE_UNLIMITED = 2;

    public static final int PREORDER_MODE_DAY = 0;
    public static final int PREORDER_MODE_WEEK = 1;
    public static final int PREORDER_MODE_OPEN_END = 2;

    public static final int AMPEL_GREEN = 1;
    public static final int AMPEL_YELLOW = 2;
    public static final int AMPEL_RED = 3;

    /**
     * Both formatters use a fixed German locale, so day and month names come out in German.
     */
    public static final DateTimeFormatter Time = DateTimeFormatter.ofPattern("HH:mm", Locale.GERMANY);
    public static final DateTimeFormatter LongDate = DateTimeFormatter.ofPattern("EEEE, dd. MMM", Locale.GERMANY);

    private static final String KEY_MENU_RATINGS_DATE = "com.dranotro.android.MENU_RATINGS_DATE";
    private static final String KEY_MENU_RATINGS = "com.dranotro.android.MENU_RATINGS";

    private MenuUtils() { }

    /**
     * True when no allergen time is set. Otherwise true once the current time passes that time on
     * the menu date for daily menus, or on today for any other type.
     */
    public static boolean showDailyAllergens(@NonNull MenuResponse menu) {
        if (menu.DailyAllergensTime == null) return true;
        LocalDateTime p = menu.Type == MENU_TYPE_DAILY ? menu.DailyAllergensTime.atDate(menu.Date) : menu.DailyAllergensTime.atDate(LocalDate.now());
        return LocalDateTime.now().isAfter(p);
    }

    /**
     * When the stored date is not today, both keys are removed and null is returned, so ratings
     * last only for the day they were saved. Otherwise the product id is looked up in the stored
     * map, giving null when absent.
     */
    public static Answer getRating(@NonNull Context context, long productId) {
        SharedPreferences preferences = Utils.getPreferences(context);
        JsonAdapter<Map<Long, Answer>> adapter = Lexi.Moshi.adapter(Lexi.MapLongAnswer);
        if (!preferences.getString(KEY_MENU_RATINGS_DATE, "").equals(Dates.DateLong310.format(LocalDate.now()))) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(KEY_MENU_RATINGS_DATE);
            editor.remove(KEY_MENU_RATINGS);
            editor.apply();

            return null;
        }

        return Lexi.fromJson(adapter, preferences.getString(KEY_MENU_RATINGS, "{}")).get(productId);
    }

    /**
     * Reads the whole map, puts this answer and writes the map back, so a second rating for the
     * same product replaces the first. Stamping today's date here is what keeps getRating from
     * wiping the map today.
     */
    public static void putRating(@NonNull Context context, @NonNull Answer answer) {
        SharedPreferences preferences = Utils.getPreferences(context);
        JsonAdapter<Map<Long, Answer>> adapter = Lexi.Moshi.adapter(Lexi.MapLongAnswer);
        Map<Long, Answer> ratings = Lexi.fromJson(adapter, preferences.getString(KEY_MENU_RATINGS, "{}"));
        ratings.put(answer.ProductId, answer);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_MENU_RATINGS_DATE, Dates.DateLong310.format(LocalDate.now()));
        editor.putString(KEY_MENU_RATINGS, adapter.toJson(ratings));
        editor.apply();
    }

    /**
     * The single shared basket, null until the first product is added.
     */
    public static Basket Basket;

    /**
     * Holds the card id, preorder settings and covered dates, with products keyed by product id so
     * each product has one entry whose quantity grows.
     */
    public static class Basket {
        public long MenuCardId;
        public MenuPreorder Preorder;
        @SuppressLint("UseSparseArrays")
        public final Map<Long, MenuPreorderProduct> Products = new HashMap<>();
        public final List<LocalDate> Dates = new ArrayList<>();
    }

    /**
     * The first call fixes the basket's card id, preorder and date from the menu passed in, and
     * later calls reuse them whatever menu they pass.
     */
    public static void addProductToBasket(@NonNull Context context, @NonNull MenuResponse menu, @NonNull MenuProduct product) {
        Basket basket = Basket;
        if (basket == null) {
            basket = new Basket();
            basket.MenuCardId = menu.MenuCardId;
            basket.Preorder = menu.Preorder;
            if (menu.Type == MENU_TYPE_DAILY) {
                basket.Dates.add(menu.Date);
            } else {
                // Non-daily menus start from the preorder's start date; this step requires
                // menu.Preorder to be non-null.
                basket.Dates.add(basket.Preorder.getStartDate());
            }

            Basket = basket;
        }

        MenuPreorderProduct p = basket.Products.get(product.Id);
        if (p == null) {
            p = new MenuPreorderProduct();
            p.Id = product.Id;
            p.Name = product.Name;
            // The stored price is the first price entry, or 0 when the product has no prices.
            p.Price = product.Prices != null && product.Prices.length > 0 ? product.Prices[0].Price : 0;

            basket.Products.put(product.Id, p);
        }

        // Quantity is capped at MaxQuantity. With a maximum of 3, a fourth add shows the limit
        // toast and posts no change event.
        if (p.Quantity < basket.Preorder.MaxQuantity) {
            p.Quantity += 1;

            Utils.getBus().post(new BasketChangeEvent());
            Toast.makeText(context, R.string.basket_added, Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(context, context.getString(R.string.basket_max_s_d, product.Name, basket.Preorder.MaxQuantity), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A preorder is offered only when the menu has preorder settings and the category is enabled
     * for it. A non-null product must also have exactly one price, while a null product skips that
     * check.
     */
    public static boolean showPreorder(@NonNull MenuResponse menu, @NonNull MenuCategory category, @Nullable MenuProduct product) {
        if (menu.Preorder == null) return false;
        if (!menu.Preorder.CategoryIds.contains(category.Id)) return false;
        if (product != null && (product.Prices == null || product.Prices.length != 1)) return false;

        LocalDateTime now = LocalDateTime.now();

        // Daily menus allow preorders only in day mode; week and open-end modes return false.
        if (menu.Type == MENU_TYPE_DAILY) {
            switch (menu.Preorder.Mode) {
                case PREORDER_MODE_DAY:
                    // open from the previous day's start time until the menu day's end time
                    LocalDateTime f = menu.Preorder.From.atDate(menu.Date).minusDays(1);
                    LocalDateTime t = menu.Preorder.Till.atDate(menu.Date);
                    return f.isBefore(now) && t.isAfter(now);
                case PREORDER_MODE_WEEK:
                    return false;
                case PREORDER_MODE_OPEN_END:
                    return false;
            }
        }
        else {
            // For other menu types, open-end mode is always open and week mode never is.
            switch (menu.Preorder.Mode) {
                case PREORDER_MODE_DAY:
                    // window may span midnight, so either bound suffices
                    LocalDate date = LocalDate.now();
                    LocalDateTime f = menu.Preorder.From.atDate(date);
                    LocalDateTime t = menu.Preorder.Till.atDate(date);
                    // With From 14:00 and Till 10:00, the result is false at 12:00 but true at
                    // 15:00 (after From) and at 09:00 (before Till).
                    return f.isBefore(now) || t.isAfter(now);
                case PREORDER_MODE_WEEK:
                    return false;
                case PREORDER_MODE_OPEN_END:
                    return true;
            }
        }

        // Reached only when the mode is none of the three constants.
        return false;
    }

    /**
     * Looks the drawable up by the name ic_allergen_<id> in the named package; getIdentifier
     * returns 0 when no such drawable exists.
     */
    public static @DrawableRes int getAllergensIcon(Resources resources, int id) {
        return resources.getIdentifier(String.format(Locale.GERMANY, "ic_allergen_%d", id), "drawable", "com.dranotro.playoff");
    }

    public static @DrawableRes int getSubAllergensIcon(Resources resources, int id, int subId) {
        // Under this Setup flag every sub-allergen uses the placeholder icon. Otherwise the name
        // looked up is ic_allergen_<id>_<subId>.
        if (Setup.IS_APLEONA) return R.drawable.ic_allergen_placeholder;
        return resources.getIdentifier(String.format(Locale.GERMANY, "ic_allergen_%d_%d", id, subId), "drawable", "com.dranotro.playoff");
    }

    /**
     * Picks SlidingMenuProductFragment when the display options ask for a picture in details and
     * the product has at least one cover URL, and MenuProductFragment otherwise. Both receive the
     * same three wrapped arguments.
     */
    public static void openProduct(FragmentActivity activity, MenuResponse menu, MenuCategory category, MenuProduct product) {
        Class<?> clazz = MenuOptions.ShowPictureInDetails.isSet(menu.DisplayOptions) && product.CoverUrls != null && product.CoverUrls.length > 0 ? SlidingMenuProductFragment.class : MenuProductFragment.class;

        Bundle b = new Bundle(3);
        b.putParcelable("com.dranotro.android.MENU_RESPONSE", Parcels.wrap(menu));
        b.putParcelable("com.dranotro.android.MENU_CATEGORY", Parcels.wrap(category));
        b.putParcelable("com.dranotro.android.MENU_PRODUCT", Parcels.wrap(product));
        Utils.openFragment(activity, clazz.getName(), b, true);
    }
}
