/*
 * ButterKnife binding for QuestionPicturesView: it fills mLabel from the layout and forwards
 * clicks on the whole view to onClick, and unbind reverses both.
 */
package com.dranotro.android.utils.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class QuestionPicturesView_ViewBinding implements Unbinder {
  private QuestionPicturesView target;

  private View viewSource;

  @UiThread
  public QuestionPicturesView_ViewBinding(QuestionPicturesView target) {
    this(target, target);
  }

  @UiThread
  public QuestionPicturesView_ViewBinding(final QuestionPicturesView target, View source) {
    this.target = target;

    View view;
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    view = source;
    viewSource = view;
    // The debouncing listener drops rapid repeated clicks, so the picker or dialog is not opened
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionPicturesView target = this.target;
    // Unbinding can only happen once, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
