/*
 * Shows what a content item refers to: a store, an offer, an event, a general link, a survey or a
 * profile prompt. init reads the type and reference ids from a ContentItem, or from the current
 * cursor row when the item is null, hides every section and then fills in the one the type
 * selects. Store and offer types subscribe to the event bus and re-query the local database in
 * updateDatabase each time a DatabaseUpdateEvent arrives. unregister runs at the start of each
 * init and on detach. The general button opens the browser or the profile screen, and the survey
 * section opens the survey fragment.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotro.android.R;
import com.dranotro.android.content.Database;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.offers.OffersAdapter;
import com.dranotro.android.stores.SurveysFragment;
import com.dranotro.android.utils.BrowserUtils;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.ContentItem;
import com.dranotro.android.utils.backend.content.NewsItem;
import com.dranotro.android.utils.otto.DatabaseUpdateEvent;
import com.squareup.otto.Subscribe;

import java.util.Arrays;

import okhttp3.HttpUrl;

public class ContentReferenceView extends LinearLayout {

    @BindView(R.id.news_event) TextView mEvent;
    @BindView(R.id.news_general) Button mGeneral;

    @BindView(R.id.news_store) View mStore;
    @BindView(R.id.news_offer) View mOffer;

    @BindView(R.id.news_survey) View mSurvey;
    @BindView(R.id.survey_picture) ImageView mSurveyPicture;
    @BindView(R.id.survey_name) TextView mSurveyName;
    @BindView(R.id.survey_valid_till) View mSurveyValidTill;
    @BindView(R.id.survey_answersets) View mSurveyAnswerSets;

    /**
     * The generated ContentReferenceView_ViewBinding, in the same package, assigns this field
     * directly.
     */
    @BindColor(R.color.accent) int mColorAccent; // must not be private

    private FragmentActivity mActivity;
    private String mUrl;
    private String mTitle;

    /**
     * These fields are package-private and read inside the posted lambda. mReferenceId serves as
     * the store, coupon, bonus level or survey id depending on mType, and 0 in mCustomReferenceId
     * means there is no custom reference.
     */
    int mType;
    long mReferenceId;
    long mCustomReferenceId;

    public ContentReferenceView(Context context, AttributeSet attr) {
        super(context, attr);
        // The layout is inflated into this view first so that ButterKnife.bind can find the child
        // ids.
        LayoutInflater.from(context).inflate(R.layout.content_reference, this, true);
        ButterKnife.bind(this);

        setOrientation(VERTICAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribing on detach stops database events from reaching a view that is no longer
        // shown.
        unregister();
        super.onDetachedFromWindow();
    }

    public void init(@NonNull FragmentActivity activity, ContentItem item, Cursor c) {
        // This drops any subscription from an earlier init, so only store and offer types end up
        // registered.
        unregister();

        mActivity = activity;
        // When item is null, c must be positioned on a row that has the type, reference and
        // event/news/survey columns read below.
        if (item != null) {
            mType = item.Type;
            // A null ReferencedItemId is stored as 0.
            mReferenceId = item.ReferencedItemId != null ? item.ReferencedItemId : 0;
            if (item instanceof NewsItem) {
                NewsItem news = (NewsItem) item;
                mCustomReferenceId = news.CustomReferencedItemId != null ? news.CustomReferencedItemId : 0;
            } else {
                mCustomReferenceId = 0;
            }
        } else {
            mType = c.getInt(c.getColumnIndex("type"));
            mReferenceId = c.getLong(c.getColumnIndex("reference_id"));
            mCustomReferenceId = c.getLong(c.getColumnIndex("custom_reference_id"));
        }

        // Every section is hidden first so nothing from a previous init stays visible. Type values
        // outside 0 to 6 leave all sections hidden.
        mEvent.setVisibility(GONE);
        mGeneral.setVisibility(GONE);
        mStore.setVisibility(GONE);
        mOffer.setVisibility(GONE);
        mSurvey.setVisibility(GONE);
        switch (mType) {
            case 1: // store
            case 2: // coupon offer
            case 3: // bonus level offer
                Utils.getBus().register(this);
                // Calling with a null event loads the data immediately without the change log
                // line.
                updateDatabase(null);
                break;

            case 5: // event
                String eventUrl = null;
                long eventDate = 0;
                if (item != null) {
                    if (item.EventDetails != null) {
                        eventUrl = item.EventDetails.RegistrationUrl;
                    }
                    if (item.EventDetails != null && item.EventDetails.EventDate != null) {
                        eventDate = item.EventDetails.EventDate.getTime();
                    }
                } else {
                    eventUrl = c.getString(c.getColumnIndex("event_url"));
                    eventDate = c.getLong(c.getColumnIndex("event_date"));
                }
                // A missing date (0) keeps the event start line hidden.
                if (eventDate > 0) {
                    mEvent.setVisibility(VISIBLE);
                    mEvent.setText(mActivity.getString(R.string.event_start, Dates.DateTime.format(eventDate)));
                }
                // Empty URLs are skipped. HttpUrl.parse returns null for text it cannot parse,
                // which also leaves the button hidden.
                HttpUrl parsedUrl = TextUtils.isEmpty(eventUrl) ? null : HttpUrl.parse(eventUrl);
                if (parsedUrl != null) {
                    long userId = Utils.getBackend(mActivity).getUserId();
                    // The current user id is appended as a userId query parameter, and any
                    // existing parameters are kept.
                    mUrl = parsedUrl.newBuilder()
                            .addQueryParameter("userId", String.valueOf(userId))
                            .toString();
                    mGeneral.setVisibility(VISIBLE);
                    mGeneral.setText(R.string.event_participate);
                }
                break;

            case 0: // general news
                String linkText = null;
                if (item != null) {
                    if (item.GeneralNewsDetails != null) {
                        linkText = item.GeneralNewsDetails.LinkText;
                    }
                    mUrl = item.GeneralNewsDetails != null ? item.GeneralNewsDetails.LinkUrl : null;
                } else {
                    linkText = c.getString(c.getColumnIndex("general_news_link_text"));
                    mUrl = c.getString(c.getColumnIndex("general_news_link_url"));
                }
                // The link button appears only when both the label and the URL are non-empty.
                if (!TextUtils.isEmpty(linkText) && !TextUtils.isEmpty(mUrl)) {
                    mGeneral.setVisibility(VISIBLE);
                    mGeneral.setText(linkText);
                }
                break;

            case 4: // survey
                String pictureUrl = null;
                if (item != null) {
                    mTitle = item.SurveyDetails != null ? item.SurveyDetails.Name : null;
                    if (item.SurveyDetails != null) {
                        pictureUrl = item.SurveyDetails.IconUrl;
                    }
                } else {
                    mTitle = c.getString(c.getColumnIndex("survey_name"));
                    pictureUrl = c.getString(c.getColumnIndex("survey_icon_url"));
                }
                mSurvey.setVisibility(VISIBLE);
                Utils.loadImage(mSurveyPicture, pictureUrl);
                mSurveyName.setText(mTitle);
                // In this view only the survey's picture and name are shown.
                mSurveyValidTill.setVisibility(GONE);
                mSurveyAnswerSets.setVisibility(GONE);
                break;

            case 6: // complete profile
                mGeneral.setVisibility(VISIBLE);
                mGeneral.setText(R.string.complete_profile);
                break;
        }
    }

    @Subscribe
    public void updateDatabase(DatabaseUpdateEvent event) {
        if (event != null) {
            L.d("Update Reference cause database changed");
        }

        // The query is posted to the view's UI thread queue, so it runs there whatever thread
        // delivered the bus event, and after init returns.
        post(() -> {
            switch (mType) {
                case 1: // store
                    initStoreView();
                    break;

                case 2: // coupon offer
                    // When a custom reference is set, both the coupon id and the volatile row's
                    // custom id must match.
                    if (mCustomReferenceId > 0) {
                        initOfferView("o.c_coupon_id = ? AND v.c_custom_id = ?",
                                String.valueOf(mReferenceId), String.valueOf(mCustomReferenceId));
                    } else {
                        initOfferView("o.c_coupon_id = ?",
                                String.valueOf(mReferenceId));
                    }
                    break;

                case 3: // bonus level offer
                    if (mCustomReferenceId > 0) {
                        initOfferView("o.b_bonus_level_id = ? AND v.c_custom_id = ?",
                                String.valueOf(mReferenceId), String.valueOf(mCustomReferenceId));
                    } else {
                        initOfferView("o.b_bonus_level_id = ?",
                                String.valueOf(mReferenceId));
                    }
                    break;
            }
        });
    }

    void initStoreView() {
        Database db = Database.getInstance(mActivity);
        // The store is returned only when it needs no unlock (unlock_mode 0) or is already
        // unlocked, together with a computed distance column.
        String sql = "SELECT s.*, " + DatabaseHelper.buildDistanceCalculation(mActivity)
                + " AS distance FROM stores s"
                + " WHERE s._id = ? AND (s.unlock_mode = 0 OR s.is_unlocked > 0)";
        String[] args = new String[] { String.valueOf(mReferenceId) };
        Cursor c = db.getReadableDatabase().rawQuery(sql, args);
        // An empty result hides the store section. The cursor is closed on both paths.
        if (!c.moveToFirst()) {
            L.e("Cursor is empty: Store " + mReferenceId);
            mStore.setVisibility(GONE);
            c.close();
            return;
        }

        mStore.setVisibility(VISIBLE);
        StoresPager.bindAdapterView(mActivity, mStore, c);
        c.close();
    }

    void initOfferView(String where, String... args) {
        String distance = DatabaseHelper.buildDistanceCalculation(mActivity);
        // A correlated scalar subquery that picks the first eligible unlocked store for the offer
        // in descending order of the distance expression. SQLite uses the first row of a scalar
        // subquery, so each offer joins to one store.
        String storeSelect = "(SELECT s._id"
                + " FROM stores s"
                + " JOIN storeofferlookup l ON s._id = l.store_id"
                + " WHERE l.offer_id = o._id AND (s.unlock_mode = 0 OR s.is_unlocked > 0)"
                + " ORDER BY " + distance + " DESC)";
        // Selects the offer and its volatile columns, the chosen store's name and picture, the
        // distance, count_stores (the number of linked stores) and inverse_coloring (links to the
        // tag named InverseColoring). The LEFT JOIN pairs rows where both ids are null or equal,
        // so offers without volatile data still come back. Hidden offers are filtered out by the
        // helper's condition.
        String sql = "SELECT o.*, v.*, s.lp_name, s.picture_url, " + distance
                + " AS distance, (SELECT count(*) FROM storeofferlookup l WHERE o._id = l.offer_id) AS count_stores"
                + ", (SELECT count(*) FROM offertaglookup l WHERE o._id = l.offer_id"
                    + " AND l.tag_id = (SELECT _id FROM tags WHERE name = 'InverseColoring')) AS inverse_coloring"
                + " FROM offers o"
                    + " LEFT JOIN volatiles v"
                        + " ON ((v.b_id IS NULL AND o.b_bonus_level_id IS NULL) OR v.b_id = o.b_bonus_level_id) AND ((v.c_id IS NULL AND o.c_coupon_id IS NULL) OR v.c_id = o.c_coupon_id)"
                    + " JOIN storeofferlookup l ON o._id = l.offer_id"
                    + " JOIN stores s ON l.store_id = s._id"
                + " WHERE " + where
                    + " AND s._id = " + storeSelect
                    + " AND " + DatabaseHelper.buildOffersHiddenQuery()
                + " ORDER BY distance DESC";
        Database db = Database.getInstance(mActivity);
        Cursor c = db.getReadableDatabase().rawQuery(sql, args);
        if (!c.moveToFirst()) {
            L.e("Cursor is empty: " + where + " " + Arrays.toString(args));
            mOffer.setVisibility(GONE);
            c.close();
            return;
        }

        mOffer.setVisibility(VISIBLE);
        // Only the first row is bound into the offer section, through the adapter's static binder.
        OffersAdapter.bindViewHolder(mActivity, false, true, mColorAccent, new OffersAdapter.ViewHolder(mActivity, true, mOffer), c);
        c.close();
    }

    @OnClick(R.id.news_general)
    void onGeneralClick() {
        // Type 6 opens the profile screen by class name. Every other type opens mUrl, which init
        // sets only for event and general-news types.
        if (mType == 6) {
            Utils.openFragment(mActivity, "com.dranotro.android.club.ChangeProfileFragment", null, true);
        } else {
            BrowserUtils.open(mActivity, mUrl);
        }
    }

    @OnClick(R.id.news_survey)
    void onSurveyClick() {
        // The survey id passed on is mReferenceId, and the title is the name read in init.
        Bundle args = new Bundle(2);
        args.putString("com.dranotro.android.TITLE", mTitle);
        args.putLong("com.dranotro.android.SURVEY_ID", mReferenceId);
        Utils.openFragment(mActivity, SurveysFragment.class.getName(), args, true);
    }

    private void unregister() {
        // Any exception is caught, so init and onDetachedFromWindow can call this whether or not
        // the view was registered.
        try {
            Utils.getBus().unregister(this);
        } catch (Exception e) {
            // not registered
        }
    }
}
