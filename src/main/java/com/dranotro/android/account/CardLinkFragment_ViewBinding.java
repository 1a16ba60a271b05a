/*
 * Wires CardLinkFragment to its layout. The token and PIN fields are found and set on the
 * fragment, and debounced clicks on the link button go to onLinkClick. unbind, allowed once, nulls
 * the fields, detaches the button listener and unbinds the parent.
 */
package com.dranotro.android.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class CardLinkFragment_ViewBinding extends DrawerFragment_ViewBinding {
  private CardLinkFragment target;

  /**
   * Kept only so unbind can remove the click listener from the link button.
   */
  private View viewCardLink;

  @UiThread
  public CardLinkFragment_ViewBinding(final CardLinkFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mToken = Utils.findRequiredViewAsType(source, R.id.card_token, "field \'mToken\'", EditText.class);
    target.mPin = Utils.findRequiredViewAsType(source, R.id.card_pin, "field \'mPin\'", EditText.class);
    view = Utils.findRequiredView(source, R.id.card_link, "method \'onLinkClick\'");
    viewCardLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLinkClick();
      }
    });
  }

  @Override
  public void unbind() {
    CardLinkFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToken = null;
    target.mPin = null;

    viewCardLink.setOnClickListener(null);
    viewCardLink = null;

    super.unbind();
  }
}
