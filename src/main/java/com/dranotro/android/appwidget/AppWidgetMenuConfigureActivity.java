/*
 * Configuration screen for the menu home screen widget. It loads the menu list from the backend,
 * lets the user pick one menu and tick some of its categories, and stores the menu id, store id
 * and category ids in shared preferences under keys suffixed with the widget id. The static
 * readers at the bottom are how AppWidgetMenuFactory and AppWidgetMenuProvider find those settings
 * later, so the key prefixes and value formats here are shared with them. Control runs from
 * onCreate to the background load, then to updateUi for a matching saved menu or to the selection
 * dialog, and ends in onSaveClick, which writes the preferences, refreshes the widget and returns
 * RESULT_OK.
 */
package com.dranotro.android.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotro.android.R;
import com.dranotro.android.stores.menu.MenuStubAdapter;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.adapters.ArrayAdapter;
import com.dranotro.android.utils.backend.content.IdNamePair;
import com.dranotro.android.utils.backend.content.MenuStub;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.moshi.Lexi;
import com.squareup.moshi.JsonAdapter;

import java.util.Arrays;
import java.util.List;

public class AppWidgetMenuConfigureActivity extends AppCompatActivity {
    /**
     * Each key gets the widget id appended, so widget 42 stores its menu id under this prefix
     * followed by 42, and several widgets keep separate settings.
     */
    private static final String KEY_APP_WIDGET_MENU_ID = "com.dranotro.menu.APP_WIDGET_MENU_ID_";
    private static final String KEY_APP_WIDGET_MENU_STORE_ID = "com.dranotro.menu.APP_WIDGET_MENU_STORE_ID_";
    private static final String KEY_APP_WIDGET_MENU_CATEGORIES = "com.dranotro.menu.APP_WIDGET_MENU_CATEGORIES_";

    private ActionBar mActionBar;

    /**
     * Current selection; 0 or below means nothing is chosen yet, which is what the dialog's cancel
     * button checks.
     */
    long mMenuId;
    long mStoreId;
    private int mAppWidgetId;
    @BindView(android.R.id.list) ListView mList;
    /**
     * Menu stubs from the backend after sorting; mIndex, the dialog rows and updateUi all refer to
     * positions in this array.
     */
    MenuStub[] mMenus;
    /**
     * Index of the selected stub in mMenus, or -1 for none; it is also passed to the dialog as the
     * preselected row.
     */
    int mIndex;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that leaving by back, home, cancel, an empty list or a load error reports
        // the configuration as cancelled; only onSaveClick replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.app_widget_menu_configure);
        ButterKnife.bind(this);

        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayShowHomeEnabled(true);
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }

        final Intent intent = getIntent();
        mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // Without a widget id there is nothing to configure and no key suffix for the preferences.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        // Both ids are 0 for a widget that was never saved.
        final Pair<Long, Long> ids = getAppWidgetIds(this, mAppWidgetId);
        mMenuId = ids.first;
        mStoreId = ids.second;

        new BackgroundDialog<MenuStub[]>(this) {
            @Override
            protected MenuStub[] loadInBackground() throws Exception {
                return Api.unwrap(Utils.getApi(mContext).getMenus(true));
            }

            @Override
            protected void onResult(final MenuStub[] menus) {
                mMenus = menus;

                // Each stub's distance to the device's last known location is filled in before
                // sorting.
                final Location lastLocation = Utils.getGmsClient(mContext).getLastLocation();
                for (final MenuStub menu : mMenus) {
                    final Location location = new Location(menu.StoreName);
                    location.setLatitude(menu.StoreLat);
                    location.setLongitude(menu.StoreLng);
                    menu.Distance = location.distanceTo(lastLocation);
                }
                // Sorting uses MenuStub's own ordering, and every index used later refers to this
                // sorted order.
                Arrays.sort(mMenus);

                if (mMenus.length == 0) {
                    Toast.makeText(mContext, R.string.menu_empty_text, Toast.LENGTH_LONG).show();
                    AppWidgetMenuConfigureActivity.this.finish();
                } else {
                    mIndex = -1;
                    for (int i = 0, size = mMenus.length; i < size; i++) {
                        // A stub matches on the saved menu id or, failing that, on the saved store
                        // id. Among store id matches the first in sorted order wins.
                        if (mMenus[i].Id == mMenuId) {
                            mIndex = i;
                            break;
                        }
                        if (mIndex < 0 && mMenus[i].StoreId == mStoreId) {
                            mIndex = i;
                        }
                    }

                    if (mIndex > -1) {
                        // Copying back matters when the match came from the store id alone,
                        // because the saved menu id is then replaced by the stub's current id.
                        mMenuId = mMenus[mIndex].Id;
                        mStoreId = mMenus[mIndex].StoreId;
                        // true restores the saved category ticks, since this is the widget's
                        // stored menu.
                        updateUi(mMenus[mIndex], true);
                    } else {
                        // No saved or matching menu, so the user must choose one first.
                        showDialog();
                    }
                }
            }

            @Override
            protected void onError(final Exception e) {
                super.onError(e);
                AppWidgetMenuConfigureActivity.this.finish();
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        Utils.tintIcons(this, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_select:
                showDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the non-cancelable menu picker with mIndex preselected. Picking the menu already in
     * use only dismisses the dialog, so the ticked categories survive, while picking another one
     * rebuilds the list with no ticks. Cancel closes the activity only while no menu has been
     * chosen, leaving the cancelled result.
     */
    void showDialog() {
        new AlertDialog.Builder(this)
            .setTitle(R.string.select_menu)
            .setSingleChoiceItems(new MenuStubAdapter(this, mMenus), mIndex, (dialog, which) -> {
                final MenuStub menu = mMenus[which];
                if (menu.Id != mMenuId || menu.StoreId != mStoreId) {
                    mMenuId = menu.Id;
                    mStoreId = menu.StoreId;
                    mIndex = which;
                    updateUi(menu, false);
                }
                dialog.dismiss();
            })
            .setNegativeButton(R.string.cancel, (dialog, which) -> {
                if (mMenuId <= 0 || mStoreId <= 0) {
                    finish();
                }
            })
            .setCancelable(false)
            .show();
    }

    /**
     * Shows the menu name as the subtitle and the menu's categories as a multiple-choice list
     * whose item ids are category ids.
     */
    void updateUi(final MenuStub menu, final boolean restoreSelection) {
        if (mActionBar != null) {
            mActionBar.setSubtitle(menu.Name);
        }

        // Clears the ticks of the previously shown menu, which would otherwise carry over by
        // position to the new list.
        mList.clearChoices();
        mList.setAdapter(new ArrayAdapter<IdNamePair>(this, android.R.layout.simple_list_item_multiple_choice, menu.Categories) {
            @Override
            public long getItemId(final int position) {
                return getItem(position).Id;
            }

            @Override
            public boolean hasStableIds() {
                return true;
            }
        });

        if (restoreSelection) {
            // Ticks a row when its category id is among the stored ids; an unsaved widget yields
            // an empty list, so nothing is ticked.
            final List<Long> categories = getAppWidgetCategoryIds(this, mAppWidgetId);
            for (int i = 0, size = menu.Categories.length; i < size; i++) {
                if (categories.contains(menu.Categories[i].Id)) {
                    mList.setItemChecked(i, true);
                }
            }
        }
    }

    @OnClick(R.id.save)
    void onSaveClick() {
        final long[] categories = mList.getCheckedItemIds();
        // At least one category is required, and the activity stays open until one is ticked.
        if (categories.length == 0) {
            Toast.makeText(this, R.string.menu_widget_category_empty, Toast.LENGTH_SHORT).show();
        } else {
            final JsonAdapter<long[]> adapter = Lexi.Moshi.adapter(Lexi.longArray);

            final SharedPreferences.Editor editor = Utils.getPreferences(this).edit();
            editor.putLong(KEY_APP_WIDGET_MENU_ID + mAppWidgetId, mMenuId);
            editor.putLong(KEY_APP_WIDGET_MENU_STORE_ID + mAppWidgetId, mStoreId);
            // Category ids are stored as a JSON array string, the format getAppWidgetCategoryIds
            // reads back.
            editor.putString(KEY_APP_WIDGET_MENU_CATEGORIES + mAppWidgetId, adapter.toJson(categories));
            editor.apply();

            // The preferences are written before the widget refresh because the refresh leads
            // AppWidgetMenuFactory to read them; apply updates the in-memory preferences at once,
            // so that read sees the new values.
            AppWidgetMenuProvider.updateAppWidget(this, AppWidgetManager.getInstance(this), mAppWidgetId);
            final Intent resultValue = new Intent();
            // The widget id extra in the OK result tells the host which widget finished
            // configuring.
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            setResult(RESULT_OK, resultValue);
            finish();
        }
    }

    @NonNull
    static Pair<Long, Long> getAppWidgetIds(final Context context, final int appWidgetId) {
        final SharedPreferences preferences = Utils.getPreferences(context);

        final Long menuId = preferences.getLong(KEY_APP_WIDGET_MENU_ID + appWidgetId, 0);
        final Long storeId = preferences.getLong(KEY_APP_WIDGET_MENU_STORE_ID + appWidgetId, 0);
        return Pair.create(menuId, storeId);
    }

    static List<Long> getAppWidgetCategoryIds(final Context context, final int appWidgetId) {
        final SharedPreferences preferences = Utils.getPreferences(context);
        // An unsaved widget falls back to "[]", which is an empty list.
        final String json = preferences.getString(KEY_APP_WIDGET_MENU_CATEGORIES + appWidgetId, "[]");
        return Lexi.fromJson(Lexi.Moshi.adapter(Lexi.ListLong), json);
    }

    /**
     * Removes all three settings of each given widget in one batched edit; AppWidgetMenuProvider
     * calls it when widgets are deleted.
     */
    static void clearAppWidgetPrefs(final Context context, final int[] appWidgetIds) {
        final SharedPreferences.Editor editor = Utils.getPreferences(context).edit();
        for (final int appWidgetId : appWidgetIds) {
            editor.remove(KEY_APP_WIDGET_MENU_ID + appWidgetId);
            editor.remove(KEY_APP_WIDGET_MENU_STORE_ID + appWidgetId);
            editor.remove(KEY_APP_WIDGET_MENU_CATEGORIES + appWidgetId);
        }
        editor.apply();
    }
}
