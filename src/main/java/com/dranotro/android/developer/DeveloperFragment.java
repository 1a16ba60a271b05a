/*
 * Shows a developer screen that displays the user id, backend type, API key override, payment
 * environment and location mode, and lets the tester change them or trigger test actions. The
 * backend and preferences are fetched once in onCreate and shared by every handler. The bus
 * subscription is added in onViewCreated and removed in onDestroyView, so updateMe only runs while
 * the view exists. Handlers either change preferences or backend state and refresh their label,
 * run work through BackgroundDialog and report with a toast, or open other developer fragments.
 * Fake news items are built by getNewsItem, which picks store and offer ids from the local
 * database through getFirstId.
 */
package com.dranotro.android.developer;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.InputDialog;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.DranotroBackend;
import com.dranotro.android.utils.backend.content.Me;
import com.dranotro.android.utils.backend.content.NewsItem;
import com.dranotro.android.utils.backend.content.NewsItemEvent;
import com.dranotro.android.utils.backend.content.NewsItemGeneralNews;
import com.dranotro.android.utils.backend.content.NewsItemSurvey;
import com.dranotro.android.utils.otto.MeUpdateEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Every handler assumes onCreate has already run, because mBackend and mPrefs are set only there.
 */
public class DeveloperFragment extends DrawerFragment {

    @BindView(R.id.developer_user_id)
    TextView mUserId;

    @BindView(R.id.developer_backend)
    TextView mBackendText;

    @BindView(R.id.developer_api_key)
    TextView mApiKey;

    @BindView(R.id.developer_paypal_environment)
    TextView mPayPalEnvironment;

    @BindView(R.id.developer_location)
    TextView mLocation;

    /**
     * Both fields stay null until onCreate and are read by nearly every handler below.
     */
    DranotroBackend mBackend;
    SharedPreferences mPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBackend = Utils.getBackend(requireContext());
        mPrefs = Utils.getPreferences(requireContext());
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.developer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Registered here rather than in onCreate because updateMe writes to mUserId, which only
        // exists once the view is bound.
        Utils.getBus().register(this);

        mUserId.setText(String.valueOf(mBackend.getUserId()));
        mBackendText.setText(mBackend.getBackendType().toString());
        mPayPalEnvironment.setText(Utils.getPayPalEnvironment(requireContext()));

        // Shows the stored override key, or the disabled text when none is set.
        updateApiKey();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Reread on every resume, so the label picks up location changes made while another
        // screen, such as DeveloperLocationFragment, was on top. The name is shown only when the
        // static flag is true, and a missing name falls back to the disabled text.
        if (mPrefs.getBoolean("com.dranotro.android.LOCATION_STATIC", false)) {
            mLocation.setText(mPrefs.getString("com.dranotro.android.LOCATION_NAME", getString(R.string.disabled)));
        }
        else {
            mLocation.setText(R.string.disabled);
        }
    }

    @Override
    public void onDestroyView() {

        // Unregistered before the superclass tears the view down, so no bus event reaches a
        // destroyed view.
        Utils.getBus().unregister(this);

        super.onDestroyView();
    }

    /**
     * Bus callback for Me changes. The text update is posted onto mUserId's message queue. The
     * null check covers the binding clearing mUserId between the post and the run.
     */
    @Subscribe
    public void updateMe(MeUpdateEvent event) {

        L.d("Update UserId cause Me changed");
        mUserId.post(() -> {
            if (mUserId != null)
                mUserId.setText(String.valueOf(mBackend.getUserId()));
        });
    }

    @OnClick(R.id.developer_backend)
    void onBackendClick() {
        DeveloperUtils.showChangeBackendDialog(requireContext());
    }

    @OnClick(R.id.developer_reload)
    void onReloadClick() {
        DeveloperUtils.reloadDatabase(requireContext());
    }

    @OnClick(R.id.developer_api_key)
    void onApiKeyClick() {

        // The field is prefilled with the current override so editing starts from the stored
        // value. The no-suggestions flag stops the keyboard from altering the key.
        final InputDialog dialog = new InputDialog(requireContext());

        dialog.setTitle(R.string.overwrite_api_key);
        dialog.getInput().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        dialog.getInput().setText(mBackend.getOverwriteApiKey());

        dialog.setPositiveButton(R.string.ok, (dialog1, which) -> {

            // Lowercased with German locale rules before storing, so a typed "ABC" is saved as
            // "abc".
            final String apiKey = dialog.getInput().getText().toString().toLowerCase(Locale.GERMANY);

            L.i("Enable API Key Overwrite with: " + apiKey);

            // The key is stored before validation so forceGetMe below runs with it. If validation
            // fails, the key stays set until the user resets it or enters another.
            mBackend.setOverwriteApiKey(apiKey);

            new BackgroundDialog<Me>(requireContext()) {

                @Override
                protected String getProgressTitle() {
                    return mContext.getString(R.string.overwrite_api_key_validate);
                }

                @Override
                protected Me loadInBackground() throws Exception {
                    return mBackend.forceGetMe();
                }

                @Override
                protected void onResult(Me result) {
                    updateApiKey();
                }

                // When validation fails, Yes reopens this input dialog prefilled with the rejected
                // key, and No only refreshes the label, which still shows that key. Because the
                // dialog is not cancelable, one of the two must be chosen.
                @Override
                protected void onError(Exception e) {
                    new AlertDialog.Builder(mContext)
                            .setTitle(R.string.overwrite_api_key_validate)
                            .setMessage(mContext.getString(R.string.overwrite_api_key_invalid, mBackend.getOverwriteApiKey(), e.getLocalizedMessage()))
                            .setPositiveButton(R.string.yes, (d, w) -> onApiKeyClick())
                            .setNegativeButton(R.string.no, (d2, w2) -> updateApiKey())
                            .setCancelable(false)
                            .show();
                }
            };
        });

        // Passing null clears the override. updateApiKey then shows the disabled text because
        // TextUtils.isEmpty treats null as empty.
        dialog.setNeutralButton(R.string.reset, (dialog1, which) -> {
            mBackend.setOverwriteApiKey(null);
            updateApiKey();
        });

        dialog.setNegativeButton(R.string.cancel, null);

        dialog.show();
    }

    /**
     * Shows the override key, or the disabled string for null or empty. It is called after every
     * change so the label matches the backend.
     */
    void updateApiKey() {

        final String apiKey = mBackend.getOverwriteApiKey();

        if (!TextUtils.isEmpty(apiKey)) {
            mApiKey.setText(apiKey);
        }
        else {
            mApiKey.setText(R.string.disabled);
        }
    }

    @OnClick(R.id.developer_paypal_environment)
    void onPayPalEnvironmentClick() {

        // The position picked is what gets stored, so this array's order defines the saved values:
        // choosing "mock" saves 2.
        final String[] environments = { "live", "sandbox", "mock" };

        // Passing -1 leaves no item preselected. After saving, the label is rebuilt through
        // Utils.getPayPalEnvironment rather than from the picked string, so it shows what that
        // helper derives from the stored int.
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.paypal_environment)
                .setSingleChoiceItems(environments, -1, (dialog, which) -> {
                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putInt("com.dranotro.android.PAYPAL_ENVIRONMENT", which);
                    editor.apply();

                    dialog.dismiss();
                    mPayPalEnvironment.setText(Utils.getPayPalEnvironment(requireContext()));
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @OnClick(R.id.developer_unlocks_all)
    void onUnlocksAllClick() {

        // The database query and the backend call both run inside loadInBackground. onResult only
        // shows a toast.
        new BackgroundDialog<Void>(requireContext()) {

            @Override
            protected Void loadInBackground() throws Exception {

                // Enable all stores that require unlocking
                List<Long> storeIds = new ArrayList<>();
                // Collects the ids of every store with unlock_mode above zero; if none match, the
                // list is empty. The try-with-resources block closes the cursor before the backend
                // call.
                try (Cursor stores = DatabaseHelper.query(mContext, "SELECT _id FROM stores WHERE unlock_mode > 0")) {
                    while (stores.moveToNext()) {
                        storeIds.add(stores.getLong(stores.getColumnIndex("_id")));
                    }
                }

                // The same list is passed as both arguments.
                mBackend.updateStoreUnlock(storeIds, storeIds);
                return null;
            }

            @Override
            protected void onResult(Void result) {
                Toast.makeText(mContext, R.string.unlocks_all_success, Toast.LENGTH_LONG).show();
            }
        };
    }

    @OnClick(R.id.developer_unlocks_reset)
    void onUnlocksResetClick() {

        // Runs the backend reset inside BackgroundDialog; success only shows a toast.
        new BackgroundDialog<Void>(requireContext()) {

            @Override
            protected Void loadInBackground() throws Exception {
                mBackend.resetStoreUnlocks();
                return null;
            }

            @Override
            protected void onResult(Void result) {
                Toast.makeText(mContext, R.string.unlocks_reset_success, Toast.LENGTH_LONG).show();
            }
        };
    }

    @OnClick(R.id.developer_location)
    void onLocationClick() {
        Utils.openFragment(requireActivity(), DeveloperLocationFragment.class.getName(), null, true);
    }

    @OnClick(R.id.developer_log)
    void onLogClick() {
        Utils.openFragment(requireActivity(), DeveloperLogFragment.class.getName(), null, true);
    }

    @OnClick(R.id.developer_simulate_scan)
    void onSimulateScanClick() {
        // Feeds a fixed URL into the scan flow as if it had just been scanned.
        getSplashActivity().startNewBarcodeScan("http://app.example/p/dummy");
    }

    @OnClick(R.id.developer_add_news)
    void onAddNewsClick() {
        // Each entry's index is the type passed to getNewsItem, so "General" is 0 and "Profile" is
        // 6. Reordering the array changes which news types get created.
        final String[] items = { "General", "Store", "Coupon", "BonusLevel", "Survey", "Event", "Profile" };
        // Starts all false and is updated by the multi-choice listener as boxes are toggled; the
        // positive button reads it afterwards.
        final boolean[] checked = new boolean[items.length];

        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.add_news)
                .setMultiChoiceItems(items, checked, (dialog, w, c) -> checked[w] = c)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    List<NewsItem> items1 = new ArrayList<>();
                    // t tracks the index into checked, which is also the news type. With General
                    // and Survey ticked, getNewsItem is called with 0 and then 4.
                    int t = 0;
                    for (boolean c : checked) {
                        if (c) {
                            NewsItem news = getNewsItem(t);
                            items1.add(news);
                        }
                        t++;
                    }

                    // If nothing was ticked, an empty array is inserted and the success toast
                    // still appears.
                    NewsItem[] newsItems = items1.toArray(new NewsItem[items1.size()]);
                    DatabaseHelper.insertNews(requireContext(), newsItems);

                    Toast.makeText(requireContext(), R.string.add_news_success, Toast.LENGTH_LONG).show();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Builds one fake news item. It fills the fields shared by all types, then the type-specific
     * ones in the switch. Types outside 0 to 5, such as 6 for Profile, get only the shared fields.
     */
    NewsItem getNewsItem(int type) {

        // News is available for the first store which isn't locked
        // If all stores are locked use the 1337 test hardcoded store
        long storeId = getFirstId("s._id", "stores s WHERE (s.unlock_mode = 0 OR s.is_unlocked > 0)");

        NewsItem news = new NewsItem();
        // Adding the type keeps ids from one click distinct, because both the clock and the type
        // only rise along the loop. For example, types 0 and 4 at millisecond 1000 get ids 1000
        // and 1004.
        news.NewsId = System.currentTimeMillis() + type;
        news.Type = type;
        news.Title = "Breaking News: Bier schmeckt lecker!";
        news.Message = "Eine neue Studie hat gezeigt, dass Bier zum Einen lecker schmeckt und zum Anderen auch noch eine positive Auswirkung auf \u2026 alles hat!";
        news.PictureUrl = "http://blog.nordbier.de/wp-content/uploads/2014/04/IMG_2673.jpg";
        news.SendDate = new Date();
        news.StoreIds = new Long[] { storeId };
        news.IsOpened = false;

        news.ShowPopover = true;
        // The popover expires two hours after creation. The event in case 5 is dated one day
        // ahead, also measured from the current time.
        news.PopoverExpirationDate = new Date(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(2));

        switch (type) {
            case 0:
                news.GeneralNewsDetails = new NewsItemGeneralNews();
                news.GeneralNewsDetails.LinkText = "Hier geht's zu Google";
                news.GeneralNewsDetails.LinkUrl = "http://www.google.de";
                break;
            case 1:
                // Store news references the same store chosen above.
                news.ReferencedItemId = storeId;
                break;
            case 2:
                // Coupon news takes the coupon id of the first offer with o_type 1 that passes the
                // volatiles join and the hidden-offer condition. If no row matches, getFirstId
                // returns 1337.
                news.ReferencedItemId = getFirstId("o.c_coupon_id",
                        "offers o " +
                        "LEFT JOIN volatiles v ON ((v.b_id IS NULL AND o.b_bonus_level_id IS NULL) OR v.b_id = o.b_bonus_level_id) " +
                        "AND ((v.c_id IS NULL AND o.c_coupon_id IS NULL) OR v.c_id = o.c_coupon_id) " +
                        "WHERE o.o_type = 1 AND " + DatabaseHelper.buildOffersHiddenQuery());
                break;
            case 3:
                // Same query as case 2, but for o_type 0 and returning the bonus level id.
                news.ReferencedItemId = getFirstId("o.b_bonus_level_id",
                        "offers o " +
                        "LEFT JOIN volatiles v ON ((v.b_id IS NULL AND o.b_bonus_level_id IS NULL) OR v.b_id = o.b_bonus_level_id) " +
                        "AND ((v.c_id IS NULL AND o.c_coupon_id IS NULL) OR v.c_id = o.c_coupon_id) " +
                        "WHERE o.o_type = 0 AND " + DatabaseHelper.buildOffersHiddenQuery());
                break;
            case 4:
                news.SurveyDetails = new NewsItemSurvey();
                news.SurveyDetails.Name = "Bier? Bier!";
                news.SurveyDetails.IconUrl = "https://untappd.akamaized.net/site/beer_logos/beer-1722641_3f113_sm.jpeg";
                // Survey news uses the fixed id 1337 instead of a database lookup.
                news.ReferencedItemId = 1337L;
                break;
            case 5:
                news.EventDetails = new NewsItemEvent();
                news.EventDetails.EventDate = new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
                news.EventDetails.RegistrationUrl = "http://www.google.de";
                break;
        }

        return news;
    }

    /**
     * Runs "SELECT idField FROM query LIMIT 1". The arguments are concatenated as they are, so
     * query must be a valid FROM fragment with its joins and WHERE clause. Returns the first
     * column of the first row, or 1337 when there are no rows; for example, when every store is
     * locked, getNewsItem gets 1337 as storeId.
     */
    private long getFirstId(String idField, String query) {

        try (Cursor cursor = DatabaseHelper.query(requireContext(), "SELECT " + idField + " FROM " + query + " LIMIT 1")) {

            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
            else {
                return 1337;
            }
        }
    }
}
