/*
 * Wires PaymentQrFragment to its layout. The constructor looks up each required view by id and
 * stores it in the fragment's fields. It also attaches a debounced click listener on the active
 * offers view that calls onActiveOffersClick. unbind reverses this by clearing the fields and the
 * listener, then lets the DrawerFragment binding clear its own.
 */
package com.dranotro.android.payment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.QrCodeView;

public class PaymentQrFragment_ViewBinding extends DrawerFragment_ViewBinding {

  private PaymentQrFragment target;

  private View activeOffersView;

  @UiThread
  public PaymentQrFragment_ViewBinding(final PaymentQrFragment target, View source) {
    // The parent binding runs first, so inherited DrawerFragment fields are set before this
    // class's lookups.
    super(target, source);
    this.target = target;

    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mActionPoints = Utils.findRequiredViewAsType(source, R.id.action_points, "field 'mActionPoints'", TextView.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
    target.mQrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'mQrCode'", QrCodeView.class);
    target.mShortToken = Utils.findRequiredViewAsType(source, R.id.short_token, "field 'mShortToken'", TextView.class);
    View act = Utils.findRequiredView(source, R.id.active_offers, "field 'mActiveOffers' and method 'onActiveOffersClick'");
    target.mActiveOffers = act;
    // The view is kept apart from the fragment field so that unbind can still detach its listener
    // after mActiveOffers has been nulled.
    activeOffersView = act;
    act.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onActiveOffersClick();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentQrFragment target = this.target;
    // A second unbind throws because the first one nulled target, which makes the binding
    // single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mActionPoints = null;
    target.mBalance = null;
    target.mQrCode = null;
    target.mShortToken = null;
    target.mActiveOffers = null;

    activeOffersView.setOnClickListener(null);
    activeOffersView = null;

    // The parent binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
