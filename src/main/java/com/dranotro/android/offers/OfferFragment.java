/*
 * Shows the detail screen for one offer read from the local database. Fragment arguments choose
 * the row by custom id, bonus level id, coupon id or offer id, in that order of precedence.
 * updateDetails builds and runs the SQL query and hands the first row to updateUI on the UI
 * thread. updateUI copies the row into member state, fills the header, circle, texts and store
 * pager, and then branches into updateUiForPoint or updateUiForCoupon. A one-shot layout listener
 * measures the header so translateHeader can move the circle and fade the toolbar title while
 * scrolling. The click handlers act on the state that updateUI stored.
 */
package com.dranotro.android.offers;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.history.PurchasesFragment;
import com.dranotro.android.payment.PaymentQrFragment;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.StructuredTimeUtils;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.DranotroAPI;
import com.dranotro.android.utils.backend.content.Empty;
import com.dranotro.android.utils.backend.content.Me;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.otto.DatabaseUpdateEvent;
import com.dranotro.android.utils.widgets.ObservableScrollView;
import com.dranotro.android.utils.widgets.OfferCircleView;
import com.dranotro.android.utils.widgets.ParallaxLayout;
import com.dranotro.android.utils.widgets.PointProgressLargeView;
import com.dranotro.android.utils.widgets.StoresPager;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.threeten.bp.LocalDate;

/**
 * Registers itself as the scroll view's listener so every scroll change re-runs translateHeader.
 */
public class OfferFragment extends DrawerFragment implements ObservableScrollView.OnScrollChangedListener {

    /**
     * Returns the inherited drawer item id unchanged.
     */
    @Override
    public int getDrawerItemId() {
        return super.getDrawerItemId();
    }

    /**
     * Fields annotated with BindView are filled by ButterKnife from the view ids named in each
     * annotation.
     */
    @BindView(R.id.offer_scroll)
    ObservableScrollView mScroll;

    @BindView(R.id.parallax_layout)
    ParallaxLayout mParallaxLayout;

    @BindView(R.id.offer_container)
    View mContainer;

    @BindView(R.id.offer_circle_container)
    View mCircleContainer;

    @BindView(R.id.backdrop)
    ImageView mBackdrop;

    /**
     * Placeholder view that marks where the circle container should end up once the header has
     * fully collapsed.
     */
    @BindView(R.id.offer_circle_dummy)
    View mDummy;

    @BindView(R.id.offer_circle)
    OfferCircleView mCircle;

    @BindView(R.id.offer_point)
    PointProgressLargeView mPoint;

    @BindView(R.id.offer_coupon)
    View mCoupon;

    @BindView(R.id.offer_coupon_valid)
    View mCouponValid;

    @BindView(R.id.offer_coupon_availability)
    TextView mCouponAvailability;

    @BindView(R.id.offer_coupon_valid_until)
    TextView mCouponValidUntil;

    @BindView(R.id.offer_coupon_validity)
    View mCouponValidity;

    @BindView(R.id.offer_coupon_validity_hours)
    ViewGroup mCouponValidityHours;

    @BindView(R.id.offer_activation)
    Button mActivation;

    @BindView(R.id.offer_no_basket_redemption)
    View mNoBasketRedemption;

    @BindView(R.id.offer_products)
    View mProducts;

    @BindView(R.id.offer_point_premium_pass_purchases)
    View mPointPremiumPassPurchases;

    @BindView(R.id.offer_remaining_value)
    TextView mRemainingValue;

    @BindView(R.id.offer_name)
    TextView mName;

    @BindView(R.id.offer_description)
    TextView mDescription;

    @BindView(R.id.offer_stores)
    StoresPager mStores;

    @BindView(R.id.fab_payment_qr)
    View mFabPaymentQr;

    @BindView(R.id.offer_content)
    View mContent;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    /**
     * These ids start as the fragment arguments and are overwritten by updateUI with the values
     * from the loaded row, so reloads and click handlers use the row's values.
     */
    long mCustomId;
    long mCouponId;
    private long mOfferId;
    private long mBonusLevelId;
    boolean mIsActivatable;
    boolean mIsDeactivatable;
    private int mSpecialType;
    int mPriceInActionPoints;
    boolean mIsActivated;
    private String mTitle;
    /**
     * Set only for special type 1 points that have purchases; it is passed unchanged to the
     * purchases screen.
     */
    private String mBarcodeSubmissionIds;
    private boolean mShop;

    /**
     * Separate curves for the toolbar-title alpha and for the circle's horizontal movement;
     * translateHeader feeds both the same scroll fraction.
     */
    private Interpolator mInterpolatorAlpha;
    private Interpolator mInterpolatorX;

    /**
     * Scroll distance over which the header collapses; it is computed in the layout listener in
     * updateUI.
     */
    int mMaxOffset;

    /**
     * Each translation holds twice the distance between the centres of the dummy and the circle
     * container, because it is built from sums of edges; translateHeader halves it.
     */
    int mPictureTranslationX;
    int mPictureTranslationY;
    /**
     * Size ratio of the dummy to the circle container, reached when the header is fully collapsed.
     */
    float mPictureScaleX;
    float mPictureScaleY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // At a scroll fraction of 0.5 the accelerate curve with factor 2 gives 0.25, so the title
        // fades in late. The decelerate curve gives 1 - 0.5^2 = 0.75, so the circle moves sideways
        // early.
        mInterpolatorAlpha = new AccelerateInterpolator(2F);
        mInterpolatorX = new DecelerateInterpolator();

        // Bundle.getLong returns 0 for a missing key, and updateDetails treats 0 as "not given"
        // when it picks the selection column.
        Bundle arguments = getArguments();
        mOfferId = arguments.getLong("com.dranotro.android.OFFER_ID");
        mBonusLevelId = arguments.getLong("com.dranotro.android.BONUS_LEVEL_ID");
        mCouponId = arguments.getLong("com.dranotro.android.COUPON_ID");
        mCustomId = arguments.getLong("com.dranotro.android.CUSTOM_ID");
        mShop = arguments.getBoolean("com.dranotro.android.SHOP");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.offer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration lets updateDetails receive DatabaseUpdateEvent; onDestroyView undoes it.
        Utils.getBus().register(this);

        // When this Setup flag is true the circle and its target are hidden, so the header shows
        // only the backdrop.
        if (Setup.IS_BACKWERK) {
            mDummy.setVisibility(View.GONE);
            mCircleContainer.setVisibility(View.GONE);
        }

        // The toolbar title starts blank and transparent; translateHeader raises its alpha as the
        // page scrolls.
        setTitle("");
        mToolbarTitle.setAlpha(0F);
        mScroll.setOnScrollChangedListener(this);
        mFabPaymentQr.setVisibility(View.GONE);

        // First load; the null event only skips the debug log line.
        updateDetails(null);
    }

    @Override
    public void onDestroyView() {
        // Unregistering and detaching the listener before the superclass tears down the view keeps
        // later events and scrolls away from views that are no longer usable.
        Utils.getBus().unregister(this);
        mScroll.setOnScrollChangedListener(null);
        mStores.changeCursor(null);
        super.onDestroyView();
    }

    @Subscribe
    public void updateDetails(DatabaseUpdateEvent event) {
        if (event != null) {
            L.d("Update details cause database changed");
        }

        // requireActivity throws if the fragment is no longer attached.
        FragmentActivity activity = requireActivity();
        // A scalar subquery picks one store per offer: among stores linked to the offer that need
        // no unlock or are already unlocked, it takes the first one in descending order of the
        // DatabaseHelper distance expression. Comparing s._id to it limits the main join to that
        // single store.
        String sqlSubselectStoreId = "(SELECT s._id FROM stores s" +
                " JOIN storeofferlookup l" +
                " ON s._id = l.store_id" +
                " WHERE l.offer_id = o._id" +
                " AND (s.unlock_mode = 0 OR s.is_unlocked > 0)" +
                " ORDER BY " + DatabaseHelper.buildDistanceCalculation(activity) + " DESC)";

        String sqlWhere;
        String[] sqlArgs;
        // Precedence example: with COUPON_ID 7 and OFFER_ID 3 and no other ids, the filter becomes
        // o.c_coupon_id = ? with argument "7"; the offer id is used only when the other three are
        // all 0.
        if (mCustomId > 0) {
            sqlWhere = "v.c_custom_id = ?";
            sqlArgs = new String[]{String.valueOf(mCustomId)};
        } else if (mBonusLevelId > 0) {
            sqlWhere = "o.b_bonus_level_id = ?";
            sqlArgs = new String[]{String.valueOf(mBonusLevelId)};
        } else if (mCouponId > 0) {
            sqlWhere = "o.c_coupon_id = ?";
            sqlArgs = new String[]{String.valueOf(mCouponId)};
        } else {
            sqlWhere = "o._id = ?";
            sqlArgs = new String[]{String.valueOf(mOfferId)};
        }
        // volatiles is left-joined when both the bonus level id and the coupon id match, and two
        // NULLs count as a match. is_premium counts tag links from the offer to the tag with the
        // fixed name. The store join supplies large_picture_url as the header fallback.
        String sql = "SELECT o.*, v.*, s.large_picture_url," +
                " (SELECT count(*) FROM offertaglookup l" +
                " WHERE o._id = l.offer_id" +
                " AND l.tag_id = (SELECT _id FROM tags WHERE name = 'Pr\u00e4mienshop')" +
                ") AS is_premium" +
                " FROM offers o" +
                " LEFT JOIN volatiles v" +
                " ON ((v.b_id IS NULL AND o.b_bonus_level_id IS NULL) OR v.b_id = o.b_bonus_level_id)" +
                " AND ((v.c_id IS NULL AND o.c_coupon_id IS NULL) OR v.c_id = o.c_coupon_id)" +
                " JOIN storeofferlookup l" +
                " ON o._id = l.offer_id" +
                " JOIN stores s" +
                " ON l.store_id = s._id" +
                " WHERE " + sqlWhere +
                " AND s._id = " + sqlSubselectStoreId;
        Cursor cursor = DatabaseHelper.query(activity, sql, sqlArgs);

        // If no row matches, the cursor is closed and the screen finishes without touching any
        // views.
        if (!cursor.moveToFirst()) {
            L.e("Cursor is empty: " + mOfferId + " " + mBonusLevelId + " " + mCouponId + " " + mCustomId);
            cursor.close();
            finish();
            return;
        }

        // updateUI runs on the UI thread whichever thread delivered the event. If the fragment is
        // being removed by then, the cursor is closed here because updateUI would otherwise close
        // it.
        activity.runOnUiThread(() -> {
            if (isRemoving()) {
                cursor.close();
                return;
            }

            updateUI(cursor);
        });
    }

    /**
     * Reads only the current row and closes the cursor at the end, so the caller must not use the
     * cursor afterwards.
     */
    void updateUI(Cursor cursor) {
        mOfferId = cursor.getLong(cursor.getColumnIndex("_id"));
        mBonusLevelId = cursor.getLong(cursor.getColumnIndex("b_bonus_level_id"));
        mCouponId = cursor.getLong(cursor.getColumnIndex("c_coupon_id"));
        mCustomId = cursor.getLong(cursor.getColumnIndex("c_custom_id"));
        mSpecialType = cursor.getInt(cursor.getColumnIndex("o_special_type"));
        mIsActivatable = cursor.getInt(cursor.getColumnIndex("o_is_activatable")) > 0;
        mIsDeactivatable = cursor.getInt(cursor.getColumnIndex("o_is_deactivatable")) > 0;
        mPriceInActionPoints = cursor.getInt(cursor.getColumnIndex("c_price_in_action_points"));
        mIsActivated = cursor.getInt(cursor.getColumnIndex("o_is_activated")) > 0;
        // The custom title wins over the offer title when it is non-empty; the same rule applies
        // to the description further down.
        mTitle = cursor.getString(cursor.getColumnIndex("c_custom_title"));
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = cursor.getString(cursor.getColumnIndex("o_title"));
        }
        mToolbarTitle.setText(mTitle);

        // The header picture comes from the offer, then from the chosen store, then from the
        // fallback drawable. Any pending load is cancelled before the fallback is set, so an older
        // request cannot replace it.
        String thumborUrl = cursor.getString(cursor.getColumnIndex("o_large_picture_url"));
        if (TextUtils.isEmpty(thumborUrl)) {
            thumborUrl = cursor.getString(cursor.getColumnIndex("large_picture_url"));
        }
        if (!TextUtils.isEmpty(thumborUrl)) {
            Utils.loadThumborImage(requireContext(), mBackdrop, thumborUrl, R.drawable.bg_header_fallback);
        } else {
            Utils.cancelThumborImage(mBackdrop);
            mBackdrop.setImageResource(R.drawable.bg_header_fallback);
        }
        // The sizes used below exist only after a layout pass, so they are read once in a one-shot
        // listener.
        Utils.setOneShotGlobalLayoutListener(mParallaxLayout, () -> {
            // The views may already be unbound when the layout pass arrives.
            if (mParallaxLayout == null) {
                return;
            }

            // Example: a header 600 px tall with a 150 px toolbar gives a 450 px collapse
            // distance.
            mMaxOffset = mParallaxLayout.getHeight() - mToolbar.getHeight();

            mPictureTranslationX = mDummy.getLeft() + mDummy.getRight() - mCircleContainer.getLeft() - mCircleContainer.getRight();
            mPictureTranslationY = mDummy.getTop() + mDummy.getBottom() - mCircleContainer.getTop() - mCircleContainer.getBottom();

            // Example: a dummy 80 px wide over a container 200 px wide gives a final scale of 0.4.
            mPictureScaleX = mDummy.getWidth() / (float) mCircleContainer.getWidth();
            mPictureScaleY = mDummy.getHeight() / (float) mCircleContainer.getHeight();

            // The minimum height lets the page always scroll the full collapse distance, even with
            // short content; the top padding starts the content below the header.
            mContent.setMinimumHeight(mContainer.getMeasuredHeight() + mMaxOffset);
            mContent.setPadding(0, mParallaxLayout.getHeight(), 0, 0);

            // Applies the current scroll position at once with the new measurements.
            translateHeader();
        });

        int backendType = cursor.getInt(cursor.getColumnIndex("o_type"));
        // Activatable type 1 offers show activation state. In shop mode they show the cached
        // user's action points against the price instead, with 0 points when no profile is cached.
        if (backendType == 1 && mIsActivatable) {
            if (mShop) {
                Me me = Utils.getBackend(requireContext()).getCachedMe();
                mCircle.setActionPoints(me != null ? me.ActionPoints : 0, mPriceInActionPoints);
            } else {
                mCircle.setIsActivated(mIsActivated);
            }
        } else {
            mCircle.setInfos(Utils.getOfferCircleText(requireContext(), cursor));
        }

        // The remaining value is shown only when it is positive.
        double remainingValue = cursor.getDouble(cursor.getColumnIndex("c_remaining_value"));
        if (remainingValue > 0) {
            mRemainingValue.setVisibility(View.VISIBLE);
            mRemainingValue.setText(getString(R.string.remaining_value_s, Utils.formatCurrency(remainingValue)));
        } else {
            mRemainingValue.setVisibility(View.GONE);
        }

        // Type 0 is treated as a point offer; every other type takes the coupon path.
        if (backendType == 0) {
            updateUiForPoint(cursor);
        } else {
            updateUiForCoupon(cursor);
        }

        mName.setText(mTitle);
        String description = cursor.getString(cursor.getColumnIndex("c_custom_description"));
        if (TextUtils.isEmpty(description)) {
            description = cursor.getString(cursor.getColumnIndex("o_description"));
        }
        // The description is hidden when it is empty or equal to the title, so the same text never
        // appears twice.
        if (!TextUtils.isEmpty(description) && !description.equals(mTitle)) {
            mDescription.setVisibility(View.VISIBLE);
            mDescription.setText(description);
        } else {
            mDescription.setVisibility(View.GONE);
        }

        mStores.initForOffer(requireActivity(), mOfferId);

        cursor.close();
    }

    /**
     * Both activation buttons share this handler.
     */
    @OnClick({R.id.offer_activation, R.id.offer_toolbar_activation})
    void onActivationClick() {
        if (mShop) {
            // In shop mode the click opens the purchase confirmation instead of toggling
            // activation.
            OfferUtils.showShopConfirmDialog(requireContext(), mCouponId, mPriceInActionPoints);
            return;
        }

        // An activated coupon that cannot be deactivated only gets a toast, and no request is
        // sent.
        if (mIsActivated && !mIsDeactivatable) {
            Toast.makeText(requireContext(), R.string.offer_not_deactivatable, Toast.LENGTH_SHORT).show();
            return;
        }

        new BackgroundDialog<Empty>(requireContext()) {
            @Override
            protected Empty loadInBackground() throws Exception {
                // A custom id of 0 is sent as null rather than 0.
                Long customId = mCustomId > 0 ? mCustomId : null;
                DranotroAPI api = Utils.getApi(mContext);
                if (mIsActivated) {
                    return Api.unwrap(api.postCouponsDeactivate(mCouponId, customId));
                } else {
                    return Api.unwrap(api.postCouponsActivate(mCouponId, customId));
                }
            }

            @Override
            protected void onResult(Empty result) {
                // Flips the local flag to the state just requested. The button rules here match
                // those in updateUiForCoupon, and the change is written to the database so the
                // stored row agrees.
                mIsActivated = !mIsActivated;
                mCircle.setIsActivated(mIsActivated);
                if (mIsActivated && !mIsDeactivatable) {
                    mActivation.setVisibility(View.GONE);
                } else {
                    mActivation.setVisibility(View.VISIBLE);
                    mActivation.setText(mIsActivated ? R.string.deactivate : R.string.activate);
                }

                DatabaseHelper.setActivated(mContext, mCouponId, mCustomId, mIsActivated);
            }
        };
    }

    @OnClick(R.id.offer_no_basket_redemption)
    void onNoBasketRedemptionClick() {
        // Special type 2 opens the no-basket dialog and type 3 opens the scanner screen; any other
        // value does nothing.
        switch (mSpecialType) {
            case 2:
                NoBasketDialog.show(requireActivity(), mOfferId, false);
                break;
            case 3:
                // The capacity of 4 matches the four entries put below.
                Bundle bundle = new Bundle(4);
                bundle.putString("com.dranotro.android.TITLE", mTitle);
                bundle.putLong("com.dranotro.android.OFFER_ID", mOfferId);
                bundle.putLong("com.dranotro.android.BONUS_LEVEL_ID", mBonusLevelId);
                bundle.putLong("com.dranotro.android.COUPON_ID", mCouponId);
                Utils.openFragment(requireActivity(), NoBasketScannerFragment.class.getName(), bundle, true);
                break;
        }
    }

    @OnClick(R.id.offer_products)
    void onProductsClick() {
        Bundle bundle = new Bundle(3);
        bundle.putString("com.dranotro.android.TITLE", mTitle);
        bundle.putLong("com.dranotro.android.BONUS_LEVEL_ID", mBonusLevelId);
        bundle.putLong("com.dranotro.android.COUPON_ID", mCouponId);
        Utils.openFragment(requireActivity(), ProductsFragment.class.getName(), bundle, true);
    }

    @OnClick(R.id.offer_point_premium_pass_purchases)
    void onPointPremiumPassPurchasesClick() {
        Bundle bundle = new Bundle(2);
        bundle.putString("com.dranotro.android.TITLE", mTitle);
        // Passes the ids that updateUiForPoint stored; these are null if no type 1 row with
        // purchases has been loaded.
        bundle.putString("com.dranotro.android.BARCODE_SUBMISSION_IDS", mBarcodeSubmissionIds);
        Utils.openFragment(requireActivity(), PurchasesFragment.class.getName(), bundle, true);
    }

    @OnClick(R.id.fab_payment_qr)
    void onFabPaymentQrClick() {
        // Opens the payment QR screen with no arguments.
        Utils.openFragment(requireActivity(), PaymentQrFragment.class.getName(), null, true);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        translateHeader();
    }

    void translateHeader() {
        // Negative overscroll and positions past mMaxOffset are clamped, so the fraction stays
        // between 0 and 1. Example: with mMaxOffset 450 and scrollY 225 the fraction is 0.5, x is
        // 0.75 and alpha is 0.25.
        int scrollY = Math.min(Math.max(0, mScroll.getScrollY()), mMaxOffset);
        float percent = scrollY / (float) mMaxOffset;

        float x = mInterpolatorX.getInterpolation(percent);
        float alpha = mInterpolatorAlpha.getInterpolation(percent);

        // Halving undoes the doubled edge sums. With a 40 px stored offset and x = 0.75 the
        // container moves 15 px; the vertical move follows the fraction linearly.
        mCircleContainer.setTranslationX(0.5F * x * mPictureTranslationX);
        mCircleContainer.setTranslationY(0.5F * percent * mPictureTranslationY);
        // Scale goes linearly from 1 to the dummy ratio. With ratio 0.4 at fraction 0.5 it is 0.5
        // + 0.2 = 0.7.
        mCircleContainer.setScaleX((1F - percent) + mPictureScaleX * percent);
        mCircleContainer.setScaleY((1F - percent) + mPictureScaleY * percent);
        mToolbarTitle.setAlpha(alpha);
        // Moves the parallax header up by the clamped scroll amount.
        mParallaxLayout.setScrollOffset(-scrollY);
    }

    private void updateUiForPoint(Cursor cursor) {
        // Point offers hide every coupon-only view and show the point progress built from the same
        // row.
        mCoupon.setVisibility(View.GONE);
        mCouponValidity.setVisibility(View.GONE);
        mActivation.setVisibility(View.GONE);

        mPoint.setVisibility(View.VISIBLE);
        mPoint.initWithCursor(cursor);

        // For special type 1 the purchases link appears only when at least one point was
        // collected.
        if (mSpecialType == 1) {
            mNoBasketRedemption.setVisibility(View.GONE);
            mProducts.setVisibility(View.GONE);
            int purchases = cursor.getInt(cursor.getColumnIndex("b_collected_points"));
            if (purchases > 0) {
                mBarcodeSubmissionIds = cursor.getString(cursor.getColumnIndex("b_barcode_submission_ids"));
                mPointPremiumPassPurchases.setVisibility(View.VISIBLE);
            } else {
                mPointPremiumPassPurchases.setVisibility(View.GONE);
            }
        } else if (mSpecialType == 2 || mSpecialType == 3) {
            int entryMark = cursor.getInt(cursor.getColumnIndex("b_level_entry_mark"));
            int level = cursor.getInt(cursor.getColumnIndex("b_collected_points"));

            mNoBasketRedemption.setVisibility(View.VISIBLE);
            mNoBasketRedemption.setEnabled(level >= entryMark);

            mProducts.setVisibility(View.GONE);
            mPointPremiumPassPurchases.setVisibility(View.GONE);
        } else {
            mNoBasketRedemption.setVisibility(View.GONE);
            mProducts.setVisibility(View.GONE);
            mPointPremiumPassPurchases.setVisibility(View.GONE);
        }
    }

    private void updateUiForCoupon(Cursor cursor) {
        // The coupon box is hidden for offers carrying the tag counted in is_premium.
        int premiumCount = cursor.getInt(cursor.getColumnIndex("is_premium"));
        if (premiumCount > 0) {
            mCoupon.setVisibility(View.GONE);
        } else {
            mCoupon.setVisibility(View.VISIBLE);
        }

        int max = cursor.getInt(cursor.getColumnIndex("c_available_max"));
        int count = cursor.getInt(cursor.getColumnIndex("c_available_count"));
        String structuredTime = cursor.getString(cursor.getColumnIndex("c_structured_time"));

        // A positive custom expiration date overrides the regular one.
        long customExpirationDate = cursor.getLong(cursor.getColumnIndex("c_custom_expiration_date"));
        long expirationDate;
        if (customExpirationDate > 0) {
            expirationDate = customExpirationDate;
        } else {
            expirationDate = cursor.getLong(cursor.getColumnIndex("c_expiration_date"));
        }

        boolean valid;
        // A positive maximum with no remaining count means the coupon is exhausted and invalid. A
        // maximum of 0 or less means unlimited availability.
        if (max > 0 && count <= 0) {
            mCouponAvailability.setText(R.string.availability_empty);
            valid = false;
        } else {
            if (max > 0) {
                mCouponAvailability.setText(getString(R.string.availability_count_d, count));
            } else {
                mCouponAvailability.setText(R.string.availability_infinite);
            }

            // Dates are compared as epoch days and both ends are inclusive. Example: with creation
            // 100, expiration 110 and today 110, the coupon is valid if the structured time is
            // active now.
            long creationDate = cursor.getLong(cursor.getColumnIndex("o_creation_date"));
            long currentDate = LocalDate.now().toEpochDay();
            valid = currentDate >= creationDate && currentDate <= expirationDate
                    && StructuredTimeUtils.isActive(structuredTime);
        }
        // The selected state carries the valid or invalid styling.
        mCouponValid.setSelected(valid);

        // The expiry date is shown even when the coupon is invalid or exhausted.
        mCouponValidUntil.setText(Dates.DateLong310.format(LocalDate.ofEpochDay(expirationDate)));

        // The opening-hours block is shown only when the structured time formats to a non-null
        // list.
        List<Pair<String, String>> lines = StructuredTimeUtils.formatStructuredTime(requireActivity(), structuredTime);
        if (lines != null) {
            mCouponValidity.setVisibility(View.VISIBLE);
            StructuredTimeUtils.fillLayout(mCouponValidityHours, lines);
        } else {
            mCouponValidity.setVisibility(View.GONE);
        }

        if (mIsActivatable) {
            SharedPreferences preferences = Utils.getPreferences(requireActivity());
            // The explanatory dialog appears only once for each preferences store. The flag is
            // saved before the dialog is shown, so later reloads skip it.
            if (!preferences.getBoolean("com.dranotro.android.OFFER_ACTIVATABLE_DIALOG", false)) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("com.dranotro.android.OFFER_ACTIVATABLE_DIALOG", true);
                editor.apply();

                new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.offer_activatable_dialog_title)
                        .setMessage(R.string.offer_activatable_dialog_message)
                        .setPositiveButton(R.string.ok, null)
                        .setCancelable(false)
                        .show();
            }

            // Shop mode always shows a purchase button. Otherwise the button is hidden for an
            // activated coupon that cannot be deactivated, or else labelled with the opposite
            // action.
            if (mShop) {
                mActivation.setVisibility(View.VISIBLE);
                mActivation.setText(R.string.purchase);
            } else if (mIsActivated && !mIsDeactivatable) {
                mActivation.setVisibility(View.GONE);
            } else {
                mActivation.setVisibility(View.VISIBLE);
                mActivation.setText(mIsActivated ? R.string.deactivate : R.string.activate);
            }
        } else {
            mActivation.setVisibility(View.GONE);
        }

        mPoint.setVisibility(View.GONE);

        // For coupons of type 2 or 3, the redemption button is enabled only while the offer's
        // hidden flag is 0.
        if (mSpecialType == 2 || mSpecialType == 3) {
            mNoBasketRedemption.setVisibility(View.VISIBLE);
            mNoBasketRedemption.setEnabled(cursor.getInt(cursor.getColumnIndex("o_hidden")) == 0);

            mProducts.setVisibility(View.GONE);
        } else {
            mNoBasketRedemption.setVisibility(View.GONE);
            mProducts.setVisibility(View.GONE);
        }
        // The purchases link belongs to point offers only.
        mPointPremiumPassPurchases.setVisibility(View.GONE);
    }
}
