/*
 * Shows offer rows from a database Cursor in a RecyclerView. changeCursor swaps in a new cursor,
 * closes the old one and refreshes the list. onBindViewHolder moves the cursor to the row and
 * hands it to the static bindViewHolder, which fills either the activation layout for activatable
 * coupons or the normal layout for other offers. It also copies ids and flags into the holder, and
 * the holder's click handlers act on those copies. A row tap opens the offer screen, while a
 * circle tap either shows the shop confirmation or toggles activation on the backend and then
 * stores the new state in the local database.
 */
package com.dranotro.android.offers;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotro.android.R;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.DranotroAPI;
import com.dranotro.android.utils.backend.content.Empty;
import com.dranotro.android.utils.backend.content.Me;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.picasso.FadeInTransformation;
import com.dranotro.android.utils.picasso.ThumborAlignTransformation;
import com.dranotro.android.utils.widgets.OfferCircleView;
import com.dranotro.android.utils.widgets.PointProgressView;
import com.dranotro.android.utils.widgets.StoreTeaserView;
import com.squareup.picasso.Transformation;
import com.squareup.pollexor.ThumborUrlBuilder;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.ViewHolder> {
  /**
   * Shared by all rows; inverse-colored coupons get only ALIGN, without the fade-in.
   */
  private static final Transformation FADE_IN = new FadeInTransformation();
  private static final Transformation ALIGN = new ThumborAlignTransformation(
      ThumborUrlBuilder.VerticalAlign.BOTTOM, ThumborUrlBuilder.HorizontalAlign.RIGHT);
  /**
   * Owned by the adapter from changeCursor on, and closed when the next cursor replaces it.
   */
  private Cursor mCursor;
  private final FragmentActivity mActivity;
  private final LayoutInflater mInflater;
  private final boolean mShowShop, mShowDistance, mClickable;
  private final int mColorAccent;

  public OffersAdapter(@NonNull FragmentActivity activity, boolean showShop,
                       boolean showDistance, boolean clickable) {
    mActivity = activity;
    mShowShop = showShop;
    mShowDistance = showDistance;
    mClickable = clickable;
    mInflater = LayoutInflater.from(activity);
    mColorAccent = ContextCompat.getColor(activity, R.color.accent);
    // Stable ids come from getItemId, so RecyclerView can match rows across notifyDataSetChanged.
    setHasStableIds(true);
  }

  /**
   * Passing null empties the list, since getItemCount then returns 0.
   */
  public void changeCursor(Cursor cursor) {
    if (mCursor != null) {
      mCursor.close();
    }
    mCursor = cursor;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return (mCursor == null) ? 0 : mCursor.getCount();
  }

  @Override
  public long getItemId(int position) {
    // Needs a non-null cursor; RecyclerView only asks for positions below getItemCount.
    mCursor.moveToPosition(position);
    final int idPos = mCursor.getColumnIndex("_id");
    final long id = mCursor.getLong(idPos);
    // Outside the shop the same offer can appear once per custom id, so both ids go into the row
    // id. The offer id fills the high 32 bits and the custom id is XORed into the low bits: id 5,
    // custom id 3 gives 21474836480 ^ 3 = 21474836483. In shop mode the custom id counts as 0.
    final long customId = mShowShop ? 0 : mCursor.getLong(mCursor.getColumnIndex("c_custom_id"));
    return (id << 32) ^ customId;
  }

  @Override
  @NonNull
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Every row uses the same layout, so viewType is ignored.
    return new ViewHolder(mActivity, mClickable, mInflater.inflate(R.layout.offers_adapter, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    // bindViewHolder reads whatever row the cursor is on, so the move must come first.
    mCursor.moveToPosition(position);
    bindViewHolder(mActivity, mShowShop, mShowDistance, mColorAccent, holder, mCursor);
  }

  /**
   * Static, so any cursor already moved to an offer row can fill a holder. Columns are looked up
   * by name, and the custom columns are read only when shop is false. Holders are recycled, so
   * every branch sets each visibility and resets each holder field it owns.
   */
  public static void bindViewHolder(Activity activity, boolean shop, boolean showDistance,
                                    @ColorInt int colorAccent, ViewHolder holder, Cursor cursor) {
    int pos = cursor.getColumnIndex("_id");
    holder.mOfferId = cursor.getLong(pos);
    pos = cursor.getColumnIndex("o_type");
    final int type = cursor.getInt(pos);
    // Outside the shop the custom title wins; a null or empty one falls back to o_title.
    String name = null;
    if (!shop) {
      pos = cursor.getColumnIndex("c_custom_title");
      name = cursor.getString(pos);
    }
    if (TextUtils.isEmpty(name)) {
      pos = cursor.getColumnIndex("o_title");
      name = cursor.getString(pos);
    }
    // activatable coupons get the activation layout, all other offers the normal one
    if (type == 1 && cursor.getInt(cursor.getColumnIndex("o_is_activatable")) > 0) {
      pos = cursor.getColumnIndex("c_coupon_id");
      holder.mCouponId = cursor.getLong(pos);
      // Shop entries carry no custom id and never count as activated.
      if (shop) {
        holder.mCustomId = 0;
        holder.mIsActivated = false;
      } else {
        pos = cursor.getColumnIndex("c_custom_id");
        holder.mCustomId = cursor.getLong(pos);
        pos = cursor.getColumnIndex("o_is_activated");
        holder.mIsActivated = cursor.getInt(pos) > 0;
      }
      pos = cursor.getColumnIndex("o_is_deactivatable");
      holder.mIsDeactivatable = cursor.getInt(pos) > 0;
      holder.mShop = shop;
      pos = cursor.getColumnIndex("c_price_in_action_points");
      holder.mPriceInActionPoints = cursor.getInt(pos);
      pos = cursor.getColumnIndex("inverse_coloring");
      final boolean inverse = cursor.getInt(pos) > 0;
      if (inverse) {
        holder.mActivationName.setTextColor(Color.WHITE);
        holder.mActivationHint.setTextColor(Color.WHITE);
      } else {
        holder.mActivationName.setTextColor(colorAccent);
        holder.mActivationHint.setTextColor(colorAccent);
      }
      // Compares the user's cached action points with the price: a price of 50 with 30 points
      // leaves 20 missing and shows the plural hint for 20. With 60 points, missing is -10 and the
      // hint is hidden. No cached profile counts as 0 points.
      if (shop) {
        final Me me = Utils.getBackend(activity).getCachedMe();
        final int points = (me == null) ? 0 : me.ActionPoints;
        holder.mOfferCircle.setActionPoints(points, holder.mPriceInActionPoints);
        final int missing = holder.mPriceInActionPoints - points;
        if (missing <= 0) {
          holder.mActivationHint.setVisibility(View.GONE);
        } else {
          holder.mActivationHint.setVisibility(View.VISIBLE);
          holder.mActivationHint.setText(activity.getResources()
              .getQuantityString(R.plurals.action_points_missing, missing, missing));
        }
      } else {
        holder.mOfferCircle.setIsActivated(holder.mIsActivated);
        // The hint shows the remaining value only when it is above zero.
        pos = cursor.getColumnIndex("c_remaining_value");
        final double remainingValue = cursor.getDouble(pos);
        if (remainingValue > 0) {
          holder.mActivationHint.setVisibility(View.VISIBLE);
          holder.mActivationHint.setText(activity.getString(R.string.remaining_value_s, Utils.formatCurrency(remainingValue)));
        } else {
          holder.mActivationHint.setVisibility(View.GONE);
        }
      }
      holder.mActivation.setVisibility(View.VISIBLE);
      holder.mNormal.setVisibility(View.GONE);
      holder.mActivationName.setText(name);
      pos = cursor.getColumnIndex("o_picture_url");
      final String pictureUrl = cursor.getString(pos);
      // An empty URL hides the picture and cancels its image load instead of starting a new one.
      if (TextUtils.isEmpty(pictureUrl)) {
        holder.mPicture.setVisibility(View.GONE);
        Utils.cancelThumborImage(holder.mPicture);
      } else {
        holder.mPicture.setVisibility(View.VISIBLE);
        if (inverse) {
          Utils.loadThumborImage(activity, holder.mPicture, pictureUrl, android.R.color.transparent, ALIGN);
        } else {
          Utils.loadThumborImage(activity, holder.mPicture, pictureUrl, android.R.color.transparent, FADE_IN, ALIGN);
        }
      }
      // The new badge is never shown in the activation layout.
      holder.mIsNew.setVisibility(View.GONE);
    } else {
      // The zero coupon id makes onCircleClick return early for these rows. Resetting every field
      // stops a recycled holder from acting on the coupon of a row it showed before.
      holder.mCouponId = 0;
      holder.mCustomId = 0;
      holder.mIsActivated = false;
      holder.mIsDeactivatable = true;
      holder.mShop = false;
      holder.mPriceInActionPoints = 0;
      pos = cursor.getColumnIndex("o_color");
      holder.mOfferCircle.setColor(cursor.getInt(pos));
      holder.mOfferCircle.setInfos(Utils.getOfferCircleText(activity, cursor));
      holder.mActivation.setVisibility(View.GONE);
      holder.mNormal.setVisibility(View.VISIBLE);
      holder.mName.setText(name);
      // Only type 0 offers show point progress, filled from the same cursor row.
      if (type == 0) {
        holder.mPointProgress.setVisibility(View.VISIBLE);
        holder.mPointProgress.initWithCursor(cursor);
      } else {
        holder.mPointProgress.setVisibility(View.GONE);
      }
      // name is reused for the distance text and stays null when distance is not shown.
      name = null;
      pos = cursor.getColumnIndex("picture_url");
      final String pictureUrl = cursor.getString(pos);
      pos = cursor.getColumnIndex("lp_name");
      final String legalPersonName = cursor.getString(pos);
      pos = cursor.getColumnIndex("count_stores");
      // The store teaser gets the count beyond the first store: 3 stores give 2, and 1 store gives
      // 0.
      final int moreStores = cursor.getInt(pos) - 1;
      if (showDistance) {
        pos = cursor.getColumnIndex("distance");
        name = Utils.formatPartialDistance(cursor.getDouble(pos));
      }
      holder.mStore.setInfos(pictureUrl, legalPersonName, moreStores, name);
      pos = cursor.getColumnIndex("o_creation_date");
      // The new badge depends only on the offer's creation date.
      if (Dates.isNew(cursor.getLong(pos))) {
        holder.mIsNew.setVisibility(View.VISIBLE);
      } else {
        holder.mIsNew.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Keeps the row's views plus copies of the row values the click handlers need. The cursor has
   * moved on by the time a tap arrives.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.offer_picture) ImageView mPicture;
    @BindView(R.id.offer_circle) OfferCircleView mOfferCircle;
    @BindView(R.id.offer_normal) View mNormal;
    @BindView(R.id.offer_name) TextView mName;
    @BindView(R.id.offer_point_progress) PointProgressView mPointProgress;
    @BindView(R.id.offer_store) StoreTeaserView mStore;
    @BindView(R.id.offer_activation) View mActivation;
    @BindView(R.id.offer_activation_name) TextView mActivationName;
    @BindView(R.id.offer_activation_hint) TextView mActivationHint;
    @BindView(R.id.offer_is_new) View mIsNew;
    private final FragmentActivity mActivity;
    /**
     * Set by bindViewHolder; an unbound holder keeps the default 0, which both click handlers
     * treat as nothing to act on.
     */
    long mOfferId;
    long mCouponId;
    long mCustomId;
    boolean mIsActivated;
    boolean mIsDeactivatable;
    boolean mShop;
    int mPriceInActionPoints;

    public ViewHolder(FragmentActivity activity, boolean clickable, View itemView) {
      super(itemView);
      mActivity = activity;
      ButterKnife.bind(this, itemView);
      // Runs after bind because setting a click listener makes a view clickable; this call then
      // applies the adapter's own choice.
      itemView.setClickable(clickable);
    }

    @SuppressWarnings("unused")
    @OnClick
    void onClick() {
      // A non-positive offer id means no offer is bound, so the tap is ignored.
      if (mOfferId <= 0) {
        return;
      }
      final Bundle bundle = new Bundle(1);
      bundle.putLong("com.dranotro.android.OFFER_ID", mOfferId);
      bundle.putLong("com.dranotro.android.CUSTOM_ID", mCustomId);
      bundle.putBoolean("com.dranotro.android.SHOP", mShop);
      Utils.openFragment(mActivity, OfferFragment.class.getName(), bundle, true);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.offer_circle)
    void onCircleClick() {
      // Rows that are not activatable coupons have mCouponId 0, so a circle tap does nothing for
      // them.
      if (mCouponId <= 0) {
        return;
      }
      if (mShop) {
        OfferUtils.showShopConfirmDialog(mActivity, mCouponId, mPriceInActionPoints);
      } else {
        // An active coupon that cannot be deactivated only gets a toast and no request.
        if (mIsActivated && !mIsDeactivatable) {
          Toast.makeText(mActivity, R.string.offer_not_deactivatable, Toast.LENGTH_SHORT).show();
          return;
        }
        // Copied to locals because the holder may be rebound to another row while the request
        // runs.
        final long clickedCouponId = mCouponId;
        final long clickedCustomId = mCustomId;
        final boolean wasActivated = mIsActivated;
        new BackgroundDialog<Empty>(mActivity) {
          @Override
          protected Empty loadInBackground() throws Exception {
            // A custom id of 0 means none, and it is sent as null.
            final Long customId = (clickedCustomId > 0) ? clickedCustomId : null;
            final DranotroAPI api = Utils.getApi(mContext);
            // The state is captured at click time, so deactivate is called when the coupon
            // was active and activate otherwise.
            return Api.unwrap((wasActivated) ? api.postCouponsDeactivate(clickedCouponId, customId)
                : api.postCouponsActivate(clickedCouponId, customId));
          }

          @Override
          protected void onResult(Empty empty) {
            // The circle is updated only if the holder still shows the same coupon and custom id
            // pair. The database below is updated either way.
            if (mCouponId == clickedCouponId && mCustomId == clickedCustomId) {
              mIsActivated = !wasActivated;
              mOfferCircle.setIsActivated(mIsActivated);
            }
            DatabaseHelper.setActivated(mContext, clickedCouponId, clickedCustomId, !wasActivated);
          }
        };
      }
    }
  }
}
