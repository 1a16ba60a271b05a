/*
 * Wires one survey tile's views into a SurveysAdapter.ViewHolder. The constructor looks up the
 * picture, name, validity and answer-set views by id, and makes a click anywhere on the item root
 * call the holder's onClick. unbind clears those references and the listener so the holder stops
 * holding the views.
 */
package com.dranotro.android.stores;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class SurveysAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SurveysAdapter.ViewHolder target;

  private View viewSource;

  @UiThread
  public SurveysAdapter$ViewHolder_ViewBinding(final SurveysAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the id is missing or the view has
    // another type, so a layout mismatch shows up at bind time.
    target.mPicture = Utils.findRequiredViewAsType(source, R.id.survey_picture, "field 'mPicture'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.survey_name, "field 'mName'", TextView.class);
    target.mValidTill = Utils.findRequiredViewAsType(source, R.id.survey_valid_till, "field 'mValidTill'", TextView.class);
    target.mAnswerSets = Utils.findRequiredViewAsType(source, R.id.survey_answersets, "field 'mAnswerSets'", TextView.class);
    view = source;
    viewSource = view;
    // The debouncing listener drops taps that arrive in quick succession, so a double tap opens
    // the survey once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveysAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of passing quietly, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicture = null;
    target.mName = null;
    target.mValidTill = null;
    target.mAnswerSets = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
