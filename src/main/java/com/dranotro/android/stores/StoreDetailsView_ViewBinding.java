/*
 * Connects StoreDetailsView to its inflated content: each id is looked up inside the source view
 * and assigned to a target field, and thirteen of those views also get a click listener that
 * forwards to a handler on the target. The binding keeps its own reference to each clickable view,
 * because unbind nulls the target's fields before it detaches the listeners. A color and seven
 * tinted drawables are read last from the source's context. unbind may run once; it clears the
 * view fields and listeners but leaves the color and drawables set.
 */
package com.dranotro.android.stores;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.StoresPager;

/**
 * Binds the views of store_details_content inflated into StoreDetailsView, the click handlers of
 * the feature rows and contact rows, the disabled-badge color and the contact icons tinted with
 * the theme's colorAccent. Every view is required.
 */
public class StoreDetailsView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. Null afterwards marks the binding as spent.
   */
  private StoreDetailsView target;

  /**
   * Each clickable view is kept here as well as in the target field, so unbind can still reach it
   * to remove its listener after the target's fields have been nulled.
   */
  private View viewStoreLocked;
  private View viewStoreOffers;
  private View viewStoreReservation;
  private View viewStoreSurveys;
  private View viewStoreNews;
  private View viewStoreOnlineshop;
  private View viewStorePhone;
  private View viewStoreFax;
  private View viewStoreEmail;
  private View viewStoreWebsite;
  private View viewStoreFacebook;
  private View viewStoreTwitter;
  private View viewStoreYelp;

  /**
   * Used when the bound layout belongs to the view itself. The two-argument form accepts any root
   * that holds these ids.
   */
  @UiThread
  public StoreDetailsView_ViewBinding(StoreDetailsView target) {
    // The layout is merged into the view itself, so the view is its own lookup root.
    this(target, target);
  }

  /**
   * target is final because every anonymous listener below captures it and calls it directly, not
   * through this.target. Detaching the listeners in unbind is what stops those calls. Lookups run
   * in order, so a missing id throws an IllegalStateException naming the field and leaves the
   * earlier fields already assigned.
   */
  @UiThread
  public StoreDetailsView_ViewBinding(final StoreDetailsView target, View source) {
    this.target = target;

    View view;
    target.mName = Utils.findRequiredViewAsType(source, R.id.store_name, "field 'mName'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.store_address, "field 'mAddress'", TextView.class);
    target.mCategory = Utils.findRequiredViewAsType(source, R.id.store_category, "field 'mCategory'", TextView.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.store_distance, "field 'mDistance'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.store_status, "field 'mStatus'", TextView.class);
    // mBadges and the other fields bound with a bare findRequiredView are plain View fields, so
    // only presence is checked, not type.
    target.mBadges = Utils.findRequiredView(source, R.id.store_badges, "field 'mBadges'");
    target.mBadgeOffers = Utils.findRequiredViewAsType(source, R.id.store_badge_offers, "field 'mBadgeOffers'", ImageView.class);
    target.mBadgeBalance = Utils.findRequiredViewAsType(source, R.id.store_badge_balance, "field 'mBadgeBalance'", ImageView.class);
    target.mBadgePayment = Utils.findRequiredViewAsType(source, R.id.store_badge_payment, "field 'mBadgePayment'", ImageView.class);
    target.mBadgeReservation = Utils.findRequiredViewAsType(source, R.id.store_badge_reservation, "field 'mBadgeReservation'", ImageView.class);
    // Each clickable row follows the same pattern. The view is found once and stored both in the
    // target field and in the matching view field, then gets a DebouncingOnClickListener. That
    // listener ignores a click that follows the previous one before the main thread re-enables it,
    // so a quick double tap on the lock row calls onUnlockClick once.
    view = Utils.findRequiredView(source, R.id.store_locked, "field 'mLocked' and method 'onUnlockClick'");
    target.mLocked = view;
    viewStoreLocked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnlockClick();
      }
    });
    target.mBadgeText = Utils.findRequiredViewAsType(source, R.id.store_badge_text, "field 'mBadgeText'", TextView.class);
    target.mMenus = Utils.findRequiredViewAsType(source, R.id.store_menus, "field 'mMenus'", LinearLayout.class);
    target.mTags = Utils.findRequiredViewAsType(source, R.id.store_tags, "field 'mTags'", LinearLayout.class);
    target.mPriceContainer = Utils.findRequiredView(source, R.id.store_price_container, "field 'mPriceContainer'");
    target.mPriceIcon = Utils.findRequiredViewAsType(source, R.id.store_price_icon, "field 'mPriceIcon'", ImageView.class);
    target.mPricePrice = Utils.findRequiredViewAsType(source, R.id.store_price_price, "field 'mPricePrice'", TextView.class);
    target.mTeaser = Utils.findRequiredViewAsType(source, R.id.store_teaser, "field 'mTeaser'", TextView.class);
    // mDescriptionContainer only has to be a ViewGroup, while mDescription must be a TextView.
    target.mDescriptionContainer = Utils.findRequiredViewAsType(source, R.id.store_description_container, "field 'mDescriptionContainer'", ViewGroup.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.store_description, "field 'mDescription'", TextView.class);
    // The feature rows follow: offers, reservation, surveys, news and online shop. Each one is an
    // untyped View with its own handler.
    view = Utils.findRequiredView(source, R.id.store_offers, "field 'mOffers' and method 'onOffersClick'");
    target.mOffers = view;
    viewStoreOffers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOffersClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.store_reservation, "field 'mReservation' and method 'onReservationClick'");
    target.mReservation = view;
    viewStoreReservation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReservationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.store_surveys, "field 'mSurveys' and method 'onSurveyClick'");
    target.mSurveys = view;
    viewStoreSurveys = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSurveyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.store_news, "field 'mNews' and method 'onNewsClick'");
    target.mNews = view;
    viewStoreNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.store_onlineshop, "field 'mOnlineshop' and method 'onOnlineshopClick'");
    target.mOnlineshop = view;
    viewStoreOnlineshop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOnlineshopClick();
      }
    });
    // mOpeningHours is typed as ViewGroup, so a layout with a non-ViewGroup under this id fails
    // here.
    target.mOpeningHours = Utils.findRequiredViewAsType(source, R.id.store_opening_hours, "field 'mOpeningHours'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.store_phone, "field 'mPhone' and method 'onPhoneClick'");
    // The contact rows are TextViews. findRequiredView locates the view for the listener, then
    // castView checks its type and throws if the id holds a different kind of view.
    target.mPhone = Utils.castView(view, R.id.store_phone, "field 'mPhone'", TextView.class);
    viewStorePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.store_fax, "field 'mFax' and method 'onFaxClick'");
    target.mFax = Utils.castView(view, R.id.store_fax, "field 'mFax'", TextView.class);
    viewStoreFax = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFaxClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.store_email, "field 'mEmail' and method 'onEmailClick'");
    target.mEmail = Utils.castView(view, R.id.store_email, "field 'mEmail'", TextView.class);
    viewStoreEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.store_website, "field 'mWebsite' and method 'onWebsiteClick'");
    target.mWebsite = Utils.castView(view, R.id.store_website, "field 'mWebsite'", TextView.class);
    viewStoreWebsite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWebsiteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.store_facebook, "field 'mFacebook' and method 'onFacebookClick'");
    target.mFacebook = Utils.castView(view, R.id.store_facebook, "field 'mFacebook'", TextView.class);
    viewStoreFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.store_twitter, "field 'mTwitter' and method 'onTwitterClick'");
    target.mTwitter = Utils.castView(view, R.id.store_twitter, "field 'mTwitter'", TextView.class);
    viewStoreTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwitterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.store_yelp, "field 'mYelp' and method 'onYelpClick'");
    target.mYelp = Utils.castView(view, R.id.store_yelp, "field 'mYelp'", TextView.class);
    viewStoreYelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYelpClick();
      }
    });
    // The map and the store pager get no listeners, so unbind only nulls these two fields.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.store_map, "field 'mMapView'", MapView.class);
    target.mStores = Utils.findRequiredViewAsType(source, R.id.store_stores, "field 'mStores'", StoresPager.class);

    // Read once from the view's context. getTintedDrawable resolves colorAccent from the theme
    // and tints a mutated copy, so the shared drawable is left untouched.
    Context context = source.getContext();
    // Stored as a resolved color int, not a resource id.
    target.mColorBadge = ContextCompat.getColor(context, R.color.badge_disabled);
    // All seven contact icons use the same tint attribute, so changing colorAccent in the theme
    // recolors every one of them.
    target.mDrawablePhone = Utils.getTintedDrawable(context, R.drawable.ic_contact_phone, R.attr.colorAccent);
    target.mDrawableFax = Utils.getTintedDrawable(context, R.drawable.ic_contact_fax, R.attr.colorAccent);
    target.mDrawableEmail = Utils.getTintedDrawable(context, R.drawable.ic_contact_email, R.attr.colorAccent);
    target.mDrawableWebsite = Utils.getTintedDrawable(context, R.drawable.ic_contact_website, R.attr.colorAccent);
    target.mDrawableFacebook = Utils.getTintedDrawable(context, R.drawable.ic_contact_facebook, R.attr.colorAccent);
    target.mDrawableTwitter = Utils.getTintedDrawable(context, R.drawable.ic_contact_twitter, R.attr.colorAccent);
    target.mDrawableYelp = Utils.getTintedDrawable(context, R.drawable.ic_contact_yelp, R.attr.colorAccent);
  }

  /**
   * Order: mark the binding spent, null every view field, then detach each stored clickable view
   * and drop it. The color and drawables are not views and stay on the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    StoreDetailsView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These fields are nulled before the listeners are removed, which is why the separate view
    // fields exist. For example, target.mPhone is already null when
    // viewStorePhone.setOnClickListener(null) runs.
    target.mName = null;
    target.mAddress = null;
    target.mCategory = null;
    target.mDistance = null;
    target.mStatus = null;
    target.mBadges = null;
    target.mBadgeOffers = null;
    target.mBadgeBalance = null;
    target.mBadgePayment = null;
    target.mBadgeReservation = null;
    target.mLocked = null;
    target.mBadgeText = null;
    target.mMenus = null;
    target.mTags = null;
    target.mPriceContainer = null;
    target.mPriceIcon = null;
    target.mPricePrice = null;
    target.mTeaser = null;
    target.mDescriptionContainer = null;
    target.mDescription = null;
    target.mOffers = null;
    target.mReservation = null;
    target.mSurveys = null;
    target.mNews = null;
    target.mOnlineshop = null;
    target.mOpeningHours = null;
    target.mPhone = null;
    target.mFax = null;
    target.mEmail = null;
    target.mWebsite = null;
    target.mFacebook = null;
    target.mTwitter = null;
    target.mYelp = null;
    target.mMapView = null;
    target.mStores = null;

    // Removing each listener breaks the link from the view to the captured target, so a view that
    // outlives this binding no longer calls onUnlockClick or the other handlers. Dropping the
    // stored reference then lets the binding release the view.
    viewStoreLocked.setOnClickListener(null);
    viewStoreLocked = null;
    viewStoreOffers.setOnClickListener(null);
    viewStoreOffers = null;
    viewStoreReservation.setOnClickListener(null);
    viewStoreReservation = null;
    viewStoreSurveys.setOnClickListener(null);
    viewStoreSurveys = null;
    viewStoreNews.setOnClickListener(null);
    viewStoreNews = null;
    viewStoreOnlineshop.setOnClickListener(null);
    viewStoreOnlineshop = null;
    viewStorePhone.setOnClickListener(null);
    viewStorePhone = null;
    viewStoreFax.setOnClickListener(null);
    viewStoreFax = null;
    viewStoreEmail.setOnClickListener(null);
    viewStoreEmail = null;
    viewStoreWebsite.setOnClickListener(null);
    viewStoreWebsite = null;
    viewStoreFacebook.setOnClickListener(null);
    viewStoreFacebook = null;
    viewStoreTwitter.setOnClickListener(null);
    viewStoreTwitter = null;
    viewStoreYelp.setOnClickListener(null);
    // After this line the binding holds no views and no target.
    viewStoreYelp = null;
  }
}
