/*
 * Feeds a RecyclerView of stores from a database cursor. Each cursor row becomes a store card, and
 * a filter row and an unlock row can be appended after all of them. Item count, ids and view types
 * all come from the same position arithmetic, so the three must stay in step. getItemId moves the
 * cursor to the requested row, and the store binding then reads its other columns from that cursor
 * position. Store cards open a store screen, the unlock row shows an unlock dialog, and the filter
 * row asks the owning fragment for its filter dialog.
 */
package com.dranotro.android.stores;

import android.database.Cursor;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.StructuredTimeUtils;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.widgets.TagLayout;

public class StoresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mInflater;

    private final FragmentActivity mActivity;
    private final StoresFragment mStoresFragment;

    /**
     * Fixed at construction: true only when a fragment was given and at least one unlock mode
     * exists.
     */
    private final boolean mShowUnlockView;
    private boolean mShowFilterView;

    /**
     * Owned by the adapter once passed in; changeCursor closes the previous one.
     */
    private Cursor mCursor;

    /**
     * Precomputed colours and filters, shared by every bound card instead of being rebuilt on each
     * bind.
     */
    private final int mColorIsNew;
    private final ColorFilter mColorFilterLocked;
    private final ColorFilter mColorFilterBadge;

    public StoresAdapter(@NonNull final FragmentActivity activity, final StoresFragment storesFragment) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);

        if (storesFragment != null) {
            mStoresFragment = storesFragment;
            mShowUnlockView = UnlockUtils.sModes.length > 0;
        } else {
            mStoresFragment = null;
            mShowUnlockView = false;
        }

        // Accent colour with alpha 200 of 255, so the "new" marker is about 78% opaque.
        mColorIsNew = ColorUtils.setAlphaComponent(ContextCompat.getColor(activity, R.color.accent), 200);

        {   // Lock
            final ColorMatrix colorMatrix = new ColorMatrix();
            // Saturation 0.25 keeps a quarter of the colour intensity, giving locked store
            // pictures a washed-out look.
            colorMatrix.setSaturation(0.25f);
            mColorFilterLocked = new ColorMatrixColorFilter(colorMatrix);
        }

        {
            final int badgeDisabledColor = ContextCompat.getColor(activity, R.color.badge_disabled);
            // SRC_ATOP paints the disabled colour over only the icon's opaque pixels, so an
            // inactive badge keeps its shape but turns a single flat colour.
            mColorFilterBadge = new PorterDuffColorFilter(badgeDisabledColor, PorterDuff.Mode.SRC_ATOP);
        }

        // Stable ids depend on getItemId returning a distinct id per row; the two extra rows use
        // the negative ids -1 and -2, which do not clash with the cursor rows' _id values.
        setHasStableIds(true);
    }

    /**
     * Closes the old cursor before replacing it. Callers must not keep using a cursor after
     * handing it over a second time. Passing null empties the list.
     */
    public void changeCursor(final Cursor cursor) {
        if (mCursor != null) {
            mCursor.close();
        }
        mCursor = cursor;
        notifyDataSetChanged();
    }

    public void setShowFilterView(final boolean showFilterView) {
        mShowFilterView = showFilterView;
        notifyDataSetChanged();
    }

    /**
     * Returns the shared cursor, moved to the row; a later call moves it again.
     */
    public Cursor getItem(final int position) {
        mCursor.moveToPosition(position);
        return mCursor;
    }

    @Override
    public int getItemCount() {
        if (mCursor == null) {
            return 0;
        } else {
            // The extra rows appear only while a cursor exists. For example, 10 stores with both
            // extra rows shown give 12 items.
            return mCursor.getCount() +
                    (mShowUnlockView ? 1 : 0) +
                    (mShowFilterView ? 1 : 0);
        }
    }

    @Override
    public long getItemId(final int position) {
        // The unlock row is always last, and the filter row sits just before it. With 10 stores
        // and both rows shown, position 11 is unlock, 10 is filter, and 0–9 are store rows.
        if (mShowUnlockView && position == getItemCount() - 1) {
            return -1; // Unlock view
        } else if (mShowFilterView && position == getItemCount() - 1 - (mShowUnlockView ? 1 : 0)) {
            return -2; // Filter view
        } else {
            // Moving the cursor here is what positions it for the column reads in
            // bindStoreViewHolder.
            mCursor.moveToPosition(position);
            return mCursor.getLong(mCursor.getColumnIndex("_id"));
        }
    }

    @Override
    public int getItemViewType(final int position) {
        if (mShowUnlockView && position == getItemCount() - 1) {
            // Layout resource ids double as view types, so onCreateViewHolder can switch on them
            // and inflate the matching layout.
            return R.layout.stores_adapter_unlock;
        } else if (mShowFilterView && position == getItemCount() - 1 - (mShowUnlockView ? 1 : 0)) {
            return R.layout.stores_adapter_filter;
        } else {
            return R.layout.stores_adapter;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        switch (viewType) {
            case R.layout.stores_adapter:
                return new StoreViewHolder(mActivity, mInflater.inflate(R.layout.stores_adapter, parent, false));
            case R.layout.stores_adapter_unlock:
                return new UnlockViewHolder(mActivity, mInflater.inflate(R.layout.stores_adapter_unlock, parent, false));
            case R.layout.stores_adapter_filter:
                return new FilterViewHolder(mStoresFragment, mInflater.inflate(R.layout.stores_adapter_filter, parent, false));
            default:
                // Unreachable for the view types returned above.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Unlock and filter rows have no per-position data, so only store rows are bound.
        if (holder.getItemViewType() == R.layout.stores_adapter) {
            bindStoreViewHolder((StoreViewHolder) holder, position);
        }
    }

    private void bindStoreViewHolder(final StoreViewHolder holder, final int position) {
        // Also moves the cursor to this row; every column read below depends on that.
        holder.mStoreId = getItemId(position);

        Utils.loadImage(holder.mPicture, mCursor.getString(mCursor.getColumnIndex("picture_url")));

        final String badgeText = mCursor.getString(mCursor.getColumnIndex("badge_text"));
        // Both branches show the category view. A non-empty badge text replaces the category name.
        if (!TextUtils.isEmpty(badgeText)) {
            holder.mCategory.setVisibility(View.VISIBLE);
            holder.mCategory.setText(badgeText);
        } else {
            holder.mCategory.setVisibility(View.VISIBLE);
            holder.mCategory.setText(mCursor.getString(mCursor.getColumnIndex("category")));
        }

        holder.mName.setText(mCursor.getString(mCursor.getColumnIndex("lp_name")));

        // With this setup flag on, opening status is never shown.
        if (Setup.IS_BACKWERK) {
            holder.mStatus.setVisibility(View.GONE);
        } else {
            final String openingStatus = StructuredTimeUtils.getStatusString(
                    mActivity,
                    mCursor.getString(mCursor.getColumnIndex("opening_hours")),
                    true
            );

            // An empty status string from the opening hours hides the line instead of leaving a
            // blank gap.
            if (TextUtils.isEmpty(openingStatus)) {
                holder.mStatus.setVisibility(View.GONE);
            } else {
                holder.mStatus.setVisibility(View.VISIBLE);
                holder.mStatus.setText(openingStatus);
            }
        }

        final double distance = mCursor.getDouble(mCursor.getColumnIndex("distance"));
        holder.mDistance.setText(Utils.formatPartialDistance(distance));

        // Views are recycled, so every branch here and below sets visibility explicitly, so that
        // state from a previous row does not carry over.
        if (Dates.isNew(mCursor.getLong(mCursor.getColumnIndex("creation_date")))) {
            holder.mIsNew.setVisibility(View.VISIBLE);
            holder.mIsNew.setBackgroundColor(mColorIsNew);
        } else {
            holder.mIsNew.setVisibility(View.GONE);
        }

        // A store counts as locked when it has a non-zero unlock mode and is not yet unlocked
        // (is_unlocked of 0 or less). Locked cards get a dimmed picture and a lock overlay, and
        // hide their badges.
        if (mCursor.getInt(mCursor.getColumnIndex("unlock_mode")) != 0 && mCursor.getInt(mCursor.getColumnIndex("is_unlocked")) <= 0) {
            holder.mPicture.setColorFilter(mColorFilterLocked);
            holder.mPictureLocked.setVisibility(View.VISIBLE);
            holder.mBadges.setVisibility(View.GONE);
            holder.mLocked.setVisibility(View.VISIBLE);
        } else {
            holder.mPicture.setColorFilter(null);
            holder.mPictureLocked.setVisibility(View.GONE);
            holder.mBadges.setVisibility(View.VISIBLE);
            // Each badge shows in full colour when its column is above zero and greyed by the
            // badge filter otherwise; for example, count_offers 0 greys the offers badge.
            holder.mBadgeFavorite.setColorFilter(mCursor.getInt(mCursor.getColumnIndex("is_favorite")) > 0 ? null : mColorFilterBadge);
            holder.mBadgeOffers.setColorFilter(mCursor.getInt(mCursor.getColumnIndex("count_offers")) > 0 ? null : mColorFilterBadge);
            holder.mBadgeBalance.setColorFilter(mCursor.getInt(mCursor.getColumnIndex("support_balance")) > 0 ? null : mColorFilterBadge);
            holder.mBadgePayment.setColorFilter(mCursor.getInt(mCursor.getColumnIndex("support_payment")) > 0 ? null : mColorFilterBadge);
            holder.mBadgeReservation.setColorFilter(mCursor.getInt(mCursor.getColumnIndex("supports_reservation")) > 0 ? null : mColorFilterBadge);
            // Tags are hidden for every unlocked card.
            holder.mTags.setVisibility(View.GONE);
            holder.mLocked.setVisibility(View.GONE);
        }
    }

    public static class UnlockViewHolder extends RecyclerView.ViewHolder {

        /**
         * Needed by the unlock dialog, which the row opens on click.
         */
        private final FragmentActivity mActivity;

        UnlockViewHolder(final FragmentActivity activity, final View itemView) {
            super(itemView);

            mActivity = activity;

            ButterKnife.bind(this, itemView);
        }

        @OnClick
        void onClick() {
            UnlockUtils.showDialog(mActivity);
        }
    }

    public static class StoreViewHolder extends RecyclerView.ViewHolder {

        private final FragmentActivity mActivity;

        /**
         * Set on each bind; negative values are the filter and unlock row ids.
         */
        long mStoreId;

        @BindView(R.id.store_picture)
        ImageView mPicture;
        @BindView(R.id.store_picture_locked)
        View mPictureLocked;
        @BindView(R.id.store_category)
        TextView mCategory;
        @BindView(R.id.store_name)
        TextView mName;
        @BindView(R.id.store_status)
        TextView mStatus;
        @BindView(R.id.store_distance)
        TextView mDistance;
        @BindView(R.id.store_is_new)
        View mIsNew;
        @BindView(R.id.store_favorite)
        ImageView mFavorite;
        @BindView(R.id.store_badges)
        View mBadges;
        @BindView(R.id.store_badge_favorite)
        ImageView mBadgeFavorite;
        @BindView(R.id.store_badge_offers)
        ImageView mBadgeOffers;
        @BindView(R.id.store_badge_balance)
        ImageView mBadgeBalance;
        @BindView(R.id.store_badge_payment)
        ImageView mBadgePayment;
        @BindView(R.id.store_badge_reservation)
        ImageView mBadgeReservation;
        @BindView(R.id.store_tags)
        TagLayout mTags;
        @BindView(R.id.store_locked)
        View mLocked;

        StoreViewHolder(final FragmentActivity activity, final View itemView) {
            super(itemView);

            mActivity = activity;

            ButterKnife.bind(this, itemView);
        }

        @OnClick
        void onClick() {
            // Guards against opening a store screen for the negative ids used by the filter and
            // unlock rows.
            if (mStoreId < 0) {
                return;
            }
            // The store id is passed to the opened screen in a bundle under a package-qualified
            // key.
            final Bundle args = new Bundle(1);
            args.putLong("com.dranotro.android.STORE_ID", mStoreId);
            Utils.openFragment(mActivity, StoreFragment.class.getName(), args, true);
        }
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Can be null when the adapter was built without a fragment; the click handler then does
         * nothing.
         */
        private final StoresFragment mStoresFragment;

        @BindView(R.id.edit_filter)
        TextView mEditFilter;

        public FilterViewHolder(final StoresFragment storesFragment, final View itemView) {
            super(itemView);
            mStoresFragment = storesFragment;

            ButterKnife.bind(this, itemView);

            // Checked only once, at creation, against the text the layout inflates with. The view
            // stays hidden unless other code later makes it visible.
            if (TextUtils.isEmpty(mEditFilter.getText())) {
                mEditFilter.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.edit_filter)
        void onEditFilterClick() {
            if (mStoresFragment != null) {
                mStoresFragment.showFilterDialog();
            }
        }
    }
}
