/*
 * Supplies the rows of the widget's list. onDataSetChanged reads the widget's saved menu, store
 * and category ids through AppWidgetMenuConfigureActivity, fetches that menu synchronously from
 * the backend, collects the products of the chosen categories into mProducts and writes the header
 * texts into the widget with a partial update. getCount, getViewAt and getItemId then serve
 * mProducts by position, and each row carries a fill-in intent that, merged with the provider's
 * template, opens AppWidgetMenuFragment on the tapped product.
 */
package com.dranotro.android.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.dranotro.android.R;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.MenuCategory;
import com.dranotro.android.utils.backend.content.MenuProduct;
import com.dranotro.android.utils.backend.content.MenuResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.parceler.Parcels;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

import retrofit2.Response;

public class AppWidgetMenuFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Header date format, an abbreviated German weekday followed by day and month; it is used for
     * menus dated neither today nor tomorrow.
     */
    private static final DateTimeFormatter sFormatterDate = DateTimeFormatter.ofPattern("EE, dd.MM.", Locale.GERMANY);

    private final Context mContext;
    private final int mAppWidgetId;
    /**
     * Rows of the list, rebuilt on each data change and read by position by the other methods.
     */
    private final List<MenuProduct> mProducts;

    /**
     * Last loaded menu; each row parcels it into its click intent.
     */
    private MenuResponse mMenu;

    public AppWidgetMenuFactory(final Context context, final Intent intent) {
        mContext = context;
        mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        mProducts = new ArrayList<>();
    }

    @Override
    public void onCreate() {
        // Data is loaded in onDataSetChanged()
    }

    @Override
    public void onDataSetChanged() {
        L.d("Widget's DataSetChanged: " + mAppWidgetId);
        // Cleared first so that every failure path below leaves an empty list, which the widget
        // shows as its empty view.
        mProducts.clear();

        // Only the texts set on this object are sent by the partial update at the end; views left
        // unset keep their current content.
        final RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.app_widget_menu);

        final Pair<Long, Long> ids = AppWidgetMenuConfigureActivity.getAppWidgetIds(mContext, mAppWidgetId);
        final long menuId = ids.first;
        final long storeId = ids.second;

        // Ids of 0 mean the widget was never configured or its settings were removed.
        if (menuId > 0 && storeId > 0) {
            try {
                // execute blocks until the response arrives; the factory's data-change callback
                // may do long-running work synchronously.
                final Response<MenuResponse> response = Utils.getApi(mContext).getMenu(menuId, storeId, null).execute();
                if (response.isSuccessful()) {
                    final MenuResponse menu = response.body();
                    if (menu == null) {
                        // Returning here skips the header update, and with mProducts already
                        // cleared the list stays empty.
                        return;
                    }
                    mMenu = menu;

                    if (mMenu.Categories != null) {
                        final List<Long> categories = AppWidgetMenuConfigureActivity.getAppWidgetCategoryIds(mContext, mAppWidgetId);
                        // Products follow the menu's category order, and only ticked categories
                        // that have at least one product contribute.
                        for (int i = 0, size = mMenu.Categories.size(); i < size; i++) {
                            final MenuCategory category = mMenu.Categories.get(i);
                            if (categories.contains(category.Id) && category.Products != null && category.Products.size() > 0) {
                                mProducts.addAll(category.Products);
                            }
                        }
                    }

                    if (mMenu.Date != null) {
                        // Example: a menu dated the day after today gives 1 and shows the tomorrow
                        // string, while a past date gives a negative count and falls through to
                        // the formatted date.
                        final long days = ChronoUnit.DAYS.between(LocalDate.now(), mMenu.Date);
                        if (days == 0) {
                            views.setTextViewText(R.id.menu_date, mContext.getString(R.string.today));
                        } else if (days == 1) {
                            views.setTextViewText(R.id.menu_date, mContext.getString(R.string.tomorrow));
                        } else {
                            views.setTextViewText(R.id.menu_date, sFormatterDate.format(mMenu.Date));
                        }
                    } else {
                        views.setTextViewText(R.id.menu_date, mContext.getString(R.string.menu));
                    }
                    views.setTextViewText(R.id.menu_name, mMenu.Name);
                } else if (response.code() == 404) {
                    views.setTextViewText(android.R.id.empty, mContext.getString(R.string.menu_widget_error));
                }
            } catch (final IOException e) {
                L.e("Could not load Menu", e);
                // Skips the partial update, as for an empty body.
                return;
            }
        } else {
            views.setTextViewText(android.R.id.empty, mContext.getString(R.string.menu_widget_error));
        }

        final AppWidgetManager manager = AppWidgetManager.getInstance(mContext);
        manager.partiallyUpdateAppWidget(mAppWidgetId, views);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        return mProducts.size();
    }

    @Override
    public RemoteViews getViewAt(final int position) {
        final MenuProduct product = getItem(position);

        final RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.app_widget_menu_item);
        views.setTextViewText(R.id.menu_product_name, product.Name);

        final Intent fillInIntent = new Intent();
        // MENU_RESPONSE and PRODUCT_ID are the keys AppWidgetMenuFragment reads from its
        // arguments.
        fillInIntent.putExtra("com.dranotro.android.START_FRAGMENT", AppWidgetMenuFragment.class.getName());
        fillInIntent.putExtra("com.dranotro.android.MENU_RESPONSE", Parcels.wrap(mMenu));
        fillInIntent.putExtra("com.dranotro.android.PRODUCT_ID", product.Id);
        // These extras are merged into the template PendingIntent set by AppWidgetMenuProvider
        // when the product name is tapped.
        views.setOnClickFillInIntent(R.id.menu_product_name, fillInIntent);

        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        // null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(final int position) {
        // Product ids serve as row ids, which is what hasStableIds declares.
        return getItem(position).Id;
    }

    public MenuProduct getItem(final int position) {
        return mProducts.get(position);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
