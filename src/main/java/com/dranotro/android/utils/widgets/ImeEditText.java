/*
 * An edit text that also reports the Back key to its editor-action listener before the input
 * method handles the key. The listener is kept when it is set, and onKeyPreIme calls it with
 * action id 0.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

public class ImeEditText extends AppCompatEditText {
  private TextView.OnEditorActionListener mListener;

  public ImeEditText(Context context, @Nullable AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  @Override
  public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
    super.setOnEditorActionListener(listener);
    mListener = listener;
  }

  @Override
  public boolean onKeyPreIme(int keyCode, @NonNull KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mListener != null) {
      // The listener's return value is ignored, so it cannot consume Back, and normal handling
      // always follows.
      mListener.onEditorAction(this, 0, event);
    }

    return super.onKeyPreIme(keyCode, event);
  }
}
