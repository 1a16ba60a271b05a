/*
 * Connects OffersFragment's four view fields to the views in its layout and routes clicks on the
 * two floating buttons to its handler methods; unbind undoes both. The constructor finds each view
 * by id as required, and the text passed along names the field and method for the error raised
 * when a view is missing. The two button views are also kept here, so unbind can detach their
 * listeners after the target's fields are nulled.
 */
package com.dranotro.android.offers;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class OffersFragment_ViewBinding extends DrawerFragment_ViewBinding
{
  private OffersFragment target;

  private View qnipserFabView;
  private View paymentQrFabView;

  @UiThread
  public OffersFragment_ViewBinding(final OffersFragment target, View source)
  {
    super(target, source);

    this.target = target;

    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fab_qnipser, "field 'mFabQnipser' and method 'onFabQnipserClick'");
    target.mFabQnipser = view;
    qnipserFabView = view;
    // DebouncingOnClickListener forwards a click through doClick, which calls the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onFabQnipserClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_payment_qr, "field 'mFabPaymentQr' and method 'onFabPaymentQrClick'");
    target.mFabPaymentQr = view;
    paymentQrFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onFabPaymentQrClick();
      }
    });
  }

  @Override
  public void unbind()
  {
    OffersFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicator = null;
    target.mPager = null;
    target.mFabQnipser = null;
    target.mFabPaymentQr = null;

    qnipserFabView.setOnClickListener(null);
    qnipserFabView = null;
    paymentQrFabView.setOnClickListener(null);
    paymentQrFabView = null;

    // The parent binding is released last, after this class's own fields.
    super.unbind();
  }
}
