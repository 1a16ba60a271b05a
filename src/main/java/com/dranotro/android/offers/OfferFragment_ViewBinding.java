/*
 * Wires the offer screen's views and taps into an OfferFragment, following Butter Knife's
 * generated-binding pattern. The constructor lets the drawer superclass bind first. It then finds
 * each required view in the source layout by id, checks its type where one is given and stores it
 * in the fragment's field. Five views also get debouncing click listeners that forward to the
 * fragment's handler methods. unbind must run at most once: it clears the fragment fields,
 * detaches those listeners and only then lets the superclass unbind.
 */
package com.dranotro.android.offers;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.ObservableScrollView;
import com.dranotro.android.utils.widgets.OfferCircleView;
import com.dranotro.android.utils.widgets.ParallaxLayout;
import com.dranotro.android.utils.widgets.PointProgressLargeView;
import com.dranotro.android.utils.widgets.StoresPager;

public class OfferFragment_ViewBinding extends DrawerFragment_ViewBinding {
  /**
   * Doubles as the bound/unbound flag: unbind sets it to null, so a second unbind call fails
   * instead of touching cleared fields.
   */
  private OfferFragment target;

  /**
   * These five views are held here only so unbind can remove their click listeners after the
   * matching fragment fields have been set to null.
   */
  private View activationView;
  private View noBasketRedemptionView;
  private View productsView;
  private View pointPremiumPassPurchasesView;
  private View fabPaymentQrView;

  @UiThread
  public OfferFragment_ViewBinding(final OfferFragment target, View source) {
    // The superclass binds its own part of the same layout before any offer view is looked up;
    // unbind undoes this in reverse, calling super.unbind last.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the layout has no view with this id, and the quoted description
    // names the missing field in that error.
    target.mContainer = Utils.findRequiredView(source, R.id.offer_container, "field 'mContainer'");
    target.mDummy = Utils.findRequiredView(source, R.id.offer_circle_dummy, "field 'mDummy'");
    // findRequiredViewAsType also requires the found view to be a TextView, so a layout that puts
    // another widget type under this id fails at bind time rather than later.
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mParallaxLayout = Utils.findRequiredViewAsType(source, R.id.parallax_layout, "field 'mParallaxLayout'", ParallaxLayout.class);
    target.mBackdrop = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'mBackdrop'", ImageView.class);
    target.mCircleContainer = Utils.findRequiredView(source, R.id.offer_circle_container, "field 'mCircleContainer'");
    // Only the activation button calls onActivationClick, as the fragment's @OnClick names it;
    // the circle shows the offer and takes no taps.
    target.mCircle = Utils.findRequiredViewAsType(source, R.id.offer_circle, "field 'mCircle'", OfferCircleView.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.offer_scroll, "field 'mScroll'", ObservableScrollView.class);
    target.mContent = Utils.findRequiredView(source, R.id.offer_content, "field 'mContent'");
    target.mRemainingValue = Utils.findRequiredViewAsType(source, R.id.offer_remaining_value, "field 'mRemainingValue'", TextView.class);
    target.mCoupon = Utils.findRequiredView(source, R.id.offer_coupon, "field 'mCoupon'");
    target.mCouponAvailability = Utils.findRequiredViewAsType(source, R.id.offer_coupon_availability, "field 'mCouponAvailability'", TextView.class);
    target.mCouponValid = Utils.findRequiredView(source, R.id.offer_coupon_valid, "field 'mCouponValid'");
    target.mCouponValidUntil = Utils.findRequiredViewAsType(source, R.id.offer_coupon_valid_until, "field 'mCouponValidUntil'", TextView.class);
    target.mPoint = Utils.findRequiredViewAsType(source, R.id.offer_point, "field 'mPoint'", PointProgressLargeView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.offer_name, "field 'mName'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.offer_description, "field 'mDescription'", TextView.class);
    target.mCouponValidity = Utils.findRequiredView(source, R.id.offer_coupon_validity, "field 'mCouponValidity'");
    target.mCouponValidityHours = Utils.findRequiredViewAsType(source, R.id.offer_coupon_validity_hours, "field 'mCouponValidityHours'", ViewGroup.class);
    target.mStores = Utils.findRequiredViewAsType(source, R.id.offer_stores, "field 'mStores'", StoresPager.class);
    // The description names both the field and the handler because this one view serves as both.
    view = Utils.findRequiredView(source, R.id.offer_activation, "field 'mActivation' and method 'onActivationClick'");
    // castView checks the view found just above, so the layout is searched only once for this id.
    target.mActivation = Utils.castView(view, R.id.offer_activation, "field 'mActivation'", Button.class);
    activationView = view;
    // Butter Knife's debouncing listener drops further taps until it re-enables itself on a later
    // main-thread turn, so a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.offer_no_basket_redemption, "field 'mNoBasketRedemption' and method 'onNoBasketRedemptionClick'");
    // This field takes the plain View without a type check; its handler and listener are set up in
    // the same way as the activation button.
    target.mNoBasketRedemption = view;
    noBasketRedemptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoBasketRedemptionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.offer_products, "field 'mProducts' and method 'onProductsClick'");
    target.mProducts = view;
    productsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProductsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.offer_point_premium_pass_purchases, "field 'mPointPremiumPassPurchases' and method 'onPointPremiumPassPurchasesClick'");
    target.mPointPremiumPassPurchases = view;
    pointPremiumPassPurchasesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPointPremiumPassPurchasesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_payment_qr, "field 'mFabPaymentQr' and method 'onFabPaymentQrClick'");
    target.mFabPaymentQr = view;
    fabPaymentQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabPaymentQrClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the field be cleared first while the fields below are still reached
    // through the local reference.
    OfferFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mDummy = null;
    target.mToolbarTitle = null;
    target.mParallaxLayout = null;
    target.mBackdrop = null;
    target.mCircleContainer = null;
    target.mCircle = null;
    target.mScroll = null;
    target.mContent = null;
    target.mRemainingValue = null;
    target.mCoupon = null;
    target.mCouponAvailability = null;
    target.mCouponValid = null;
    target.mCouponValidUntil = null;
    target.mPoint = null;
    target.mName = null;
    target.mDescription = null;
    target.mCouponValidity = null;
    target.mCouponValidityHours = null;
    target.mStores = null;
    target.mActivation = null;
    target.mNoBasketRedemption = null;
    target.mProducts = null;
    target.mPointPremiumPassPurchases = null;
    target.mFabPaymentQr = null;

    // The anonymous listeners hold the fragment, so detaching them keeps these views from holding
    // on to it after unbind.
    activationView.setOnClickListener(null);
    activationView = null;
    noBasketRedemptionView.setOnClickListener(null);
    noBasketRedemptionView = null;
    productsView.setOnClickListener(null);
    productsView = null;
    pointPremiumPassPurchasesView.setOnClickListener(null);
    pointPremiumPassPurchasesView = null;
    fabPaymentQrView.setOnClickListener(null);
    fabPaymentQrView = null;

    super.unbind();
  }
}
