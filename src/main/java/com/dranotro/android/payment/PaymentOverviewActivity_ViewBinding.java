/*
 * Connects the payment layout to PaymentOverviewActivity. Each bound field gets its view, checked
 * for presence and type, and the tip text, tip edit field, grey overlay and confirm button forward
 * their events to the activity's handler methods. References to those four views are kept only so
 * unbind can detach their listeners. unbind clears every field and listener and may be called only
 * once.
 */
package com.dranotro.android.payment;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.PercentSeekBar;

/**
 * Created when the activity binds and held until unbind; target is null after that.
 */
public class PaymentOverviewActivity_ViewBinding implements Unbinder {
  private PaymentOverviewActivity target;

  private View paymentTipView;
  private View paymentTipCustomView;
  private View paymentTipGreyView;
  private View paymentConfirmView;

  @UiThread
  public PaymentOverviewActivity_ViewBinding(PaymentOverviewActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set, as
    // onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility") @UiThread
  public PaymentOverviewActivity_ViewBinding(final PaymentOverviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message that names the field when the id isn't in the layout;
    // castView does the same for a view of the wrong type.
    view = Utils.findRequiredView(source, R.id.store_container, "field 'mStore'");
    target.mStore = view;
    view = Utils.findRequiredView(source, R.id.store_picture, "field 'mPicture'");
    target.mPicture = Utils.castView(view, R.id.store_picture, "field 'mPicture'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.store_name, "field 'mName'");
    target.mName = Utils.castView(view, R.id.store_name, "field 'mName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.store_address, "field 'mAddress'");
    target.mAddress = Utils.castView(view, R.id.store_address, "field 'mAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.payment_amount, "field 'mAmountText'");
    target.mAmountText = Utils.castView(view, R.id.payment_amount, "field 'mAmountText'", TextView.class);
    // One view serves both as the mTipText field and as the click source for onPaymentTipClick.
    view = Utils.findRequiredView(source, R.id.payment_tip, "field 'mTipText' and method 'onPaymentTipClick'");
    target.mTipText = Utils.castView(view, R.id.payment_tip, "field 'mTipText'", TextView.class);
    paymentTipView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // post has run, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaymentTipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_tip_custom, "field 'mTipEdit' and method 'onPaymentTipCustomEditorAction'");
    target.mTipEdit = Utils.castView(view, R.id.payment_tip_custom, "field 'mTipEdit'", EditText.class);
    paymentTipCustomView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onPaymentTipCustomEditorAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_tip_seekbar_container, "field 'mTipSeekContainer'");
    target.mTipSeekContainer = view;
    view = Utils.findRequiredView(source, R.id.payment_tip_seekbar, "field 'mTipSeek'");
    target.mTipSeek = Utils.castView(view, R.id.payment_tip_seekbar, "field 'mTipSeek'", PercentSeekBar.class);
    view = Utils.findRequiredView(source, R.id.payment_tip_grey, "field 'mTipGrey' and method 'onPaymentTipGreyClick'");
    target.mTipGrey = view;
    paymentTipGreyView = view;
    // The handler runs for every motion event of a touch, down, move and up alike, and its true
    // result consumes each one.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onPaymentTipGreyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_total, "field 'mTotal'");
    target.mTotal = Utils.castView(view, R.id.payment_total, "field 'mTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.payment_provider, "field 'mSpinnerProvider'");
    target.mSpinnerProvider = Utils.castView(view, R.id.payment_provider, "field 'mSpinnerProvider'", Spinner.class);
    // The confirm button has no field, only the click handler, with the same debouncing.
    view = Utils.findRequiredView(source, R.id.payment_confirm, "method 'onPaymentConfirmClick'");
    paymentConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaymentConfirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentOverviewActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated call fails the check above.
    this.target = null;

    // Nulls every bound field; the activity must not use them after this.
    target.mStore = null;
    target.mPicture = null;
    target.mName = null;
    target.mAddress = null;
    target.mAmountText = null;
    target.mTipText = null;
    target.mTipEdit = null;
    target.mTipSeekContainer = null;
    target.mTipSeek = null;
    target.mTipGrey = null;
    target.mTotal = null;
    target.mSpinnerProvider = null;

    // Detaches the listeners from the kept views, so those views no longer call into the activity.
    paymentTipView.setOnClickListener(null);
    paymentTipView = null;
    ((TextView) paymentTipCustomView).setOnEditorActionListener(null);
    paymentTipCustomView = null;
    paymentTipGreyView.setOnTouchListener(null);
    paymentTipGreyView = null;
    paymentConfirmView.setOnClickListener(null);
    paymentConfirmView = null;
  }
}
