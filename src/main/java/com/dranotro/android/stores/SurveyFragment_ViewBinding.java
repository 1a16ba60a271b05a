/*
 * Binds SurveyFragment's question container and send button, routing send clicks through a
 * debouncing listener to onSendClick. unbind clears both fields and the listener.
 */
package com.dranotro.android.stores;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class SurveyFragment_ViewBinding extends DrawerFragment_ViewBinding {
  private SurveyFragment target;

  private View viewQuestionsSend;

  @UiThread
  public SurveyFragment_ViewBinding(final SurveyFragment target, View source) {
    super(target, source);

    this.target = target;

    // Butter Knife's findRequiredViewAsType fails with an exception that quotes the description if
    // the id is missing or the view has another type.
    target.mQuestions = Utils.findRequiredViewAsType(source, R.id.questions_list, "field 'mQuestions'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.questions_send, "field 'mSend' and method 'onSendClick'");
    target.mSend = Utils.castView(view, R.id.questions_send, "field 'mSend'", Button.class);
    viewQuestionsSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendClick();
      }
    });
  }

  @Override
  public void unbind() {
    SurveyFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuestions = null;
    target.mSend = null;

    // Detaching the listener drops the button's reference to the fragment before the superclass
    // unbinds its own fields.
    viewQuestionsSend.setOnClickListener(null);
    viewQuestionsSend = null;

    super.unbind();
  }
}
