/*
 * Shows one scan's results as a sectioned list with sticky headers: new loyalty points come first,
 * then redeemed coupons. Positions below the point count map to points, and the remaining
 * positions map to coupons offset by that count. The layout resource id serves as both the view
 * type and the header id, so rows, holders and headers all split at the same boundary. Colours are
 * resolved once in the constructor and reused whenever a row's offer circle is bound.
 */
package com.dranotro.android.qnipser;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.BarcodeScan;
import com.dranotro.android.utils.backend.content.NewLoyaltyPoint;
import com.dranotro.android.utils.backend.content.RedeemedCoupon;
import com.dranotro.android.utils.widgets.OfferCircleView;
import com.dranotro.android.utils.widgets.PointProgressView;
import com.dranotro.android.utils.widgets.StickyHeaderAdapter;

import java.util.List;

public class RedemptionAdapter extends StickyHeaderAdapter<RecyclerView.ViewHolder> {
  private final List<NewLoyaltyPoint> mPoints;
  private final List<RedeemedCoupon> mCoupons;
  /**
   * A null list counts as zero items. This keeps getItemCount and the position split valid when a
   * scan has no points or no coupons.
   */
  private final int mPointsLen;
  private final int mCouponsLen;

  private final int mColorPremiumPass, mColorPoint, mColorXForY, mColorCoupon;

  public RedemptionAdapter(@NonNull Context context, BarcodeScan scan) {
    super(context, true);
    mPoints = scan.NewLoyaltyPoints;
    mCoupons = scan.RedeemedCoupons;
    mPointsLen = (mPoints == null) ? 0 : mPoints.size();
    mCouponsLen = (mCoupons == null) ? 0 : mCoupons.size();
    mColorPremiumPass = ContextCompat.getColor(context, R.color.offer_premium_pass);
    mColorPoint = ContextCompat.getColor(context, R.color.offer_point);
    mColorXForY = ContextCompat.getColor(context, R.color.offer_x_for_y);
    mColorCoupon = ContextCompat.getColor(context, R.color.offer_coupon);
  }

  @Override
  public int getItemCount() {
    return mPointsLen + mCouponsLen;
  }

  @Override
  public int getItemViewType(int position) {
    // Example: with 2 points and 3 coupons, positions 0 and 1 are point rows and positions 2 to 4
    // are coupon rows.
    if (position < mPointsLen)
      return R.layout.redemption_point;
    return R.layout.redemption_coupon;
  }

  @Override
  @NonNull
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    switch (viewType) {
      case R.layout.redemption_point:
        return new PointViewHolder(mInflater.inflate(R.layout.redemption_point, parent, false));
      case R.layout.redemption_coupon:
        return new CouponViewHolder(mInflater.inflate(R.layout.redemption_coupon, parent, false));
    }
    return null;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    switch (holder.getItemViewType()) {
      case R.layout.redemption_point:
        bindPointViewHolder((PointViewHolder) holder, position);
        break;
      case R.layout.redemption_coupon:
        // Subtracting the point count turns a list position into a coupon index. For example,
        // position 3 with 2 points reads coupon 1.
        bindCouponViewHolder((CouponViewHolder) holder, position - mPointsLen);
        break;
    }
  }


  private void bindPointViewHolder(PointViewHolder holder, int index) {
    NewLoyaltyPoint point = mPoints.get(index);
    holder.mName.setText(point.LevelName);
    holder.mProgress.initWithPojo(point);

    // When the IS_NORDSEE flag is set, the circle is hidden and no colour or label is computed for
    // it.
    if (Setup.IS_NORDSEE)
      holder.mCircle.setVisibility(View.GONE);
    else {
      // SpecialType 1 marks a premium pass, which gets its own colour and, when no cashback was
      // redeemed, a percent label.
      holder.mCircle.setColor(point.SpecialType == 1 ? mColorPremiumPass : mColorPoint);

      // Label precedence is redeemed cashback first, then premium pass, then plain new points.
      // Under IS_BACKWERK, a cashback row shows collected points out of LevelEntryMark instead of
      // a currency amount.
      if (point.RedeemedCashback > 0)
      {
        if (Setup.IS_BACKWERK)
          holder.mCircle.setInfos(
              Pair.create(
                  mContext.getString(R.string.of_s_small, String.valueOf(point.TotalCollectedPoints), String.valueOf(point.LevelEntryMark)),
                  mContext.getResources().getQuantityString(R.plurals.circle_points, point.LevelEntryMark))
          );
        else
          holder.mCircle.setInfos(
              Pair.create(
                  Utils.formatCurrency(point.RedeemedCashback),
                  mContext.getString(R.string.circle_cashback))
          );
      }
      else if (point.SpecialType == 1)
        holder.mCircle.setInfos(Pair.create(mContext.getString(R.string.percent_s, point.RebateInPercent.intValue()), mContext.getString(R.string.circle_premium_pass)));
      else
        holder.mCircle.setInfos(Pair.create(mContext.getString(R.string.plus_s, String.valueOf(point.NewPoints)), mContext.getResources().getQuantityString(R.plurals.circle_points, point.NewPoints)));
    }
  }

  private void bindCouponViewHolder(CouponViewHolder holder, int index) {
    RedeemedCoupon coupon = mCoupons.get(index);
    holder.mDescription.setText(coupon.Description);

    // Holders are recycled, so visibility is set in both branches. Otherwise a row reused from a
    // coupon without trigger text would stay hidden.
    if (!TextUtils.isEmpty(coupon.TriggeredBy))
    {
      holder.mTriggeredBy.setVisibility(View.VISIBLE);
      holder.mTriggeredBy.setText(coupon.TriggeredBy);
    }
    else
      holder.mTriggeredBy.setVisibility(View.GONE);

    if (Setup.IS_NORDSEE)
      holder.mCircle.setVisibility(View.GONE);
    else {
      // Coupon circles always show the redeemed cashback. Only the colour depends on whether the
      // coupon is an X-for-Y offer.
      holder.mCircle.setColor(coupon.isXforY() ? mColorXForY : mColorCoupon);
      holder.mCircle.setInfos(
          Pair.create(
              Utils.formatCurrency(coupon.RedeemedCashback),
              mContext.getString(R.string.circle_cashback)
          )
      );
    }
  }

  @Override
  public long getHeaderId(int position) {
    // Using the view type as the header id gives all point rows one header and all coupon rows
    // another, so the header changes exactly where the sections meet.
    return getItemViewType(position);
  }

  @Override
  public String getHeaderText(int position) {
    // Uses the same boundary as getItemViewType, so the header text always matches the section its
    // row belongs to.
    if (position < mPointsLen)
      return mContext.getString(R.string.section_points);
    return mContext.getString(R.string.section_coupons);
  }

  public static class PointViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.point_name) TextView mName;
    @BindView(R.id.point_progress) PointProgressView mProgress;
    @BindView(R.id.point_circle) OfferCircleView mCircle;

    PointViewHolder(View view) {
      super(view);
      // The fields are package-visible so the generated binding can assign them. They are filled
      // here from the row inflated in onCreateViewHolder.
      ButterKnife.bind(this, view);
    }
  }

  public static class CouponViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.coupon_description) TextView mDescription;
    @BindView(R.id.coupon_triggered_by) TextView mTriggeredBy;
    @BindView(R.id.coupon_circle) OfferCircleView mCircle;

    CouponViewHolder(View view) {
      super(view);
      // After this call the three fields refer to the row's own views and are ready for
      // bindCouponViewHolder.
      ButterKnife.bind(this, view);
    }
  }
}
