/*
 * Connects SplashActivity's drawer layout to the activity. The constructor finds each view by id
 * and stores it in a field of the activity. It attaches debounced click listeners that forward
 * taps to the activity's handlers, then copies a few resource values into the activity. Each view
 * that gets a listener is also kept in a private field of this binding, and those fields are the
 * only record unbind has for removing the listeners again. The binding must be built after the
 * layout is set, and unbind can run only once.
 */
package com.dranotro.android;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.utils.widgets.DrawerItemView;

/**
 * Binds the drawer of SplashActivity: its items, the header views and their click handlers, and
 * the colors, size, string and array it reads. Most drawer items are optional, so a layout
 * variant without them leaves the field null and attaches no listener.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; its null state marks the binding as already cleared.
   */
  private SplashActivity target;

  /**
   * The view* fields hold the views the listeners are attached to, one per clickable id. Each is
   * set only when its view was found, so a null here means no listener was ever attached. Two of
   * them, for the profile and stores items, have no matching field on the activity.
   */
  private View viewDrawerItemStart;
  private View viewDrawerItemImprint;
  private View viewDrawerItemMarketplace;
  private View viewDrawerItemCustom;
  private View viewDrawerItemTransactions;
  private View viewDrawerItemPaymentQr;
  private View viewDrawerItemOffers;
  private View viewDrawerItemScanner;
  private View viewDrawerItemRecipeBook;
  private View viewDrawerHeaderUserImage;
  private View viewDrawerHeaderUserName;
  private View viewDrawerHeaderPayoutNow;
  private View viewDrawerItemOfferShortlink;
  private View viewDrawerItemNews;
  private View viewDrawerItemRoute;
  private View viewDrawerItemMenu;
  private View viewDrawerItemProfile;
  private View viewDrawerItemStores;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Looks the views up in the decor view, so setContentView(R.layout.drawer) must run first.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup searches only below source. An optional view outside it stays null, and a
   * required one makes the constructor throw.
   */
  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    // Stored first so unbind can reach the activity. If a required lookup below throws, the
    // constructor never returns and there is no binding to unbind.
    this.target = target;

    View view;
    // Every click handler is @Optional: a view that is absent gets no listener and its field stays
    // null. Only the imprint item, the refresher, the drawer layout and the item list are required.
    view = source.findViewById(R.id.drawer_item_start);
    // castView passes a null view through as null, so a missing item leaves the field null. A view
    // of a type other than DrawerItemView makes it throw, naming the field.
    target.mDrawerItemStart = Utils.castView(view, R.id.drawer_item_start, "field 'mDrawerItemStart'", DrawerItemView.class);
    if (view != null) {
      viewDrawerItemStart = view;
      // ButterKnife's DebouncingOnClickListener drops a click that follows another debounced click
      // before the main thread has run again, so a fast double tap does not trigger two drawer
      // actions. The flag it uses is shared by all its instances, so this holds across different
      // items too.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // All drawer items share this one handler and pass the tapped view, so the activity has
          // to tell them apart from that view alone.
          target.onDrawerItemClick(p0);
        }
      });
    }
    // Unlike the other items, this lookup throws when the id is missing, so no null check or
    // conditional listener is needed here.
    view = Utils.findRequiredView(source, R.id.drawer_item_imprint, "field 'mDrawerItemImprint'");
    target.mDrawerItemImprint = Utils.castView(view, R.id.drawer_item_imprint, "field 'mDrawerItemImprint'", DrawerItemView.class);
    // Set without a check, which is why unbind clears this listener unconditionally.
    viewDrawerItemImprint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawerItemClick(p0);
      }
    });
    view = source.findViewById(R.id.drawer_item_marketplace);
    target.mDrawerItemMarketplace = Utils.castView(view, R.id.drawer_item_marketplace, "field 'mDrawerItemMarketplace'", DrawerItemView.class);
    if (view != null) {
      viewDrawerItemMarketplace = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDrawerItemClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.drawer_item_custom);
    target.mDrawerItemCustom = Utils.castView(view, R.id.drawer_item_custom, "field 'mDrawerItemCustom'", DrawerItemView.class);
    if (view != null) {
      viewDrawerItemCustom = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDrawerItemClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.drawer_item_transactions);
    target.mDrawerItemTransactions = Utils.castView(view, R.id.drawer_item_transactions, "field 'mDrawerItemTransactions'", DrawerItemView.class);
    if (view != null) {
      viewDrawerItemTransactions = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDrawerItemClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.drawer_item_payment_qr);
    target.mDrawerItemPaymentQr = Utils.castView(view, R.id.drawer_item_payment_qr, "field 'mDrawerItemPaymentQr'", DrawerItemView.class);
    if (view != null) {
      viewDrawerItemPaymentQr = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDrawerItemClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.drawer_item_offers);
    target.mDrawerItemOffers = Utils.castView(view, R.id.drawer_item_offers, "field 'mDrawerItemOffers'", DrawerItemView.class);
    if (view != null) {
      viewDrawerItemOffers = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDrawerItemClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.drawer_item_scanner);
    target.mDrawerItemScanner = Utils.castView(view, R.id.drawer_item_scanner, "field 'mDrawerItemScanner'", DrawerItemView.class);
    if (view != null) {
      viewDrawerItemScanner = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDrawerItemClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.drawer_item_recipe_book);
    target.mDrawerItemRecipeBook = Utils.castView(view, R.id.drawer_item_recipe_book, "field 'mDrawerItemRecipeBook'", DrawerItemView.class);
    if (view != null) {
      viewDrawerItemRecipeBook = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDrawerItemClick(p0);
        }
      });
    }
    // Found only for display: no listener is attached, so it has no view* field and unbind only
    // nulls the activity field.
    target.mDrawerHeaderCashback = Utils.findOptionalViewAsType(source, R.id.drawer_header_cashback, "field 'mDrawerHeaderCashback'", TextView.class);
    view = source.findViewById(R.id.drawer_header_user_image);
    target.mDrawerHeaderUserImage = Utils.castView(view, R.id.drawer_header_user_image, "field 'mDrawerHeaderUserImage'", ImageView.class);
    if (view != null) {
      viewDrawerHeaderUserImage = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The header image and name call their own handlers, which take no arguments, instead of
          // the shared item handler.
          target.onDrawerHeaderUserImageClick();
        }
      });
    }
    view = source.findViewById(R.id.drawer_header_user_name);
    target.mDrawerHeaderUserName = Utils.castView(view, R.id.drawer_header_user_name, "field 'mDrawerHeaderUserName'", TextView.class);
    if (view != null) {
      viewDrawerHeaderUserName = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDrawerHeaderUserNameClick();
        }
      });
    }
    view = source.findViewById(R.id.drawer_header_payout_now);
    // Assigned without castView, so the field is a plain View and any view type under this id is
    // accepted.
    target.mDrawerHeaderPayoutNow = view;
    if (view != null) {
      viewDrawerHeaderPayoutNow = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDrawerHeaderPayoutNowClick();
        }
      });
    }
    view = source.findViewById(R.id.drawer_item_offer_shortlink);
    target.mDrawerItemOfferShortlink = Utils.castView(view, R.id.drawer_item_offer_shortlink, "field 'mDrawerItemOfferShortlink'", DrawerItemView.class);
    if (view != null) {
      viewDrawerItemOfferShortlink = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDrawerItemClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.drawer_item_news);
    target.mDrawerItemNews = Utils.castView(view, R.id.drawer_item_news, "field 'mDrawerItemNews'", DrawerItemView.class);
    if (view != null) {
      viewDrawerItemNews = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDrawerItemClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.drawer_item_route);
    target.mDrawerItemRoute = Utils.castView(view, R.id.drawer_item_route, "field 'mDrawerItemRoute'", DrawerItemView.class);
    if (view != null) {
      viewDrawerItemRoute = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDrawerItemClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.drawer_item_menu);
    target.mDrawerItemMenu = Utils.castView(view, R.id.drawer_item_menu, "field 'mDrawerItemMenu'", DrawerItemView.class);
    if (view != null) {
      viewDrawerItemMenu = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDrawerItemClick(p0);
        }
      });
    }
    // Looked up after the optional items. If one of these three is missing, the constructor throws
    // while the listeners attached above stay on their views.
    target.mRefresher = Utils.findRequiredViewAsType(source, R.id.refresher, "field 'mRefresher'", SwipeRefreshLayout.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mDrawerItems = Utils.findRequiredViewAsType(source, R.id.drawer_items, "field 'mDrawerItems'", LinearLayout.class);
    // This item and the stores item below get a listener but no activity field, so the activity
    // only meets them as the view passed to onDrawerItemClick.
    view = source.findViewById(R.id.drawer_item_profile);
    if (view != null) {
      viewDrawerItemProfile = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDrawerItemClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.drawer_item_stores);
    if (view != null) {
      viewDrawerItemStores = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDrawerItemClick(p0);
        }
      });
    }

    // Resources are read once at bind time from the source view's context; unbind leaves them.
    Context context = source.getContext();
    Resources res = context.getResources();
    // The same R.array.updates that UpdatesActivity pages through. A missing resource throws
    // Resources.NotFoundException here, after all views are bound.
    target.mUpdates = res.getStringArray(R.array.updates);
    // ContextCompat.getColor returns the packed ARGB value, not the resource id, and resolves it
    // through the context's theme on platform versions that support that.
    target.mColorAccent = ContextCompat.getColor(context, R.color.accent);
    target.mBorderColor = ContextCompat.getColor(context, R.color.profile_image_border);
    // Converted to whole pixels.
    target.mBorderWidth = res.getDimensionPixelSize(R.dimen.profile_image_border);
    target.mCustomFragment = res.getString(R.string.drawer_custom_fragment);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Local copy so the activity's fields can still be cleared after this.target is set to null.
    SplashActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each activity field is cleared whether or not its view was found, since nulling an already
    // null field changes nothing. After this the activity no longer holds references to its views.
    target.mDrawerItemStart = null;
    target.mDrawerItemImprint = null;
    target.mDrawerItemMarketplace = null;
    target.mDrawerItemCustom = null;
    target.mDrawerItemTransactions = null;
    target.mDrawerItemPaymentQr = null;
    target.mDrawerItemOffers = null;
    target.mDrawerItemScanner = null;
    target.mDrawerItemRecipeBook = null;
    target.mDrawerHeaderCashback = null;
    target.mDrawerHeaderUserImage = null;
    target.mDrawerHeaderUserName = null;
    target.mDrawerHeaderPayoutNow = null;
    target.mDrawerItemOfferShortlink = null;
    target.mDrawerItemNews = null;
    target.mDrawerItemRoute = null;
    target.mDrawerItemMenu = null;
    target.mRefresher = null;
    target.mDrawerLayout = null;
    target.mDrawerItems = null;

    // Optional views may never have been found, so their listeners are cleared only if set.
    if (viewDrawerItemStart != null) {
      // setOnClickListener(null) detaches the debounced listener from the view. That listener's
      // anonymous class holds the activity.
      viewDrawerItemStart.setOnClickListener(null);
      viewDrawerItemStart = null;
    }
    // No null check: the imprint view is required, so a finished constructor always set it.
    viewDrawerItemImprint.setOnClickListener(null);
    viewDrawerItemImprint = null;
    if (viewDrawerItemMarketplace != null) {
      viewDrawerItemMarketplace.setOnClickListener(null);
      viewDrawerItemMarketplace = null;
    }
    if (viewDrawerItemCustom != null) {
      viewDrawerItemCustom.setOnClickListener(null);
      viewDrawerItemCustom = null;
    }
    if (viewDrawerItemTransactions != null) {
      viewDrawerItemTransactions.setOnClickListener(null);
      viewDrawerItemTransactions = null;
    }
    if (viewDrawerItemPaymentQr != null) {
      viewDrawerItemPaymentQr.setOnClickListener(null);
      viewDrawerItemPaymentQr = null;
    }
    if (viewDrawerItemOffers != null) {
      viewDrawerItemOffers.setOnClickListener(null);
      viewDrawerItemOffers = null;
    }
    if (viewDrawerItemScanner != null) {
      viewDrawerItemScanner.setOnClickListener(null);
      viewDrawerItemScanner = null;
    }
    if (viewDrawerItemRecipeBook != null) {
      viewDrawerItemRecipeBook.setOnClickListener(null);
      viewDrawerItemRecipeBook = null;
    }
    if (viewDrawerHeaderUserImage != null) {
      viewDrawerHeaderUserImage.setOnClickListener(null);
      viewDrawerHeaderUserImage = null;
    }
    if (viewDrawerHeaderUserName != null) {
      viewDrawerHeaderUserName.setOnClickListener(null);
      viewDrawerHeaderUserName = null;
    }
    if (viewDrawerHeaderPayoutNow != null) {
      viewDrawerHeaderPayoutNow.setOnClickListener(null);
      viewDrawerHeaderPayoutNow = null;
    }
    if (viewDrawerItemOfferShortlink != null) {
      viewDrawerItemOfferShortlink.setOnClickListener(null);
      viewDrawerItemOfferShortlink = null;
    }
    if (viewDrawerItemNews != null) {
      viewDrawerItemNews.setOnClickListener(null);
      viewDrawerItemNews = null;
    }
    if (viewDrawerItemRoute != null) {
      viewDrawerItemRoute.setOnClickListener(null);
      viewDrawerItemRoute = null;
    }
    if (viewDrawerItemMenu != null) {
      viewDrawerItemMenu.setOnClickListener(null);
      viewDrawerItemMenu = null;
    }
    // The profile and stores views have no activity field to null, so removing their listeners
    // here is all unbind does for them.
    if (viewDrawerItemProfile != null) {
      viewDrawerItemProfile.setOnClickListener(null);
      viewDrawerItemProfile = null;
    }
    if (viewDrawerItemStores != null) {
      viewDrawerItemStores.setOnClickListener(null);
      viewDrawerItemStores = null;
    }
  }
}
