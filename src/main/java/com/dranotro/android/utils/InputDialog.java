package com.dranotro.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.R;

/**
 * A simple alert dialog with an input field.
 */
public class InputDialog extends AlertDialog {

  @BindView(R.id.message) TextView mMessage;
  @BindView(R.id.input) EditText mInput;

  @SuppressLint("InflateParams")
  public InputDialog(@NonNull Context context) {
    super(context);
    // There is no parent yet, so the layout's root layout params are not applied.
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null, false);
    // Views are bound before setView so setMessage and getInput work before show().
    ButterKnife.bind(this, view);
    setView(view);
  }

  public void setMessage(@StringRes int id) {
    // The string resource is resolved with the dialog's context.
    setMessage(getContext().getString(id));
  }

  /**
   * Replaces AlertDialog's message handling so the text goes into the layout's own TextView. A
   * null or empty message hides that view.
   */
  @Override
  public void setMessage(CharSequence message) {
    if (!TextUtils.isEmpty(message)) {
      mMessage.setVisibility(View.VISIBLE);
      mMessage.setText(message);
    } else {
      mMessage.setVisibility(View.GONE);
    }
  }

  /**
   * Same as {@link #setButton(int, CharSequence, DialogInterface.OnClickListener)} except that the button will be a
   * positive button.
   */
  public void setPositiveButton(@StringRes int id, final DialogInterface.OnClickListener listener) {
    // As with AlertDialog, buttons should be set before the dialog is shown.
    setButton(BUTTON_POSITIVE, getContext().getString(id), listener);
  }

  /**
   * Same as {@link #setButton(int, CharSequence, DialogInterface.OnClickListener)} except that the button will be a
   * neutral button.
   */
  public void setNeutralButton(@StringRes int id, final DialogInterface.OnClickListener listener) {
    setButton(BUTTON_NEUTRAL, getContext().getString(id), listener);
  }

  /**
   * Same as {@link #setButton(int, CharSequence, DialogInterface.OnClickListener)} except that the button will be a
   * negative button.
   */
  public void setNegativeButton(@StringRes int id, final DialogInterface.OnClickListener listener) {
    setButton(BUTTON_NEGATIVE, getContext().getString(id), listener);
  }

  @SuppressWarnings("unused")
  public EditText getInput() {
    // Returns the field bound in the constructor.
    return mInput;
  }
}
