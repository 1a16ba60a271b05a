/*
 * ButterKnife binding for ContentReferenceView. The constructor finds each required child by id,
 * writes it into the target's package-private fields, wires debounced clicks to onGeneralClick and
 * onSurveyClick, and resolves the accent colour. unbind nulls the view fields and removes both
 * listeners, and can run only once.
 */
package com.dranotro.android.utils.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class ContentReferenceView_ViewBinding implements Unbinder {
  private ContentReferenceView target;

  private View generalClickView;

  private View surveyClickView;

  @UiThread
  public ContentReferenceView_ViewBinding(ContentReferenceView target) {
    // The view itself is the root that child ids are looked up in.
    this(target, target);
  }

  @UiThread
  public ContentReferenceView_ViewBinding(ContentReferenceView target, View source) {
    this.target = target;

    View view;
    target.mEvent = Utils.findRequiredViewAsType(source, R.id.news_event, "field 'mEvent'", TextView.class);
    // The view is looked up once and used for both the field and the click listener. The
    // description text appears in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.news_general, "field 'mGeneral' and method 'onGeneralClick'");
    target.mGeneral = Utils.castView(view, R.id.news_general, "field 'mGeneral'", Button.class);
    generalClickView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before its reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGeneralClick();
      }
    });
    target.mStore = Utils.findRequiredView(source, R.id.news_store, "field 'mStore'");
    target.mOffer = Utils.findRequiredView(source, R.id.news_offer, "field 'mOffer'");
    view = Utils.findRequiredView(source, R.id.news_survey, "field 'mSurvey' and method 'onSurveyClick'");
    target.mSurvey = view;
    surveyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSurveyClick();
      }
    });
    target.mSurveyPicture = Utils.findRequiredViewAsType(source, R.id.survey_picture, "field 'mSurveyPicture'", ImageView.class);
    target.mSurveyName = Utils.findRequiredViewAsType(source, R.id.survey_name, "field 'mSurveyName'", TextView.class);
    target.mSurveyValidTill = Utils.findRequiredView(source, R.id.survey_valid_till, "field 'mSurveyValidTill'");
    target.mSurveyAnswerSets = Utils.findRequiredView(source, R.id.survey_answersets, "field 'mSurveyAnswerSets'");
    // The colour is resolved once from the source view's context. It is an int, so unbind leaves
    // it alone.
    target.mColorAccent = ContextCompat.getColor(source.getContext(), R.color.accent);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentReferenceView target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEvent = null;
    target.mGeneral = null;
    target.mStore = null;
    target.mOffer = null;
    target.mSurvey = null;
    target.mSurveyPicture = null;
    target.mSurveyName = null;
    target.mSurveyValidTill = null;
    target.mSurveyAnswerSets = null;

    // Removing the listeners stops these views from calling back into the unbound target.
    generalClickView.setOnClickListener(null);
    generalClickView = null;
    surveyClickView.setOnClickListener(null);
    surveyClickView = null;
  }
}
