/*
 * Hosts the app's navigation drawer and the fragment area it switches between, and routes incoming
 * links, notifications and sub-activity results into that fragment area. Intents from launch,
 * onNewIntent and several onActivityResult cases are pushed onto mIntents, and each onResume that
 * passes the PIN check pops and acts on one of them, then looks for an unread news popover. Drawer
 * clicks open fragments after a short Handler delay and mark the clicked item selected. Otto
 * events registered in onCreate and unregistered in onDestroy refresh the drawer header from the
 * latest Me, the news badge, and new-scan dialogs. mMe, mPaused and mIntents are shared between
 * these lifecycle, click and event paths.
 */
package com.dranotro.android;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.MapsInitializer;
import com.dranotro.android.account.AccountLogoutFragment;
import com.dranotro.android.account.ProfileFragment;
import com.dranotro.android.cashback.CashbackUtils;
import com.dranotro.android.content.AsyncService;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.developer.DeveloperFragment;
import com.dranotro.android.developer.DeveloperUtils;
import com.dranotro.android.history.TransactionsFragment;
import com.dranotro.android.informations.ImprintFragment;
import com.dranotro.android.news.MyNewsFragment;
import com.dranotro.android.news.NewsActivity;
import com.dranotro.android.news.NewsUtils;
import com.dranotro.android.offers.OfferFragment;
import com.dranotro.android.offers.OffersFragment;
import com.dranotro.android.payment.PaymentQrFragment;
import com.dranotro.android.qnipser.QnipserFragment;
import com.dranotro.android.qnipser.RedemptionActivity;
import com.dranotro.android.recipebook.RecipeBookFragment;
import com.dranotro.android.stores.StoreFragment;
import com.dranotro.android.stores.StoresFragment;
import com.dranotro.android.stores.SurveysFragment;
import com.dranotro.android.stores.UnlockUtils;
import com.dranotro.android.stores.menu.GlobalMenuFragment;
import com.dranotro.android.stores.menu.MarketplaceFragment;
import com.dranotro.android.stores.route.StoreRouteFragment;
import com.dranotro.android.utils.FacebookHelper;
import com.dranotro.android.utils.ImageUtils;
import com.dranotro.android.utils.Keyboards;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.PinUtils;
import com.dranotro.android.utils.ProfileImageUtils;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.DranotroBackend;
import com.dranotro.android.utils.backend.content.Me;
import com.dranotro.android.utils.gms.GmsClient;
import com.dranotro.android.utils.otto.GcmNewScanEvent;
import com.dranotro.android.utils.otto.MeUpdateEvent;
import com.dranotro.android.utils.otto.NewsUpdateEvent;
import com.dranotro.android.utils.picasso.CircleTransformation;
import com.dranotro.android.utils.widgets.DrawerItemView;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;
import java.util.Stack;

public class SplashActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Intent extra naming a fragment class for popIntent to open. It takes precedence over
     * KEY_USER_MESSAGE and KEY_SHOW_UNLOCK when an intent carries more than one.
     */
    public static final String KEY_START_FRAGMENT = "com.dranotro.android.START_FRAGMENT";
    public static final String KEY_USER_HEADER = "com.dranotro.android.USER_HEADER";
    public static final String KEY_USER_MESSAGE = "com.dranotro.android.USER_MESSAGE";
    public static final String KEY_SHOW_UNLOCK = "com.dranotro.android.SHOW_UNLOCK";
    /**
     * Delay in milliseconds before drawer-triggered actions run. closeDrawer is called in the same
     * click handler, so the action runs after the drawer has begun closing.
     */
    private static final long LAUNCH_DELAY_DRAWER = 250;
    /**
     * Delay in milliseconds before the drawer selection is re-read after a back stack pop.
     * popBackStack without the immediate flag only schedules the pop, so reading the current
     * fragment at once could still see the old one.
     */
    private static final long UPDATE_DELAY_DRAWER = 100;
    /**
     * Delay in milliseconds before a launch URI is handled, so it runs after onCreate has opened
     * the start fragment.
     */
    private static final long LAUNCH_DELAY_INTERNAL = 100;
    @BindColor(R.color.accent)
    int mColorAccent;
    @BindColor(R.color.profile_image_border)
    int mBorderColor;
    @BindDimen(R.dimen.profile_image_border)
    int mBorderWidth;
    /**
     * Fragment class name for the custom drawer item. When this string is empty, onCreate leaves
     * that item in its layout state and does not make it visible.
     */
    @BindString(R.string.drawer_custom_fragment)
    String mCustomFragment;
    /**
     * Entries that decide whether UpdatesActivity is shown at all. An empty array suppresses it
     * even when the seen flag is unset.
     */
    @BindArray(R.array.updates)
    String[] mUpdates;
    @Nullable
    @BindView(R.id.drawer_item_start)
    DrawerItemView mDrawerItemStart;
    @BindView(R.id.drawer_item_imprint)
    DrawerItemView mDrawerItemImprint;
    @Nullable
    @BindView(R.id.drawer_item_marketplace)
    DrawerItemView mDrawerItemMarketplace;
    @Nullable
    @BindView(R.id.drawer_item_custom)
    DrawerItemView mDrawerItemCustom;
    @Nullable
    @BindView(R.id.drawer_item_transactions)
    DrawerItemView mDrawerItemTransactions;
    @Nullable
    @BindView(R.id.drawer_item_payment_qr)
    DrawerItemView mDrawerItemPaymentQr;
    @Nullable
    @BindView(R.id.drawer_item_offers)
    DrawerItemView mDrawerItemOffers;
    @Nullable
    @BindView(R.id.drawer_item_scanner)
    DrawerItemView mDrawerItemScanner;
    @Nullable
    @BindView(R.id.drawer_item_recipe_book)
    DrawerItemView mDrawerItemRecipeBook;
    @Nullable
    @BindView(R.id.drawer_header_cashback)
    TextView mDrawerHeaderCashback;
    @Nullable
    @BindView(R.id.drawer_header_user_image)
    ImageView mDrawerHeaderUserImage;
    @Nullable
    @BindView(R.id.drawer_header_user_name)
    TextView mDrawerHeaderUserName;
    @Nullable
    @BindView(R.id.drawer_header_payout_now)
    View mDrawerHeaderPayoutNow;
    @Nullable
    @BindView(R.id.drawer_item_offer_shortlink)
    DrawerItemView mDrawerItemOfferShortlink;
    @Nullable
    @BindView(R.id.drawer_item_news)
    DrawerItemView mDrawerItemNews;
    @Nullable
    @BindView(R.id.drawer_item_route)
    DrawerItemView mDrawerItemRoute;
    @Nullable
    @BindView(R.id.drawer_item_menu)
    DrawerItemView mDrawerItemMenu;
    @BindView(R.id.refresher)
    SwipeRefreshLayout mRefresher;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.drawer_items)
    LinearLayout mDrawerItems;
    /**
     * Latest profile received through updateMe. It stays null until the first MeUpdateEvent
     * arrives, and the context menu, header and payout code all handle that null.
     */
    Me mMe;
    DranotroBackend mBackend;
    Transformation mTransformationRounded;
    private SharedPreferences mPrefs;
    private Handler mHandler;
    /**
     * True while a NewsActivity started by checkForNewsPopover is open. This keeps a second
     * popover from being launched until REQUEST_CODE_NEWS returns and clears it.
     */
    boolean mPaused;
    private GmsClient mGmsClient;
    /**
     * LIFO queue of pending intents. The most recently pushed one is handled first, and each
     * onResume handles at most one of them.
     */
    private Stack<Intent> mIntents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences and backend are set before super.onCreate, which restores saved fragments.
        // If those restored fragments reach back into the activity, the fields are already set.
        mPrefs = Utils.getPreferences(this);
        mBackend = Utils.getBackend(this);
        super.onCreate(savedInstanceState);

        // initialize Google Maps
        MapsInitializer.initialize(getApplicationContext());

        setContentView(R.layout.drawer);
        // Binding must come before any use of the bound fields. The circle transformation on the
        // next lines uses the bound border width and color.
        ButterKnife.bind(this);
        mGmsClient = Utils.getGmsClient(this);
        mHandler = new Handler();
        mIntents = new Stack<>();
        mTransformationRounded = new CircleTransformation(mBorderWidth, mBorderColor);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        mRefresher.setColorSchemeColors(mColorAccent);
        mRefresher.setOnRefreshListener(this);
        if (mDrawerHeaderUserImage != null) {
            registerForContextMenu(mDrawerHeaderUserImage);
        }
        // Items are hidden or shown here by Setup flags and layout presence. Later code such as
        // updateNews checks visibility, not only whether the view exists.
        if (!Setup.HAS_START_FRAGMENT && mDrawerItemStart != null) {
            mDrawerItemStart.setVisibility(View.GONE);
        }
        if (mDrawerItemPaymentQr != null) {
            mDrawerItemPaymentQr.setVisibility(View.GONE);
        }
        if (mDrawerItemOfferShortlink != null) {
            mDrawerItemOfferShortlink.setVisibility(View.GONE);
        }
        if (mDrawerItemMarketplace != null) {
            mDrawerItemMarketplace.setVisibility(View.GONE);
        }
        if (mDrawerItemRecipeBook != null) {
            mDrawerItemRecipeBook.setVisibility(View.GONE);
        }
        if (mDrawerItemMenu != null) {
            mDrawerItemMenu.setVisibility(View.GONE);
        }
        if (mDrawerItemNews != null) {
            mDrawerItemNews.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mCustomFragment) && mDrawerItemCustom != null) {
            mDrawerItemCustom.setVisibility(View.VISIBLE);
        }
        if (mDrawerItemTransactions != null) {
            mDrawerItemTransactions.setVisibility(View.GONE);
        }
        if (Setup.IS_TND) {
            if (mDrawerItemRoute != null) {
                mDrawerItemRoute.setVisibility(View.VISIBLE);
            }
        } else if (Setup.IS_NORDSEE) {
            if (mDrawerHeaderCashback != null) {
                mDrawerHeaderCashback.setVisibility(View.VISIBLE);
            }
        }
        Intent intent = getIntent();
        Bundle extras = null;
        if (intent != null) {
            extras = intent.getExtras();
        }
        // On a fresh start this opens the build's start fragment and selects the matching drawer
        // item. After recreation the framework restores the fragments, so opening it again would
        // duplicate them.
        if (savedInstanceState == null) {
            // Unlike the other openFragment calls, this one passes false as the last argument.
            Utils.openFragment(this, BuildConfig.START_FRAGMENT.getName(), extras, false);
            if (Setup.HAS_START_FRAGMENT) {
                setSelectedItem(R.id.drawer_item_start);
            } else {
                setSelectedItem(R.id.drawer_item_stores);
            }
        }
        // Runs on every onCreate, including recreation, and reads only the launch intent's data
        // URI.
        checkForInternalLinks();
        // A null event skips the popover check and only refreshes the unread badge.
        updateNews(null);
        // Utils.shouldSkipBackendCalls decides from the launch extras whether the initial Me, News
        // and Transactions loads are requested.
        if (!Utils.shouldSkipBackendCalls(extras)) {
            AsyncService.async(this, "Me", "News", "Transactions");
        }
        Utils.getBus().register(this);
        // The launch intent is queued only on a fresh start, so a recreated activity does not
        // replay it. The first onResume pops it unless a PIN is required first.
        if (savedInstanceState == null) {
            mIntents.push(getIntent());
        }
        // The updates screen is shown until its flag is set. REQUEST_CODE_UPDATES and a successful
        // onboarding both set that flag.
        if (!mPrefs.getBoolean("com.dranotro.android.UPDATE_3.1.7", false) && mUpdates.length > 0) {
            startActivityForResult(new Intent(this, UpdatesActivity.class), Utils.REQUEST_CODE_UPDATES);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Queued here rather than handled at once. onResume follows onNewIntent and pops it, after
        // the PIN check.
        mIntents.push(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The GMS client gets this activity only between onResume and onPause. onPause sets it
        // back to null.
        mGmsClient.setActivity(this);
        mGmsClient.onResume();
        // While a PIN is required, no queued intent is handled. The pop waits for a later onResume
        // where PinUtils.isPinRequired returns false.
        if (PinUtils.isPinRequired(this)) {
            startActivityForResult(new Intent(this, PinActivity.class), Utils.REQUEST_CODE_PIN);
        } else {
            popIntent();
        }
    }

    @Override
    protected void onPause() {
        // The current time is stored as LAST_AUTHORIZATION only when no PIN is pending. Leaving
        // with the PIN screen still required keeps the old timestamp.
        if (!PinUtils.isPinRequired(this)) {
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putLong("com.dranotro.android.LAST_AUTHORIZATION", System.currentTimeMillis());
            editor.apply();
        }
        mGmsClient.setActivity(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Utils.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Android calls onActivityResult before onResume. Intents pushed here are therefore popped by
     * the onResume that follows the returning activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case Utils.REQUEST_CODE_GMS_CLIENT:
                mGmsClient.onActivityResult();
                break;
            case Utils.REQUEST_CODE_IMAGE_CHOOSER:
                ProfileImageUtils.uploadProfileImage(this, resultCode, data);
                break;
            case Utils.REQUEST_CODE_REDEMPTION:
                // The returned data may be null when the activity set no result intent. popIntent
                // skips null entries after popping them.
                mIntents.push(data);
                break;
            case Utils.REQUEST_CODE_PIN:
                // Any result other than RESULT_OK, including back out of the PIN screen, finishes
                // this activity.
                if (resultCode != RESULT_OK) {
                    finish();
                }
                break;
            case Utils.REQUEST_CODE_ONBOARDING:
                if (resultCode == RESULT_OK) {
                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putBoolean(Utils.KEY_ONBOARDED, true);
                    editor.putBoolean("com.dranotro.android.UPDATE_3.1.7", true);
                    editor.apply();
                    mIntents.push(data);
                } else if (!mPrefs.getBoolean(Utils.KEY_ONBOARDED, false)) {
                    finish();
                }
                break;
            case Utils.REQUEST_CODE_UPDATES:
                // The seen flag is set whatever the result code, so the updates screen is not
                // shown again after being dismissed.
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putBoolean("com.dranotro.android.UPDATE_3.1.7", true);
                editor.apply();
                mIntents.push(data);
                break;
            case Utils.REQUEST_CODE_HINT_PROFILE_CLUB:
                if (resultCode == RESULT_OK) {
                    // Queues a synthetic intent, so the next popIntent opens the club profile
                    // fragment by its class name.
                    mIntents.push(new Intent().putExtra(KEY_START_FRAGMENT,
                            "com.dranotro.android.club.ChangeProfileFragment"));
                }
                break;
            case Utils.REQUEST_CODE_NEWS:
                // Clears the popover guard. The popIntent run by the following onResume can then
                // show the next unread popover.
                mPaused = false;
                mIntents.push(data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Both permission cases continue the image chooser flow that onContextItemSelected
            // started. A denial does nothing further.
            case Utils.REQUEST_CODE_PERMISSION_CAMERA:
                if (Utils.isGranted(permissions, grantResults)) {
                    startActivityForResult(ImageUtils.getCaptureIntent(this), Utils.REQUEST_CODE_IMAGE_CHOOSER);
                }
                break;
            case Utils.REQUEST_CODE_PERMISSION_STORAGE:
                if (Utils.isGranted(permissions, grantResults)) {
                    startActivityForResult(ImageUtils.getPickIntent(), Utils.REQUEST_CODE_IMAGE_CHOOSER);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Next the current DrawerFragment may consume it. Then
        // one back stack entry is popped, and only with an empty stack does the default handling
        // run.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            DrawerFragment fragment = getCurrentFragment();
            if (fragment == null || !fragment.onBackPressed()) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    popCurrentFragment(true);
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * Handles only the top intent. A fragment name opens that fragment, a message shows a
     * non-cancelable alert, and the unlock flag shows the unlock dialog. Other intents are dropped
     * once popped.
     */
    private void popIntent() {
        if (!mIntents.empty()) {
            Intent intent = mIntents.pop();
            if (intent != null) {
                if (intent.hasExtra(KEY_START_FRAGMENT)) {
                    String name = intent.getStringExtra(KEY_START_FRAGMENT);
                    Bundle extras = intent.getExtras();
                    try {
                        // A class name that cannot be instantiated is logged instead of crashing,
                        // and the intent is discarded.
                        Utils.openFragment(this, name, extras, true);
                    } catch (Fragment.InstantiationException e) {
                        L.e("Wrong class specified in Intent: " + name, e);
                    }
                } else if (intent.hasExtra(KEY_USER_MESSAGE)) {
                    new AlertDialog.Builder(this).setTitle(intent.getStringExtra(KEY_USER_HEADER)).setMessage(intent.getStringExtra(KEY_USER_MESSAGE)).setPositiveButton(R.string.ok, null).setCancelable(false).show();
                } else if (intent.getBooleanExtra(KEY_SHOW_UNLOCK, false)) {
                    UnlockUtils.showDialog(this);
                }
            }
        }
        // Runs even when the stack was empty, so every resume without a PIN prompt checks for news
        // popovers.
        checkForNewsPopover();
    }

    /**
     * Picks the oldest unread popover news by date. It is reported as opened before the expiry
     * check, so expired items are reported too. An expiration date of 0 means no expiry. A date of
     * 1000 with the current time at 1500 counts as expired, and the method recurses to the next
     * item.
     */
    void checkForNewsPopover() {
        if (!mPaused) {
            // The cursor is closed by try-with-resources, including while the recursive call runs
            // inside this block.
            try (Cursor cursor = DatabaseHelper.query(this, "SELECT * FROM news WHERE show_popover > 0 AND opened = 0 ORDER BY date ASC LIMIT 1")) {
                if (cursor.moveToFirst()) {
                    long newsId = cursor.getLong(cursor.getColumnIndex("news_id"));
                    long customId = cursor.getLong(cursor.getColumnIndex("custom_id"));
                    long end = cursor.getLong(cursor.getColumnIndex("popover_expiration_date"));
                    NewsUtils.postOpened(this, String.valueOf(newsId), customId > 0 ? String.valueOf(customId) : null);
                    if (end > 0 && System.currentTimeMillis() >= end) {
                        // news no longer valid - continue with next
                        checkForNewsPopover();
                    } else {
                        // Set before starting NewsActivity, so bus-driven checks in updateNews
                        // cannot launch a second one.
                        mPaused = true;
                        Intent intent = new Intent(this, NewsActivity.class);
                        intent.putExtra("com.dranotro.android.NEWS_ID", newsId);
                        intent.putExtra("com.dranotro.android.CUSTOM_ID", customId);
                        startActivityForResult(intent, Utils.REQUEST_CODE_NEWS);
                    }
                }
            }
        }
    }

    /**
     * Returns the fragment in the R.id.fragment container only when it is a DrawerFragment, and
     * null otherwise.
     */
    DrawerFragment getCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (fragment != null && fragment instanceof DrawerFragment) {
            return (DrawerFragment) fragment;
        }
        return null;
    }

    /**
     * immediate runs the pop synchronously. Otherwise it is only scheduled. In both cases the
     * drawer selection is refreshed after UPDATE_DELAY_DRAWER.
     */
    public void popCurrentFragment(boolean immediate) {
        Keyboards.hideKeyboard(mDrawerLayout);
        FragmentManager manager = getSupportFragmentManager();
        if (immediate) {
            manager.popBackStackImmediate();
        } else {
            manager.popBackStack();
        }
        updateDrawerItemList();
    }

    /**
     * Pops every back stack entry synchronously, leaving only the fragment that was added without
     * a back stack entry. A null fragment name in openFragmentDelayed routes here.
     */
    public void resetBackstack() {
        Keyboards.hideKeyboard(mDrawerLayout);
        FragmentManager manager = getSupportFragmentManager();
        while (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate();
        }
        updateDrawerItemList();
    }

    /**
     * Reads the fragment that is on top after the delay and selects its drawer item. A
     * getDrawerItemId of -1 means it has no item, and the previous selection is left unchanged.
     */
    private void updateDrawerItemList() {
        mHandler.postDelayed(() -> {
            DrawerFragment fragment = getCurrentFragment();
            if (fragment != null) {
                int id = fragment.getDrawerItemId();
                if (id != -1) {
                    setSelectedItem(id);
                }
            }
        }, UPDATE_DELAY_DRAWER);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_developer_backend:
                DeveloperUtils.showChangeBackendDialog(this);
                return true;
            case R.id.menu_developer_reload:
                DeveloperUtils.reloadDatabase(this);
                return true;
            case R.id.menu_developer_settings:
                Utils.openFragment(this, DeveloperFragment.class.getName(), null, true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The image chooser menu is built only for the header image. Reset is offered only when
        // the profile has a non-empty image URL.
        if (v.getId() == R.id.drawer_header_user_image) {
            getMenuInflater().inflate(R.menu.image_chooser, menu);
            Utils.tintIcons(this, menu);
            String url = null;
            if (mMe != null && mMe.UserInfo != null) {
                url = mMe.UserInfo.ProfileImageUrl;
            }
            menu.findItem(R.id.menu_image_reset).setVisible(!TextUtils.isEmpty(url));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_image_capture:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(ImageUtils.getCaptureIntent(this), Utils.REQUEST_CODE_IMAGE_CHOOSER);
                } else {
                    L.w("Camera permission is not granted. Requesting permission");
                    String[] permissions = new String[]{Manifest.permission.CAMERA};
                    // When Android says a rationale should be shown, an explanatory dialog comes
                    // first and OK triggers the request. Otherwise the permission is requested
                    // directly.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(this, permissions, Utils.REQUEST_CODE_PERMISSION_CAMERA);
                    } else {
                        new AlertDialog.Builder(this).setTitle(R.string.scanner).setMessage(R.string.request_permission_camera).setPositiveButton(R.string.ok, (dialog, which) -> ActivityCompat.requestPermissions(SplashActivity.this, permissions, Utils.REQUEST_CODE_PERMISSION_CAMERA)).setNegativeButton(R.string.cancel, null).setCancelable(false).show();
                    }
                }
                return true;
            case R.id.menu_image_reset:
                ProfileImageUtils.resetProfileImage(this);
                return true;
            case R.id.menu_image_select:
                // Unlike the camera case, storage permission is requested without a rationale
                // dialog.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(ImageUtils.getPickIntent(), Utils.REQUEST_CODE_IMAGE_CHOOSER);
                } else {
                    L.w("Storage permission is not granted. Requesting permission");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Utils.REQUEST_CODE_PERMISSION_STORAGE);
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @OnClick({R.id.drawer_item_news, R.id.drawer_item_profile, R.id.drawer_item_offers, R.id.drawer_item_marketplace, R.id.drawer_item_menu, R.id.drawer_item_route, R.id.drawer_item_stores, R.id.drawer_item_custom, R.id.drawer_item_imprint, R.id.drawer_item_offer_shortlink, R.id.drawer_item_transactions, R.id.drawer_item_scanner, R.id.drawer_item_payment_qr, R.id.drawer_item_recipe_book, R.id.drawer_item_start})
    @Optional
    void onDrawerItemClick(View view) {
        // Tapping the item that is already selected only closes the drawer and starts nothing.
        if (view.isSelected()) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        switch (view.getId()) {
            case R.id.drawer_item_news:
                openFragmentDelayed(MyNewsFragment.class.getName(), null);
                break;
            case R.id.drawer_item_imprint:
                openFragmentDelayed(ImprintFragment.class.getName(), null);
                break;
            case R.id.drawer_item_marketplace:
                openFragmentDelayed(MarketplaceFragment.class.getName(), null);
                break;
            case R.id.drawer_item_menu:
                openFragmentDelayed(GlobalMenuFragment.class.getName(), null);
                break;
            case R.id.drawer_item_custom:
                // With IS_APLEONA set, the custom item opens the surveys list filtered by the
                // appsurvey tag. Otherwise it opens the class named in mCustomFragment.
                if (Setup.IS_APLEONA) {
                    Bundle bundle = new Bundle(2);
                    bundle.putString("com.dranotro.android.TITLE", getString(R.string.feedback));
                    bundle.putString("com.dranotro.android.TAG", "appsurvey");
                    openFragmentDelayed(SurveysFragment.class.getName(), bundle);
                } else {
                    openFragmentDelayed(mCustomFragment, null);
                }
                break;
            case R.id.drawer_item_offers:
                openFragmentDelayed(OffersFragment.class.getName(), null);
                break;
            case R.id.drawer_item_stores:
                if (Setup.HAS_START_FRAGMENT) {
                    openFragmentDelayed(StoresFragment.class.getName(), null);
                } else {
                    // Without a separate start fragment, the stores item maps to the root
                    // fragment, so a null name resets the back stack instead of opening a new
                    // fragment.
                    openFragmentDelayed(null, null);
                }
                break;
            case R.id.drawer_item_transactions:
                openFragmentDelayed(TransactionsFragment.class.getName(), null);
                break;
            case R.id.drawer_item_payment_qr:
                openFragmentDelayed(PaymentQrFragment.class.getName(), null);
                break;
            case R.id.drawer_item_profile:
                openFragmentDelayed(ProfileFragment.class.getName(), null);
                break;
            case R.id.drawer_item_scanner:
                openFragmentDelayed(QnipserFragment.class.getName(), null);
                break;
            case R.id.drawer_item_recipe_book:
                openFragmentDelayed(RecipeBookFragment.class.getName(), null);
                break;
            case R.id.drawer_item_offer_shortlink:
                openFirstOfferDetails(true);
                break;
            case R.id.drawer_item_route:
                openFragmentDelayed(StoreRouteFragment.class.getName(), null);
                break;
            case R.id.drawer_item_start:
                openFragmentDelayed(null, null);
                break;
            default: {
            }
            break;
        }
        mDrawerLayout.closeDrawer(GravityCompat.START);
        // The clicked item is selected right away, while the fragment itself opens
        // LAUNCH_DELAY_DRAWER later.
        setSelectedItem(view.getId());
    }

    /**
     * Marks exactly one drawer item as selected by comparing view ids. The imprint item is updated
     * separately from the loop, so it follows the selection even if it is not a child of
     * mDrawerItems.
     */
    void setSelectedItem(@IdRes long id) {
        for (int i = 0, size = mDrawerItems.getChildCount(); i < size; i++) {
            View child = mDrawerItems.getChildAt(i);
            child.setSelected(child.getId() == id);
        }
        mDrawerItemImprint.setSelected(mDrawerItemImprint.getId() == id);
    }

    @OnClick(R.id.drawer_header_user_image)
    @Optional
    void onDrawerHeaderUserImageClick() {
        if (mDrawerHeaderUserImage != null) {
            mDrawerHeaderUserImage.showContextMenu();
        }
    }

    @OnClick(R.id.drawer_header_payout_now)
    @Optional
    void onDrawerHeaderPayoutNowClick() {
        // mMe is read when the delayed payout runs, not at click time, and may still be null if no
        // profile has arrived.
        mHandler.postDelayed(() -> CashbackUtils.performPayout(this, mMe), LAUNCH_DELAY_DRAWER);
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    @OnClick(R.id.drawer_header_user_name)
    @Optional
    void onDrawerHeaderUserNameClick() {
        // The name label doubles as the account entry. Logged-in users get the logout fragment,
        // others get the build's login fragment.
        if (mBackend.isLoggedIn()) {
            openFragmentDelayed(AccountLogoutFragment.class.getName(), null);
        } else {
            openFragmentDelayed(BuildConfig.LOGIN_FRAGMENT.getName(), null);
        }
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    //region Internal links

    private void checkForInternalLinks() {
        // The stored install referrer is used only when the launch intent has no data URI.
        String referrer = mPrefs.getString("com.dranotro.android.INSTALL_REFERRER", null);
        Uri uri = getIntent().getData();
        if (uri != null) {
            mHandler.postDelayed(() -> {
                // A URI with the app's own scheme is treated as a deep link. Exceptions from
                // handling it are reported to Crashlytics instead of crashing, for example a
                // number-only path too long for Long.parseLong, or a URI without a host, which
                // makes the string switch throw.
                if (uri.getScheme().equals(getString(R.string.uri_scheme))) {
                    try {
                        startDeepLinking(uri);
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                } else {
                    List<String> paths = uri.getPathSegments();
                    if (paths != null && !paths.isEmpty()) {
                        startNewBarcodeScan(uri.toString());
                    }
                }
            }, LAUNCH_DELAY_INTERNAL);
        } else if (!TextUtils.isEmpty(referrer)) {
            SharedPreferences.Editor editor = mPrefs.edit();
            // The referrer is removed before the dialog is shown, so it is offered at most once,
            // whether the user sends it or discards it.
            editor.remove("com.dranotro.android.INSTALL_REFERRER");
            editor.apply();
            askForInstallReferrer(referrer);
        }
    }

    private void askForInstallReferrer(String url) {
        new AlertDialog.Builder(this).setTitle(R.string.install_referrer_title).setMessage(R.string.install_referrer_message).setPositiveButton(R.string.send, (dialog, which) -> startNewBarcodeScan(url)).setNegativeButton(R.string.discard, null).show();
    }

    /**
     * Hands the URL to the scanner fragment under the URL key rather than opening an empty
     * scanner.
     */
    public void startNewBarcodeScan(String url) {
        Bundle bundle = new Bundle(1);
        bundle.putString("com.dranotro.android.URL", url);
        Utils.openFragment(this, QnipserFragment.class.getName(), bundle, true);
    }

    void startDeepLinking(Uri uri) {
        L.i("Handle deep-linking: " + uri.toString());
        Bundle bundle;
        String host = uri.getHost();
        List<String> paths = uri.getPathSegments();
        // A path counts as an id only when it has exactly one all-digit segment. For example, /42
        // gives 42, while /42/edit or /abc fall back to the list behaviour. Hosts not listed below
        // do nothing.
        boolean hasId = paths != null && paths.size() == 1 && TextUtils.isDigitsOnly(paths.get(0));
        switch (host) {
            case "offers":
                Utils.openFragment(this, OffersFragment.class.getName(), null, true);
                break;
            case "stores":
                if (hasId) {
                    bundle = new Bundle(1);
                    bundle.putLong("com.dranotro.android.STORE_ID", Long.parseLong(paths.get(0)));
                    Utils.openFragment(this, StoreFragment.class.getName(), bundle, true);
                } else if (Setup.HAS_START_FRAGMENT) {
                    Utils.openFragment(this, StoresFragment.class.getName(), null, true);
                } else {
                    resetBackstack();
                }
                break;
            case "coupons":
                if (hasId) {
                    bundle = new Bundle(1);
                    bundle.putLong("com.dranotro.android.COUPON_ID", Long.parseLong(paths.get(0)));
                    Utils.openFragment(this, OfferFragment.class.getName(), bundle, true);
                } else {
                    Utils.openFragment(this, OffersFragment.class.getName(), null, true);
                }
                break;
            case "bonuslevels":
                if (hasId) {
                    bundle = new Bundle(1);
                    bundle.putLong("com.dranotro.android.BONUS_LEVEL_ID", Long.parseLong(paths.get(0)));
                    Utils.openFragment(this, OfferFragment.class.getName(), bundle, true);
                } else {
                    Utils.openFragment(this, OffersFragment.class.getName(), null, true);
                }
                break;
            // A surveys link without an id opens nothing.
            case "surveys":
                if (hasId) {
                    bundle = new Bundle(1);
                    bundle.putLong("com.dranotro.android.SURVEY_ID", Long.parseLong(paths.get(0)));
                    Utils.openFragment(this, SurveysFragment.class.getName(), bundle, true);
                }
                break;
            case "scanner":
            case "qnipser":
                if (paths != null && paths.size() > 0) {
                    // getPath starts with a slash, so substring(1) removes it. For example, the
                    // path /abc/def is passed on as abc/def.
                    startNewBarcodeScan(uri.getPath().substring(1));
                } else {
                    Utils.openFragment(this, QnipserFragment.class.getName(), null, true);
                }
                break;
        }
    }

    //endregion

    private void openFragmentDelayed(final String fragmentName, final Bundle bundle) {
        mHandler.postDelayed(() -> {
            // A null name means return to the root fragment, by popping the whole back stack.
            if (fragmentName == null) {
                resetBackstack();
            } else {
                Utils.openFragment(SplashActivity.this, fragmentName, bundle, true);
            }
        }, LAUNCH_DELAY_DRAWER);
    }

    @Subscribe
    public void updateNews(NewsUpdateEvent event) {
        // Events marked JustOpened, or arriving while a news popover is open, skip the popover
        // check. The badge below is still refreshed.
        if (event != null && !event.JustOpened && !mPaused) {
            checkForNewsPopover();
        }
        // The unread badge is computed only when the news item exists and is visible.
        if (mDrawerItemNews == null || mDrawerItemNews.getVisibility() != View.VISIBLE) return;
        // Otto delivers events on the posting thread, so the badge update is moved to the UI
        // thread.
        runOnUiThread(() -> {
            int unreadNewsCount = DatabaseHelper.getCount(this, "news WHERE opened = 0");
            mDrawerItemNews.setBadge(unreadNewsCount);
        });
    }

    @Subscribe
    public void newScan(GcmNewScanEvent event) {
        runOnUiThread(() -> new AlertDialog.Builder(this).setTitle(R.string.new_scan_title).setMessage(event.Text).setPositiveButton(R.string.show, (dialog, which) -> {
            // With no URL, the scan is highlighted in the transaction list. With a URL and a
            // positive scan id, redemption opens by id. Otherwise redemption opens with the URL.
            if (TextUtils.isEmpty(event.Url)) {
                Bundle bundle = new Bundle(1);
                bundle.putLong("com.dranotro.android.HIGHLIGHT_ID", event.DranotroScanId);
                Utils.openFragment(this, TransactionsFragment.class.getName(), bundle, true);
            } else if (event.DranotroScanId > 0) {
                Intent intent = new Intent(this, RedemptionActivity.class);
                intent.putExtra("com.dranotro.android.DRANOTRO_SCAN_ID", event.DranotroScanId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, RedemptionActivity.class);
                intent.putExtra("com.dranotro.android.URL", event.Url);
                startActivity(intent);
            }
        }).setNegativeButton(R.string.cancel, null).setCancelable(false).show());
    }

    @Subscribe
    public void updateMe(MeUpdateEvent event) {
        // mMe is assigned on the posting thread before the UI work runs, so other readers see the
        // new profile right away.
        mMe = event.Me;
        runOnUiThread(() -> {
            L.d("Update profile info cause Me changed");
            // Ends a pull-to-refresh started by onRefresh. The spinner stops only when a
            // MeUpdateEvent arrives.
            mRefresher.setRefreshing(false);
            if (mDrawerHeaderUserImage != null) {
                String url = null;
                if (mMe != null && mMe.UserInfo != null) {
                    url = mMe.UserInfo.ProfileImageUrl;
                }
                // The header image falls back in order: the profile image URL, then the Facebook
                // picture for Facebook logins, then the bundled user icon.
                if (TextUtils.isEmpty(url) && mBackend.isFacebookLogin()) {
                    url = FacebookHelper.getUserPictureUrl(mBackend.getFacebookId());
                }
                if (TextUtils.isEmpty(url)) {
                    Picasso.get().load(R.drawable.ic_user).centerCrop().fit().transform(mTransformationRounded).into(mDrawerHeaderUserImage);
                } else {
                    Picasso.get().load(url).centerCrop().fit().transform(mTransformationRounded).into(mDrawerHeaderUserImage);
                }
            }
            if (mDrawerHeaderCashback != null) {
                double amount = 0;
                if (mMe != null) {
                    // The header shows Balance when IS_NORDSEE is set and MoneyReadyToPayout
                    // otherwise. Without a profile it shows 0.
                    amount = Setup.IS_NORDSEE ? mMe.Balance : mMe.MoneyReadyToPayout;
                }
                mDrawerHeaderCashback.setText(getString(R.string.profile_info_cashback_s, Utils.formatCurrency(amount)));
            }
            if (mDrawerHeaderUserName != null) {
                String name = mBackend.getUsername();
                // An empty username shows the logged-out text. With IS_PRIMUS set, a generic
                // logged-in text replaces the actual name.
                if (TextUtils.isEmpty(name)) {
                    mDrawerHeaderUserName.setText(R.string.logged_out);
                } else if (Setup.IS_PRIMUS) {
                    mDrawerHeaderUserName.setText(R.string.logged_in);
                } else {
                    mDrawerHeaderUserName.setText(name);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        AsyncService.async(this, "Master", "Me");
    }

    /**
     * Opens the first row of getFirstOfferQuery, or does nothing when there is none. force selects
     * the drawer-style delayed open; otherwise the fragment opens at once.
     */
    public void openFirstOfferDetails(boolean force) {
        try (Cursor cursor = DatabaseHelper.query(this, getFirstOfferQuery())) {
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                Bundle bundle = new Bundle(1);
                bundle.putLong("com.dranotro.android.OFFER_ID", id);
                if (force) {
                    openFragmentDelayed(OfferFragment.class.getName(), bundle);
                } else {
                    Utils.openFragment(this, OfferFragment.class.getName(), bundle, true);
                }
            }
        }
    }

    public String getFirstOfferQuery() {
        // The string from DatabaseHelper.buildOffersHiddenQuery starts the WHERE clause, so it
        // must be a condition that AND can follow. Only offers with o_type 0 are kept, and the
        // lowest bonus level id comes first.
        String query = DatabaseHelper.buildOffersHiddenQuery() + " AND o.o_type = 0 ORDER BY o.b_bonus_level_id ASC";
        // Each offer is joined to volatiles on both keys. The bonus level id and the coupon id
        // must each either match or be null on both sides, so an offer without a bonus level
        // matches only volatiles without one.
        return "SELECT o.*, v.* FROM offers o LEFT JOIN volatiles v ON ((v.b_id IS NULL AND o.b_bonus_level_id IS NULL) OR v.b_id = o.b_bonus_level_id) AND ((v.c_id IS NULL AND o.c_coupon_id IS NULL) OR v.c_id = o.c_coupon_id) WHERE " + query;
    }
}
