/*
 * Finds the views of one question element, assigns them to the element's fields, and routes the
 * hint, rating and reset clicks to its handlers. It also resolves two colors from the view's
 * context. unbind nulls every bound field and removes each listener it set, and it may run only
 * once per binding.
 */
package com.dranotro.android.qnipser;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.CustomSpinner;
import com.dranotro.android.utils.widgets.QuestionPicturesView;
import com.dranotro.android.utils.widgets.TagLayout;
import com.dranotro.android.utils.widgets.VerboseRatingBar;

public class QuestionsElement_ViewBinding implements Unbinder {
	/**
	 * Becomes null on unbind and serves as the guard against a second unbind.
	 */
	private QuestionsElement target;

	/**
	 * The clickable views are kept here so unbind can still remove their listeners after the
	 * target's fields have been cleared.
	 */
	private View hintView;
	private View yesNoResetView;
	private View fiveStarsRatingView;
	private View fiveStarsResetView;
	private View choicesResetView;

	@UiThread
	public QuestionsElement_ViewBinding(final QuestionsElement target, View source) {
		this.target = target;

		target.mQuestionText = Utils.findRequiredViewAsType(source, R.id.question_text, "field 'mQuestionText'", TextView.class);
		View view;
		// A missing view makes the lookup throw with the quoted field name, and the cast checks
		// that the view really is an ImageView.
		target.mQuestionHint = Utils.castView(view = Utils.findRequiredView(source, R.id.question_hint, "field 'mQuestionHint' and method 'onHintClick'"), R.id.question_hint, "field 'mQuestionHint'", ImageView.class);
		hintView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onHintClick();
			}
		});
		target.mYesNo = Utils.findRequiredViewAsType(source, R.id.question_yesno, "field 'mYesNo'", RadioGroup.class);
		// The yes/no, five-star and choices reset buttons all call the same onResetClick with no
		// argument, so the call itself does not say which button was tapped.
		view = Utils.findRequiredView(source, R.id.question_yesno_reset, "field 'mYesNoReset' and method 'onResetClick'");
		target.mYesNoReset = view;
		yesNoResetView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onResetClick();
			}
		});
		// Bound as a plain View with no type check.
		target.mFiveStars = Utils.findRequiredView(source, R.id.question_5stars, "field 'mFiveStars'");
		// The rating bar gets a click listener, not a rating-change listener, so onRatingClick
		// fires on taps.
		target.mFiveStarsRating = Utils.castView(view = Utils.findRequiredView(source, R.id.question_5stars_rating, "field 'mFiveStarsRating' and method 'onRatingClick'"), R.id.question_5stars_rating, "field 'mFiveStarsRating'", VerboseRatingBar.class);
		fiveStarsRatingView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onRatingClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.question_5stars_reset, "field 'mFiveStarsReset' and method 'onResetClick'");
		target.mFiveStarsReset = view;
		fiveStarsResetView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onResetClick();
			}
		});
		target.mMultiSelect = Utils.findRequiredViewAsType(source, R.id.question_multiselect, "field 'mMultiSelect'", CustomSpinner.class);
		// The choices container is bound as a plain View, apart from the LinearLayout that holds
		// the choices.
		target.mChoicesContainer = Utils.findRequiredView(source, R.id.question_choices_container, "field 'mChoicesContainer'");
		target.mChoices = Utils.findRequiredViewAsType(source, R.id.question_choices, "field 'mChoices'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.question_choices_reset, "field 'mChoicesReset' and method 'onResetClick'");
		target.mChoicesReset = view;
		choicesResetView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onResetClick();
			}
		});
		target.mComment = Utils.findRequiredViewAsType(source, R.id.question_comment, "field 'mComment'", EditText.class);
		target.mTags = Utils.findRequiredViewAsType(source, R.id.question_tags, "field 'mTags'", TagLayout.class);
		target.mPictures = Utils.findRequiredViewAsType(source, R.id.question_pictures, "field 'mPictures'", QuestionPicturesView.class);

		// Both colors come from resources through the source view's context: the accent color for
		// normal and the warning text color for mandatory.
		Context context = source.getContext();
		target.mColorNormal = ContextCompat.getColor(context, R.color.accent);
		target.mColorMandatory = ContextCompat.getColor(context, R.color.textcolor_warning);
	}

	@Override
	@CallSuper
	public void unbind() {
		QuestionsElement target = this.target;
		// Throws if bindings were already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mQuestionText = null;
		target.mQuestionHint = null;
		target.mYesNo = null;
		target.mYesNoReset = null;
		target.mFiveStars = null;
		target.mFiveStarsRating = null;
		target.mFiveStarsReset = null;
		target.mMultiSelect = null;
		target.mChoicesContainer = null;
		target.mChoices = null;
		target.mChoicesReset = null;
		target.mComment = null;
		target.mTags = null;
		target.mPictures = null;

		// Listeners are removed through the saved views because the target's fields were nulled
		// above.
		hintView.setOnClickListener(null);
		hintView = null;
		yesNoResetView.setOnClickListener(null);
		yesNoResetView = null;
		fiveStarsRatingView.setOnClickListener(null);
		fiveStarsRatingView = null;
		fiveStarsResetView.setOnClickListener(null);
		fiveStarsResetView = null;
		choicesResetView.setOnClickListener(null);
		choicesResetView = null;
	}
}
