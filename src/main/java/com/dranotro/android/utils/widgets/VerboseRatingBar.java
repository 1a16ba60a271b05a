/*
 * Pairs a RatingBar with a label that shows the word for the current rating. Each change of the
 * inner bar updates the label from the rating string array and is then passed to the listener
 * registered on this view, if one is set.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.R;

public class VerboseRatingBar extends LinearLayout implements RatingBar.OnRatingBarChangeListener {
	@BindView(R.id.rating_bar)
	RatingBar mRating;
	@BindView(R.id.rating_bar_text)
	TextView mText;
	@BindArray(R.array.rating)
	String[] mRatings;
	private RatingBar.OnRatingBarChangeListener mListener;

	public VerboseRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.verbose_rating_bar, this, true);
		ButterKnife.bind(this);
		mRating.setOnRatingBarChangeListener(this);
		// Rating 0 shows entry 0 first, so the array must not be empty.
		mText.setText(mRatings[0]);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// super is not called, so the layout's own enabled flag stays as it was and only the bar
		// and label change.
		mRating.setEnabled(enabled);
		mText.setEnabled(enabled);
	}

	public void setOnRatingBarChangeListener(RatingBar.OnRatingBarChangeListener listener) {
		mListener = listener;
	}

	public void setRating(int rating) {
		mRating.setRating(rating);
	}
	public int getRating() {
		// Fractional ratings are truncated, for example 3.5 becomes 3.
		return (int)mRating.getRating();
	}
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// The truncated rating is used as the index, so the array needs an entry for every whole
		// value the bar can report, 0 included. The label is updated before the outside listener
		// is told.
		mText.setText(mRatings[(int)rating]);
		if (mListener != null)
			mListener.onRatingChanged(ratingBar, rating, fromUser);
	}
}
