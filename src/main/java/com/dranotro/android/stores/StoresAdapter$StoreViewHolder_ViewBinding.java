/*
 * Connects a store card's holder to its layout. The constructor looks up every child view by id
 * and assigns each to the matching holder field, casting where the field has a concrete widget
 * type. It then makes the whole item view clickable, with clicks routed to the holder's onClick.
 * unbind clears each of those fields and the listener, and it throws if called again.
 */
package com.dranotro.android.stores;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.TagLayout;

public class StoresAdapter$StoreViewHolder_ViewBinding implements Unbinder {
  private StoresAdapter.StoreViewHolder target;

  /**
   * The root item view, kept only so unbind can remove the click listener it received.
   */
  private View viewSource;

  @UiThread
  public StoresAdapter$StoreViewHolder_ViewBinding(StoresAdapter.StoreViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field in its message, if the id is absent from the
    // layout or the view is not of the given type.
    target.mPicture = Utils.findRequiredViewAsType(source, R.id.store_picture, "field 'mPicture'", ImageView.class);
    // These fields are plain View, so the view is looked up without a cast.
    target.mPictureLocked = Utils.findRequiredView(source, R.id.store_picture_locked, "field 'mPictureLocked'");
    target.mCategory = Utils.findRequiredViewAsType(source, R.id.store_category, "field 'mCategory'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.store_name, "field 'mName'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.store_status, "field 'mStatus'", TextView.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.store_distance, "field 'mDistance'", TextView.class);
    target.mIsNew = Utils.findRequiredView(source, R.id.store_is_new, "field 'mIsNew'");
    target.mFavorite = Utils.findRequiredViewAsType(source, R.id.store_favorite, "field 'mFavorite'", ImageView.class);
    target.mBadges = Utils.findRequiredView(source, R.id.store_badges, "field 'mBadges'");
    target.mBadgeFavorite = Utils.findRequiredViewAsType(source, R.id.store_badge_favorite, "field 'mBadgeFavorite'", ImageView.class);
    target.mBadgeOffers = Utils.findRequiredViewAsType(source, R.id.store_badge_offers, "field 'mBadgeOffers'", ImageView.class);
    target.mBadgeBalance = Utils.findRequiredViewAsType(source, R.id.store_badge_balance, "field 'mBadgeBalance'", ImageView.class);
    target.mBadgePayment = Utils.findRequiredViewAsType(source, R.id.store_badge_payment, "field 'mBadgePayment'", ImageView.class);
    target.mBadgeReservation = Utils.findRequiredViewAsType(source, R.id.store_badge_reservation, "field 'mBadgeReservation'", ImageView.class);
    target.mTags = Utils.findRequiredViewAsType(source, R.id.store_tags, "field 'mTags'", TagLayout.class);
    target.mLocked = Utils.findRequiredView(source, R.id.store_locked, "field 'mLocked'");
    // The click target is the source view itself, not a child, so tapping anywhere on the card
    // triggers target.onClick.
    view = source;
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoresAdapter.StoreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call hit the check above.
    this.target = null;

    target.mPicture = null;
    target.mPictureLocked = null;
    target.mCategory = null;
    target.mName = null;
    target.mStatus = null;
    target.mDistance = null;
    target.mIsNew = null;
    target.mFavorite = null;
    target.mBadges = null;
    target.mBadgeFavorite = null;
    target.mBadgeOffers = null;
    target.mBadgeBalance = null;
    target.mBadgePayment = null;
    target.mBadgeReservation = null;
    target.mTags = null;
    target.mLocked = null;

    // Removing the listener stops a recycled or detached card from calling back into a holder
    // whose fields are now null.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
