package com.dranotro.android.utils.backend.content;

import org.parceler.Parcel;

@Parcel
public class FeedbackOptions {
    /**
     * Shown once, instead of sending, when the answers contain bad feedback.
     */
    public String BadFeedbackComment;
    /**
     * Replaces the default thank-you text when not empty.
     */
    public String ThankForRatingText;
}
