/*
 * Binds the eight view fields of NoBasketDialog from the dialog window's decor view and sends
 * clicks on the redeem view to onRedeemClick. It has no parent binding, so unbind clears
 * everything itself, including the click listener it holds through redeemView. The one-argument
 * constructor needs the dialog content set first, as NoBasketDialog sets it before
 * ButterKnife.bind.
 */
package com.dranotro.android.offers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.OfferCircleView;

public class NoBasketDialog_ViewBinding implements Unbinder {
    private NoBasketDialog target;

    private View redeemView;

    @UiThread
    public NoBasketDialog_ViewBinding(NoBasketDialog target) {
        // The decor view holds the content set by setContentView, so every id is looked up inside
        // the dialog's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoBasketDialog_ViewBinding(final NoBasketDialog target, View source) {
        this.target = target;

        target.mBackdrop = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'mBackdrop'", ImageView.class);
        target.mCircle = Utils.findRequiredViewAsType(source, R.id.no_basket_circle, "field 'mCircle'", OfferCircleView.class);
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.no_basket_title, "field 'mTitleText'", TextView.class);
        target.mStore = Utils.findRequiredViewAsType(source, R.id.no_basket_store, "field 'mStore'", TextView.class);
        target.mId = Utils.findRequiredViewAsType(source, R.id.no_basket_id, "field 'mId'", TextView.class);
        // One lookup serves both the field and the click handler, and the message names both in
        // case the view is missing.
        View view = Utils.findRequiredView(source, R.id.no_basket_redeem, "field 'mRedeem' and method 'onRedeemClick'");
        target.mRedeem = view;
        redeemView = view;
        // The debouncing listener ignores clicks that arrive before the main thread runs again
        // after one, so a fast double tap calls onRedeemClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onRedeemClick();
            }
        });
        target.mRedeemed = Utils.findRequiredView(source, R.id.no_basket_redeemed, "field 'mRedeemed'");
        target.mRedeemedDate = Utils.findRequiredViewAsType(source, R.id.no_basket_redeemed_date, "field 'mRedeemedDate'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NoBasketDialog target = this.target;
        // One-shot: target is nulled first, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackdrop = null;
        target.mCircle = null;
        target.mTitleText = null;
        target.mStore = null;
        target.mId = null;
        target.mRedeem = null;
        target.mRedeemed = null;
        target.mRedeemedDate = null;

        // The listener holds target, so it is removed here; redeemView is kept only for this step.
        redeemView.setOnClickListener(null);
        redeemView = null;
    }
}
