/*
 * Shows one store's details in a scrolling view: name, badges, status, menus, tags, teaser and
 * description, action rows, opening hours, contact links, a map marker and a pager of other
 * stores. The host builds the view, forwards its lifecycle calls so the embedded MapView runs, and
 * passes a store row plus opening-hours and menu cursors to initWithCursor. The map and the data
 * can arrive in either order, and the marker is drawn once both exist. Click handlers read the ID,
 * title and contact values that initWithCursor saved in fields, and most open a fragment with a
 * Bundle built from them.
 */
package com.dranotro.android.stores;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ShareCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.news.StoreNewsFragment;
import com.dranotro.android.offers.OffersFragment;
import com.dranotro.android.stores.menu.MenuFragment;
import com.dranotro.android.stores.reservations.ReservationsFragment;
import com.dranotro.android.utils.BrowserFragment;
import com.dranotro.android.utils.BrowserUtils;
import com.dranotro.android.utils.StructuredTimeUtils;
import com.dranotro.android.utils.Tags;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.Price;
import com.dranotro.android.utils.gms.maps.MapUtils;
import com.dranotro.android.utils.widgets.ObservableScrollView;
import com.dranotro.android.utils.widgets.StoresPager;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Set;

public class StoreDetailsView extends ObservableScrollView implements OnMapReadyCallback, GoogleMap.OnMapClickListener, StorePricesView.OnPricesLoadedListener {
    /**
     * Row ID of the displayed store. It is set by initWithCursor and read at click time by the
     * menu buttons, action rows and map, so every fragment opened gets the current store.
     */
    long mStoreId;

    @BindView(R.id.store_name)
    TextView mName;
    @BindView(R.id.store_address)
    TextView mAddress;
    @BindView(R.id.store_category)
    TextView mCategory;
    @BindView(R.id.store_distance)
    TextView mDistance;
    @BindView(R.id.store_status)
    TextView mStatus;
    @BindView(R.id.store_badges)
    View mBadges;
    @BindView(R.id.store_badge_offers)
    ImageView mBadgeOffers;
    @BindView(R.id.store_badge_balance)
    ImageView mBadgeBalance;
    @BindView(R.id.store_badge_payment)
    ImageView mBadgePayment;
    @BindView(R.id.store_badge_reservation)
    ImageView mBadgeReservation;
    @BindView(R.id.store_locked)
    View mLocked;
    @BindView(R.id.store_badge_text)
    TextView mBadgeText;
    @BindView(R.id.store_menus)
    LinearLayout mMenus;
    @BindView(R.id.store_tags)
    LinearLayout mTags;
    @BindView(R.id.store_price_container)
    View mPriceContainer;
    @BindView(R.id.store_price_icon)
    ImageView mPriceIcon;
    @BindView(R.id.store_price_price)
    TextView mPricePrice;
    @BindView(R.id.store_teaser)
    TextView mTeaser;
    @BindView(R.id.store_description_container)
    ViewGroup mDescriptionContainer;
    @BindView(R.id.store_description)
    TextView mDescription;
    @BindView(R.id.store_offers)
    View mOffers;
    @BindView(R.id.store_reservation)
    View mReservation;
    @BindView(R.id.store_surveys)
    View mSurveys;
    @BindView(R.id.store_news)
    View mNews;
    @BindView(R.id.store_onlineshop)
    View mOnlineshop;
    @BindView(R.id.store_opening_hours)
    ViewGroup mOpeningHours;
    @BindView(R.id.store_phone)
    TextView mPhone;
    @BindView(R.id.store_fax)
    TextView mFax;
    @BindView(R.id.store_email)
    TextView mEmail;
    @BindView(R.id.store_website)
    TextView mWebsite;
    @BindView(R.id.store_facebook)
    TextView mFacebook;
    @BindView(R.id.store_twitter)
    TextView mTwitter;
    @BindView(R.id.store_yelp)
    TextView mYelp;
    @BindView(R.id.store_map)
    MapView    mMapView;
    @BindView(R.id.store_stores)
    StoresPager mStores;

    /**
     * Field initializers run after super(context), so getContext() is already valid here.
     */
    private final LayoutInflater    mInflater = LayoutInflater.from(getContext());
    /**
     * Greys out a badge's opaque pixels with the disabled colour (SRC_ATOP keeps the icon's
     * shape). It is applied when a feature is missing and cleared with a null filter when it is
     * present.
     */
    private final ColorFilter       mColorFilterBadge;

    @BindColor(R.color.badge_disabled)
    int                   mColorBadge;
    @BindDrawable(tint = R.attr.colorAccent, value = R.drawable.ic_contact_phone)
    Drawable              mDrawablePhone;
    @BindDrawable(tint = R.attr.colorAccent, value = R.drawable.ic_contact_fax)
    Drawable              mDrawableFax;
    @BindDrawable(tint = R.attr.colorAccent, value = R.drawable.ic_contact_email)
    Drawable              mDrawableEmail;
    @BindDrawable(tint = R.attr.colorAccent, value = R.drawable.ic_contact_website)
    Drawable              mDrawableWebsite;
    @BindDrawable(tint = R.attr.colorAccent, value = R.drawable.ic_contact_facebook)
    Drawable              mDrawableFacebook;
    @BindDrawable(tint = R.attr.colorAccent, value = R.drawable.ic_contact_twitter)
    Drawable              mDrawableTwitter;
    @BindDrawable(tint = R.attr.colorAccent, value = R.drawable.ic_contact_yelp)
    Drawable              mDrawableYelp;

    /**
     * Null until onMapReady runs. updateMap dereferences it, so initWithCursor checks it before
     * drawing.
     */
    private GoogleMap mMap;
    /**
     * Set from the store row. onMapReady draws only when it is non-null, which means data has
     * already been loaded.
     */
    private LatLng     mLocation;
    private boolean    mIsFavorite;
    private boolean    mIsUnlocked;
    private boolean    mSupportsBalance;
    /**
     * Store display name. It is reused as the TITLE of every opened fragment and as the SUBTITLE
     * of menu pages.
     */
    String          mTitle;
    /**
     * Contact values are kept after display so that the click handlers can build tel:, mail and
     * browser targets from them.
     */
    private String     mContactPhone;
    private String     mContactFax;
    private String     mContactEmail;
    private String     mWebsiteUrl;
    private String     mFacebookUrl;
    private String     mTwitterUrl;
    private String     mYelpUrl;

    public StoreDetailsView(@NonNull final Context context) {
        super(context);

        // The layout must be inflated and bound before the filter below is built. Without
        // ButterKnife.bind, mColorBadge would still be 0 and the filter would use that colour
        // instead of the resource.
        mInflater.inflate(R.layout.store_details_content, this, true);
        ButterKnife.bind(this);

        mColorFilterBadge = new PorterDuffColorFilter(mColorBadge, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * MapView needs its host's lifecycle calls forwarded, which is what this method and the ones
     * after it do. getMapAsync later calls onMapReady on this view.
     */
    public void onCreate(Bundle savedInstanceState) {
        MapUtils.onCreate(mMapView, savedInstanceState);
        mMapView.getMapAsync(this);
    }

    public void onStart() {
        mMapView.onStart();
    }

    public void onResume() {
        mMapView.onResume();
    }

    public void onPause() {
        mMapView.onPause();
    }

    public void onStop() {
        mMapView.onStop();
    }

    /**
     * Releases the map and detaches the pager's cursor, so the pager keeps no reference to a
     * cursor after the view is gone.
     */
    public void onDestroyView() {
        mMapView.onDestroy();

        mStores.changeCursor(null);
    }

    public void onSaveInstanceState(Bundle outState) {
        MapUtils.onSaveInstanceState(mMapView, outState);
    }

    public void onLowMemory() {
        mMapView.onLowMemory();
    }

    /**
     * Expects c to be positioned on the store row already, because it reads columns without
     * moving. h and menus are closed here, but c is not, so its owner keeps it. A store counts as
     * unlocked when unlock_mode is 0 or is_unlocked is positive. For example, unlock_mode 1 with
     * is_unlocked 0 is locked: badges, menus and the reservation, survey, news and online shop
     * rows are hidden, and the lock view is shown.
     */
    public void initWithCursor(@NonNull final FragmentActivity activity, final Cursor c, final Cursor h, final Cursor menus) {
        mStoreId = c.getLong(c.getColumnIndex("_id"));
        mTitle = c.getString(c.getColumnIndex("lp_name"));
        mLocation = new LatLng(c.getDouble(c.getColumnIndex("lat")), c.getDouble(c.getColumnIndex("lng")));
        mIsFavorite = c.getInt(c.getColumnIndex("is_favorite")) > 0;
        mIsUnlocked = c.getInt(c.getColumnIndex("unlock_mode")) == 0 || c.getInt(c.getColumnIndex("is_unlocked")) > 0;
        mSupportsBalance = c.getInt(c.getColumnIndex("support_balance")) > 0;

        mName.setText(mTitle);

        if (mIsUnlocked) {
            mBadges.setVisibility(VISIBLE);
        }
        else {
            mBadges.setVisibility(GONE);
        }

        // Each badge is full colour when its count or flag column is positive and greyed
        // otherwise. For example, count_offers 0 gives the disabled tint.
        mBadgeOffers.setColorFilter(c.getInt(c.getColumnIndex("count_offers")) > 0 ? null : mColorFilterBadge);
        mBadgeBalance.setColorFilter(c.getInt(c.getColumnIndex("support_balance")) > 0 ? null : mColorFilterBadge);
        mBadgePayment.setColorFilter(c.getInt(c.getColumnIndex("support_payment")) > 0 ? null : mColorFilterBadge);
        mBadgeReservation.setColorFilter(c.getInt(c.getColumnIndex("supports_reservation")) > 0 ? null : mColorFilterBadge);

        final String address = c.getString(c.getColumnIndex("street")) + ", " + c.getString(c.getColumnIndex("zip")) + " " + c.getString(c.getColumnIndex("city"));

        mAddress.setText(address);
        mCategory.setText(c.getString(c.getColumnIndex("category")));

        final double distance = c.getDouble(c.getColumnIndex("distance"));

        mDistance.setText(Utils.formatPartialDistance(distance));

        // With this Setup flag the status line is hidden. Otherwise the first opening-hours row
        // decides the open/closed text, and a store with no hours rows is shown as open.
        if (Setup.IS_BACKWERK) {
            mStatus.setVisibility(GONE);
        }
        else if (h.moveToFirst()){
            final String s = h.getString(h.getColumnIndex("structured_time"));

            mStatus.setText(StructuredTimeUtils.getStatusString(activity, s, false));
        }
        else {
            mStatus.setText(R.string.store_status_open);
        }

        if (mIsUnlocked) {
            mLocked.setVisibility(GONE);
        }
        else {
            mLocked.setVisibility(VISIBLE);
        }

        final String badgeText = c.getString(c.getColumnIndex("badge_text"));

        if (!TextUtils.isEmpty(badgeText)) {
            mBadgeText.setVisibility(VISIBLE);
            mBadgeText.setText(badgeText);
        }
        else {
            mBadgeText.setVisibility(GONE);
        }

        mMenus.removeAllViews();

        // moveToFirst then moveToPrevious leaves the cursor before the first row, so the
        // moveToNext loop visits every row, including the first, whatever position the caller
        // left. On an empty cursor the loop does nothing.
        if (mIsUnlocked) {
            menus.moveToFirst();
            menus.moveToPrevious();

            while (menus.moveToNext()) {
                final View childView = mInflater.inflate(R.layout.store_menu_button, mMenus, false);

                final String  menuName = menus.getString(menus.getColumnIndex("name"));
                final Button b        = (Button)childView.findViewById(R.id.menu_name);

                // With an empty name, the button keeps the layout's default text, and the same
                // empty name is sent as the menu page title.
                if (!TextUtils.isEmpty(menuName)) {
                    b.setText(menuName);
                }

                final long menuId = menus.getLong(menus.getColumnIndex("menu_id"));

                // The lambda captures this row's menuId and menuName. It reads mStoreId and mTitle
                // from the fields when clicked, so it uses the store loaded at that moment.
                b.setOnClickListener(v -> {
                    Bundle b1 = new Bundle(4);
                    b1.putLong("com.dranotro.android.MENU_ID", menuId);
                    b1.putLong("com.dranotro.android.STORE_ID", mStoreId);
                    b1.putString("com.dranotro.android.TITLE", menuName);
                    b1.putString("com.dranotro.android.SUBTITLE", mTitle);

                    Utils.openFragment((FragmentActivity)getContext(), MenuFragment.class.getName(), b1, true);
                });

                mMenus.addView(childView);
            }
        }

        // Closed on both the locked and unlocked paths, so the caller must not reuse this cursor.
        menus.close();

        if (mMenus.getChildCount() > 0) {
            mMenus.setVisibility(VISIBLE);
        }
        else {
            mMenus.setVisibility(GONE);
        }

        // Tag groups are rebuilt only with this flag. The price container is shown here and filled
        // later by onPricesLoaded.
        if (Setup.IS_TND) {
            mTags.removeAllViews();

            // Each row of this cursor is a tag group. addTags adds a section only if the group has
            // at least one icon for this store, so mTags may stay empty and be hidden.
            try (Cursor tags = Tags.getForTagByName(getContext(), "Store-Details")) {
                while (tags.moveToNext()) {
                    addTags(tags);
                }

            }

            if (mTags.getChildCount() > 0) {
                mTags.setVisibility(VISIBLE);
            }
            else {
                mTags.setVisibility(GONE);
            }

            mPriceContainer.setVisibility(VISIBLE);
        }

        // Becomes true when any row inside the description container is shown: teaser,
        // description, reservation, surveys, news or online shop. If it stays false, the whole
        // container is hidden.
        boolean s = false;
        final String teaser = c.getString(c.getColumnIndex("teaser"));

        if (!TextUtils.isEmpty(teaser)) {
            mTeaser.setVisibility(VISIBLE);
            mTeaser.setText(teaser);

            s = true;
        }
        else {
            mTeaser.setVisibility(GONE);
        }

        final String description = c.getString(c.getColumnIndex("description"));

        if (!TextUtils.isEmpty(description)) {
            mDescription.setVisibility(VISIBLE);
            mDescription.setText(description);

            s = true;
        }
        else {
            mDescription.setVisibility(GONE);
        }

        // The offers row is always hidden here and never sets s.
        mOffers.setVisibility(GONE);

        if (mIsUnlocked && (c.getInt(c.getColumnIndex("supports_reservation")) > 0)) {
            mReservation.setVisibility(VISIBLE);

            s = true;
        } else {
            mReservation.setVisibility(GONE);
        }

        if (mIsUnlocked && (c.getInt(c.getColumnIndex("allow_surveys")) > 0)) {
            mSurveys.setVisibility(VISIBLE);

            s = true;
        }
        else {
            mSurveys.setVisibility(GONE);
        }

        if (mIsUnlocked && (c.getInt(c.getColumnIndex("allow_news")) > 0)) {
            mNews.setVisibility(VISIBLE);

            s = true;
        } else{
            mNews.setVisibility(GONE);
        }

        // The online shop row depends on these flags only. onOnlineshopClick picks its URL from
        // the same two flags, so a visible row always has a URL.
        if (mIsUnlocked && (Setup.IS_ONE || Setup.IS_EXP37)) {
            mOnlineshop.setVisibility(VISIBLE);

            s = true;
        }
        else {
            mOnlineshop.setVisibility(GONE);
        }

        if (s) {
            mDescriptionContainer.setVisibility(VISIBLE);
        }
        else {
            mDescriptionContainer.setVisibility(GONE);
        }

        // If the map is not ready yet, onMapReady draws the marker later using mLocation set
        // above.
        if (mMap != null) {
            updateMap();
        }

        mOpeningHours.removeAllViews();

        // h was moved to its first row for the status line, so it is rewound to before the first
        // row to list all hours.
        h.moveToFirst();
        h.moveToPrevious();

        while (h.moveToNext()) {
            final View childView = mInflater.inflate(R.layout.store_opening_hours, mOpeningHours, false);

            final String  hoursName = h.getString(h.getColumnIndex("name"));
            final TextView t        = (TextView)childView.findViewById(R.id.opening_hours_name);

            // Naming rule: use the row's own name; otherwise the first row gets the generic
            // heading and later unnamed rows hide their heading. For example, rows named null,
            // "Kitchen", null show the heading, then "Kitchen", then no heading.
            if (!TextUtils.isEmpty(hoursName)) {
                t.setText(hoursName);
            }
            else if (h.getPosition() == 0) {
                t.setText(R.string.opening_hours);
            }
            else {
                t.setVisibility(GONE);
            }

            final String freeText = h.getString(h.getColumnIndex("free_text"));

            // Free text takes priority over structured times, so a row with both shows only the
            // text.
            if (!TextUtils.isEmpty(freeText)) {
                final TextView ft = (TextView)childView.findViewById(R.id.opening_hours_text);

                ft.setVisibility(VISIBLE);
                ft.setText(freeText);
            }
            else {
                final String st = h.getString(h.getColumnIndex("structured_time"));

                List<Pair<String, String>> values = StructuredTimeUtils.formatStructuredTime(activity, st);

                // A row with no free text and unparsable structured time is skipped before
                // addView, so it adds nothing. If every row is skipped, the section is hidden
                // below.
                if (values == null) {
                    continue;
                }

                final ViewGroup str = (ViewGroup)childView.findViewById(R.id.opening_hours_table);

                str.setVisibility(VISIBLE);

                StructuredTimeUtils.fillLayout(str, values);
            }

            mOpeningHours.addView(childView);
        }

        h.close();

        if (mOpeningHours.getChildCount() > 0) {
            mOpeningHours.setVisibility(VISIBLE);
        }
        else {
            mOpeningHours.setVisibility(GONE);
        }

        // Each contact row follows the same rule: shown with its tinted icon when the column is
        // non-empty, hidden otherwise. The value stays in a field for the click handler.
        mContactPhone = c.getString(c.getColumnIndex("phone"));

        if (!TextUtils.isEmpty(mContactPhone)) {
            mPhone.setVisibility(VISIBLE);
            mPhone.setText(mContactPhone);
            mPhone.setCompoundDrawablesWithIntrinsicBounds(mDrawablePhone, null, null, null);
        }
        else {
            mPhone.setVisibility(GONE);
        }

        mContactFax = c.getString(c.getColumnIndex("fax"));

        if (!TextUtils.isEmpty(mContactFax)) {
            mFax.setVisibility(VISIBLE);
            mFax.setText(mContactFax);
            mFax.setCompoundDrawablesWithIntrinsicBounds(mDrawableFax, null, null, null);
        }
        else {
            mFax.setVisibility(GONE);
        }

        mContactEmail = c.getString(c.getColumnIndex("email"));

        if (!TextUtils.isEmpty(mContactEmail)) {
            mEmail.setVisibility(VISIBLE);
            mEmail.setText(mContactEmail);
            mEmail.setCompoundDrawablesWithIntrinsicBounds(mDrawableEmail, null, null, null);
        }
        else {
            mEmail.setVisibility(GONE);
        }

        mWebsiteUrl = c.getString(c.getColumnIndex("homepage"));

        if (!TextUtils.isEmpty(mWebsiteUrl)) {
            mWebsite.setVisibility(VISIBLE);
            mWebsite.setText(mWebsiteUrl);
            mWebsite.setCompoundDrawablesWithIntrinsicBounds(mDrawableWebsite, null, null, null);
        }
        else {
            mWebsite.setVisibility(GONE);
        }

        mFacebookUrl = c.getString(c.getColumnIndex("facebook_url"));

        if (!TextUtils.isEmpty(mFacebookUrl)) {
            mFacebook.setVisibility(VISIBLE);
            mFacebook.setText(mFacebookUrl);
            mFacebook.setCompoundDrawablesWithIntrinsicBounds(mDrawableFacebook, null, null, null);
        }
        else {
            mFacebook.setVisibility(GONE);
        }

        mTwitterUrl = c.getString(c.getColumnIndex("twitter_url"));

        if (!TextUtils.isEmpty(mTwitterUrl)) {
            mTwitter.setVisibility(VISIBLE);
            mTwitter.setText(mTwitterUrl);
            mTwitter.setCompoundDrawablesWithIntrinsicBounds(mDrawableTwitter, null, null, null);
        }
        else {
            mTwitter.setVisibility(GONE);
        }

        mYelpUrl = c.getString(c.getColumnIndex("yelp_url"));

        if (!TextUtils.isEmpty(mYelpUrl)) {
            mYelp.setVisibility(VISIBLE);
            mYelp.setText(mYelpUrl);
            mYelp.setCompoundDrawablesWithIntrinsicBounds(mDrawableYelp, null, null, null);
        }
        else {
            mYelp.setVisibility(GONE);
        }

        // The pager is given the lp_id group and the current store ID, so it can list related
        // stores.
        final long lpId = c.getLong(c.getColumnIndex("lp_id"));

        mStores.initForStore(activity, lpId, mStoreId);
    }

    /**
     * Redraws the marker so that the favourite pin reflects the new state. It calls updateMap
     * directly, so the map and location must already be set.
     */
    public void updateFavorite(boolean favorite) {
        mIsFavorite = favorite;

        updateMap();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Tapping anywhere on the map opens the full map fragment through onMapClick.
        mMap.setOnMapClickListener(this);

        // Draws now only if initWithCursor ran first. Otherwise initWithCursor draws once data
        // arrives.
        if (mLocation != null) {
            updateMap();
        }
    }

    /**
     * Requires mMap and mLocation to be non-null. Clearing first keeps exactly one marker, even
     * after repeated calls from initWithCursor or updateFavorite.
     */
    private void updateMap() {
        mMap.clear();

        final int icon;

        // Under this flag the pin depends only on balance support. Otherwise a locked store always
        // gets the locked pin, and an unlocked one gets the favourite pin or the plain pin. For
        // example, unlocked and not a favourite gives ic_map_pin.
        if (Setup.IS_BACKWERK) {
            if (mSupportsBalance) {
                icon = R.drawable.ic_map_pin;
            }
            else {
                icon = R.drawable.ic_map_pin_locked;
            }
        }
        else {
            if (mIsUnlocked) {
                if (mIsFavorite) {
                    icon = R.drawable.ic_map_pin_favorite;
                }
                else {
                    icon = R.drawable.ic_map_pin;
                }
            }
            else {
                icon = R.drawable.ic_map_pin_locked;
            }
        }

        mMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(icon))
                .position(mLocation));
        // Centres on the store at zoom level 15 without animation.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLocation, 15));
    }

    @Override
    public void onPricesLoaded(List<Price> prices) {
        final Set<Long> ids = Tags.getFilterTagIds(getContext(), "com.dranotro.android.STORE_FILTER_TAG_IDS");

        for (int i = 0, j = prices.size(); i < j; i++) {
            final Price price = prices.get(i);

            if (ids.contains(price.TagId)) {
                Utils.loadImage(mPriceIcon, price.ImageUrl);

                mPricePrice.setText(Price.format((double)price.Price));

                break;
            }
        }
    }

    @OnClick(R.id.store_locked)
    void onUnlockClick() {
        UnlockUtils.showDialog((FragmentActivity)getContext());
    }

    @OnClick(R.id.store_offers)
    void onOffersClick() {
        // Each action row opens its fragment with the store title and ID. The Bundle size argument
        // is only an initial capacity.
        Bundle b = new Bundle(2);
        b.putString("com.dranotro.android.TITLE", mTitle);
        b.putLong("com.dranotro.android.STORE_ID", mStoreId);

        Utils.openFragment((FragmentActivity)getContext(), OffersFragment.class.getName(), b, true);
    }

    @OnClick(R.id.store_reservation)
    void onReservationClick() {
        Bundle b = new Bundle(2);
        b.putString("com.dranotro.android.TITLE", mTitle);
        b.putLong("com.dranotro.android.STORE_ID", mStoreId);

        Utils.openFragment((FragmentActivity)getContext(), ReservationsFragment.class.getName(), b, true);
    }

    @OnClick(R.id.store_surveys)
    void onSurveyClick() {
        Bundle b = new Bundle(2);
        b.putString("com.dranotro.android.TITLE", mTitle);
        b.putLong("com.dranotro.android.STORE_ID", mStoreId);

        Utils.openFragment((FragmentActivity)getContext(), SurveysFragment.class.getName(), b, true);
    }

    @OnClick(R.id.store_news)
    void onNewsClick() {
        Bundle b = new Bundle(2);
        b.putString("com.dranotro.android.TITLE", mTitle);
        b.putLong("com.dranotro.android.STORE_ID", mStoreId);

        Utils.openFragment((FragmentActivity)getContext(), StoreNewsFragment.class.getName(), b, true);
    }

    @OnClick(R.id.store_onlineshop)
    void onOnlineshopClick() {
        // The subtitle comes from a string resource. The URL is chosen by the same flags that made
        // this row visible.
        Bundle b = new Bundle(3);
        b.putString("com.dranotro.android.TITLE", mTitle);
        b.putString("com.dranotro.android.SUBTITLE", getContext().getString(R.string.onlineshop));

        if (Setup.IS_ONE) {
            b.putString("com.dranotro.android.URL", "http://shop.example/store/1000000000.html?isrc=default&paging=12&cStyle=http://styles.example/css/base.php?ver=3.9.2");
        }
        else if (Setup.IS_EXP37) {
            b.putString("com.dranotro.android.URL", "http://shop-test.example/webshop");
        }

        Utils.openFragment((FragmentActivity)getContext(), BrowserFragment.class.getName(), b, true);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        Bundle b = new Bundle(2);
        b.putString("com.dranotro.android.TITLE", mTitle);
        b.putLong("com.dranotro.android.STORE_ID", mStoreId);

        Utils.openFragment((FragmentActivity)getContext(), StoreMapFragment.class.getName(), b, true);
    }

    @OnClick(R.id.store_phone)
    void onPhoneClick() {
        // Fax numbers also use a tel: URI with ACTION_VIEW, the same as phone numbers.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + mContactPhone));

        Utils.launchIntent(getContext(), intent);
    }

    @OnClick(R.id.store_fax)
    void onFaxClick() {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + mContactFax));

        Utils.launchIntent(getContext(), intent);
    }

    @OnClick(R.id.store_email)
    void onEmailClick() {
        // The cast requires the view's context to be an Activity. The rfc822 type narrows the
        // chooser to mail apps, and the address is passed as the recipient.
        final Intent intent = ShareCompat.IntentBuilder.from((Activity)getContext())
                .setType("message/rfc822")
                .setEmailTo(new String[]{ mContactEmail })
                .getIntent();

        Utils.launchIntent(getContext(), intent);
    }

    @OnClick(R.id.store_website)
    void onWebsiteClick() {
        BrowserUtils.open(getContext(), mWebsiteUrl);
    }

    @OnClick(R.id.store_facebook)
    void onFacebookClick() {
        BrowserUtils.open(getContext(), mFacebookUrl);
    }

    @OnClick(R.id.store_twitter)
    void onTwitterClick() {
        BrowserUtils.open(getContext(), mTwitterUrl);
    }

    @OnClick(R.id.store_yelp)
    void onYelpClick() {
        BrowserUtils.open(getContext(), mYelpUrl);
    }

    /**
     * Builds one tag group section from the current row of c: the group name as header, then one
     * icon per tag that belongs to this group and is linked to this store.
     */
    private void addTags(Cursor c) {
        final long    f     = c.getLong(c.getColumnIndex("_id"));
        final String n     = c.getString(c.getColumnIndex("name"));

        // Both query parameters are bound as strings in ? order: the group ID first, then the
        // store ID.
        final String[]  s      = new String[] { f + "", mStoreId + "" };

        // Joins tags to their parent group through tagtaglookup and to this store through
        // storetaglookup, so only tags in group f that are also attached to mStoreId come back.
        // They are sorted by order_index, then name. try-with-resources closes the cursor even if
        // inflating fails.
        try (Cursor tt = DatabaseHelper.query(
                getContext(),
                "SELECT * " +
                        "FROM tags t " +
                        "JOIN tagtaglookup l ON l.tagged_id = t._id " +
                        "JOIN storetaglookup l2 ON l2.tag_id = t._id " +
                        "WHERE l.tag_id = ? " +
                        "  AND l2.store_id = ? " +
                        "ORDER BY t.order_index, t.name " +
                        "ASC", s
        )) {
            final ViewGroup gc = (ViewGroup)mInflater.inflate(R.layout.store_details_content_tags, mTags, false);

            ((TextView)gc.findViewById(R.id.tag_group)).setText(n);

            final ViewGroup r = (ViewGroup)gc.findViewById(R.id.tag_tags);

            while (tt.moveToNext()) {
                final String url = tt.getString(tt.getColumnIndex("icon_url"));

                // Tags without an icon URL are skipped because each tag is shown only as an image.
                // For example, three matching tags with one missing icon_url produce two icons.
                if (TextUtils.isEmpty(url)) {
                    continue;
                }

                final ImageView cc = (ImageView)mInflater.inflate(R.layout.store_details_content_tag, gc, false);

                final String name = tt.getString(tt.getColumnIndex("name"));

                // A tag with a name shows it in a toast when tapped. An unnamed tag gets no click
                // listener.
                if (!TextUtils.isEmpty(name)) {
                    cc.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Toast.makeText(getContext(), name, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                // Picasso loads the icon asynchronously and shows the placeholder until the image
                // arrives.
                Picasso.get()
                        .load(url)
                        .placeholder(R.drawable.ic_no_image)
                        .into(cc);

                r.addView(cc);
            }

            // A group whose tags all lacked icons is not added, so no empty header appears.
            if (r.getChildCount() > 0) {
                mTags.addView(gc);
            }
        }
    }
}
