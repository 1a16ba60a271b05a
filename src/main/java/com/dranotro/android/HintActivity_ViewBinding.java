/*
 * Connects HintActivity's six view fields to views under a root view and attaches click handlers
 * to the two buttons and the skip label. Each handler calls the matching HintActivity method.
 * unbind nulls the fields and removes the listeners, and a second call throws.
 */
package com.dranotro.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HintActivity_ViewBinding implements Unbinder {
  private HintActivity target;

  /**
   * The three clickable views are held here so unbind can remove their listeners after the
   * target's fields are nulled.
   */
  private View button1View;
  private View button2View;
  private View skipView;

  @UiThread
  public HintActivity_ViewBinding(HintActivity target) {
    // Uses the window's decor view as root, so the activity must have called setContentView first,
    // as HintActivity does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HintActivity_ViewBinding(final HintActivity target, View source) {
    this.target = target;

    View view;
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    // The required lookup throws if the id is missing; the description string names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.button1, "field 'mButton1' and method 'onButton1Click'");
    // The cast throws if the view is not a Button, so the field never holds a view of the wrong
    // type.
    target.mButton1 = Utils.castView(view, R.id.button1, "field 'mButton1'", Button.class);
    button1View = view;
    // Debouncing wrapper, so a rapid double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onButton1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.button2, "field 'mButton2' and method 'onButton2Click'");
    target.mButton2 = Utils.castView(view, R.id.button2, "field 'mButton2'", Button.class);
    button2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onButton2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "field 'mSkip' and method 'onSkipClick'");
    target.mSkip = Utils.castView(view, R.id.skip, "field 'mSkip'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSkipClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind hit the exception above.
    this.target = null;

    target.mIcon = null;
    target.mTitle = null;
    target.mMessage = null;
    target.mButton1 = null;
    target.mButton2 = null;
    target.mSkip = null;

    // Removes the listeners so the views no longer call into the finished activity.
    button1View.setOnClickListener(null);
    button1View = null;
    button2View.setOnClickListener(null);
    button2View = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
