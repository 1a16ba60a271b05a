/*
 * Binds a PinInputView to its hidden field, its four dot views and its shake animation, and
 * forwards each text change of the field to onPinTextChanged. The field and the watcher are kept
 * in fields so unbind can remove the same watcher it added.
 */
package com.dranotro.android.utils.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class PinInputView_ViewBinding implements Unbinder {
  private PinInputView target;

  private View pinFakeView;
  private TextWatcher pinFakeTextWatcher;

  @UiThread
  public PinInputView_ViewBinding(PinInputView target) {
    // The view itself is the root searched for its children.
    this(target, target);
  }

  @UiThread
  public PinInputView_ViewBinding(final PinInputView target, View source) {
    this.target = target;

    View view;
    // Fails at once if pin_fake is missing or is not an EditText.
    view = Utils.findRequiredView(source, R.id.pin_fake, "field 'mPinFake' and method 'onPinTextChanged'");
    target.mPinFake = Utils.castView(view, R.id.pin_fake, "field 'mPinFake'", EditText.class);
    pinFakeView = view;
    pinFakeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPinTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(pinFakeTextWatcher);
    // The order pin_char_0 to pin_char_3 is the slot order that onPinTextChanged indexes by
    // character position.
    target.mPinChars = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.pin_char_0, "field 'mPinChars'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.pin_char_1, "field 'mPinChars'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.pin_char_2, "field 'mPinChars'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.pin_char_3, "field 'mPinChars'", TextView.class));
    target.mShakeAnimation = AnimationUtils.loadAnimation(source.getContext(), R.anim.shake);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinInputView target = this.target;
    // A second unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPinFake = null;
    target.mPinChars = null;

    ((TextView) pinFakeView).removeTextChangedListener(pinFakeTextWatcher);
    pinFakeTextWatcher = null;
    pinFakeView = null;
  }
}
