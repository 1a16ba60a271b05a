/*
 * Fills one row of a receipt feedback list from a Question, showing only the input widgets that
 * fit its Type. fillView first sets the question text and the comment box from AllowComment. The
 * switch on Type then shows or hides the yes/no group, the selection text and the star rating, and
 * sets the comment hint and text, with some types overriding the comment visibility. Last, the
 * picture grid is sized to the question's pictures, and each picture is loaded from the app's
 * private files with Picasso.
 */
package com.dranotro.android.history;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.utils.adapters.ArrayAdapter;
import com.dranotro.android.utils.backend.content.MenuCardOption;
import com.dranotro.android.utils.backend.content.Question;
import com.dranotro.android.utils.widgets.ImageGridView;
import com.squareup.picasso.Picasso;

public class ReceiptFeedbackAdapter extends ArrayAdapter<Question> {
    /**
     * Rating labels from the rating string array, indexed directly by question.Rating, so every
     * stored rating must fall within the array's bounds.
     */
    private final String[] mRatings;

    public ReceiptFeedbackAdapter(@NonNull Context context, Question[] questions) {
        super(context, R.layout.receipt_feedback_element, questions);
        mRatings = context.getResources().getStringArray(R.array.rating);
    }

    @Override
    protected void fillView(Context context, View view, Question question) {
        ((TextView) view.findViewById(R.id.question_text)).setText(question.QuestionText);

        RadioGroup yesNoGroup = (RadioGroup) view.findViewById(R.id.question_yesno);
        TextView multiSelect = (TextView) view.findViewById(R.id.question_selection);
        View ratingLayout = view.findViewById(R.id.question_5stars);
        TextView ratingText = (TextView) ratingLayout.findViewById(R.id.question_5stars_text);
        RatingBar ratingBar = (RatingBar) ratingLayout.findViewById(R.id.question_5stars_rating);
        TextView comment = (TextView) view.findViewById(R.id.question_comment);
        ImageGridView imageGridView = (ImageGridView) view.findViewById(R.id.question_pictures_grid);
        // Default comment visibility; MultiSelect later forces it hidden, and ShortText and
        // LongText force it visible, whatever AllowComment says.
        comment.setVisibility(question.AllowComment ? View.VISIBLE : View.GONE);

        switch (question.Type) {
            case FiveStars:
                yesNoGroup.setVisibility(View.GONE);
                multiSelect.setVisibility(View.GONE);
                ratingLayout.setVisibility(View.VISIBLE);
                // A stored rating picks both the label and the stars, so Rating 3 shows
                // mRatings[3] and three stars; with no rating, the first label and zero stars are
                // shown.
                if (question.Rating != null) {
                    ratingText.setText(mRatings[question.Rating]);
                    ratingBar.setRating(question.Rating);
                } else {
                    ratingText.setText(mRatings[0]);
                    ratingBar.setRating(0);
                }
                comment.setHint(R.string.comment);
                comment.setText(question.Comment);
                break;
            case MenuItem:
                yesNoGroup.setVisibility(View.GONE);
                // ProductId 0 means no menu item was chosen: selection and rating are hidden, and
                // the comment box, still governed by AllowComment, shows the no-selection hint
                // with its text cleared.
                if (question.ProductId == 0) {
                    multiSelect.setVisibility(View.GONE);
                    ratingLayout.setVisibility(View.GONE);
                    comment.setHint(R.string.no_selection);
                    comment.setText(null);
                } else {
                    multiSelect.setVisibility(View.VISIBLE);
                    ratingLayout.setVisibility(View.VISIBLE);
                    // Shows the name of the first option whose ProductId matches the chosen one.
                    for (int i = 0; i < question.MenuCardOptions.length; i++) {
                        MenuCardOption menuCardOption = question.MenuCardOptions[i];
                        if (menuCardOption.ProductId == question.ProductId) {
                            multiSelect.setText(menuCardOption.Name);
                            break;
                        }
                    }
                    if (question.Rating != null) {
                        ratingText.setText(mRatings[question.Rating]);
                        ratingBar.setRating(question.Rating);
                    } else {
                        ratingText.setText(mRatings[0]);
                        ratingBar.setRating(0);
                    }
                    comment.setHint(R.string.comment);
                    comment.setText(question.Comment);
                }
                break;
            case MultiSelect:
                yesNoGroup.setVisibility(View.GONE);
                multiSelect.setVisibility(View.VISIBLE);
                ratingLayout.setVisibility(View.GONE);
                multiSelect.setHint(R.string.no_selection);
                // Selections are joined with a spaced middle dot, as in "Salad · Soup"; null
                // selections clear the text so the no-selection hint shows.
                multiSelect.setText(question.Selections != null ? TextUtils.join(" \u00b7 ", question.Selections) : null);
                comment.setVisibility(View.GONE);
                break;
            case MultiSelect2:
                yesNoGroup.setVisibility(View.GONE);
                multiSelect.setVisibility(View.VISIBLE);
                ratingLayout.setVisibility(View.GONE);
                multiSelect.setHint(R.string.no_selection);
                multiSelect.setText(question.Selections != null ? TextUtils.join(" \u00b7 ", question.Selections) : null);
                comment.setHint(R.string.comment);
                comment.setText(question.Comment);
                break;
            case YesNo:
                yesNoGroup.setVisibility(View.VISIBLE);
                multiSelect.setVisibility(View.GONE);
                ratingLayout.setVisibility(View.GONE);
                if (question.Rating != null) {
                    // Rating 0 checks No, 1 checks Yes, and any other value or null clears the
                    // group.
                    switch (question.Rating) {
                        case 0: yesNoGroup.check(R.id.question_yesno_no); break;
                        case 1: yesNoGroup.check(R.id.question_yesno_yes); break;
                        default: yesNoGroup.clearCheck(); break;
                    }
                } else {
                    yesNoGroup.clearCheck();
                }
                comment.setHint(R.string.comment);
                comment.setText(question.Comment);
                break;
            case ShortText:
            case LongText:
                yesNoGroup.setVisibility(View.GONE);
                multiSelect.setVisibility(View.GONE);
                ratingLayout.setVisibility(View.GONE);
                comment.setVisibility(View.VISIBLE);
                comment.setHint(R.string.answer);
                comment.setText(question.Comment);
                break;
        }
        if (question.Pictures != null && !question.Pictures.isEmpty()) {
            imageGridView.setVisibility(View.VISIBLE);
            // The grid only grows: missing ImageViews are added, extra children left from an
            // earlier question are hidden rather than removed, and the first N are shown and
            // loaded. For example, a grid with 4 children and 2 pictures adds none, hides children
            // 2 and 3, and loads children 0 and 1.
            for (int i = imageGridView.getChildCount(); i < question.Pictures.size(); i++) {
                ImageView ivPicture = new ImageView(context);
                imageGridView.addView(ivPicture);
            }
            for (int i = question.Pictures.size(); i < imageGridView.getChildCount(); i++) {
                View ivPicture = imageGridView.getChildAt(i);
                ivPicture.setVisibility(View.GONE);
            }
            for (int i = 0; i < question.Pictures.size(); i++) {
                ImageView ivPicture = (ImageView) imageGridView.getChildAt(i);
                ivPicture.setVisibility(View.VISIBLE);
                // Each picture entry is a file name resolved with getFileStreamPath in the app's
                // private files directory; the placeholder shows until the image loads, and
                // centerCrop with fit scales it to the view's size.
                Picasso.get().load(context.getFileStreamPath(question.Pictures.get(i))).placeholder(R.drawable.ic_no_image).centerCrop().fit().into(ivPicture);
            }
        } else {
            imageGridView.setVisibility(View.GONE);
        }
    }
}
