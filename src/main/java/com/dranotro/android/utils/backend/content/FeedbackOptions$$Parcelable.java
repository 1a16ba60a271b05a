/*
 * Writes a FeedbackOptions into a Parcel and rebuilds it from one. writeToParcel and CREATOR each
 * start a fresh IdentityCollection and hand off to the static write and read. Those two can also
 * be called with a shared collection, so one instance met twice in a larger graph is written once
 * and read back as a single object.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel wrapper for FeedbackOptions. ThankForRatingText is written and read before
 * BadFeedbackComment.
 */
public class FeedbackOptions$$Parcelable implements Parcelable, ParcelWrapper<FeedbackOptions> {

    private FeedbackOptions feedbackOptions$$0;

    public FeedbackOptions$$Parcelable(FeedbackOptions feedbackOptions$$2) {
        feedbackOptions$$0 = feedbackOptions$$2;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        // A new collection per top-level write, so keys restart for each parcel.
        write(feedbackOptions$$0, parcel$$2, flags, new IdentityCollection());
    }

    /**
     * The leading int is the identity key. A repeated instance is written as the key alone.
     */
    public static void write(FeedbackOptions feedbackOptions$$3, Parcel parcel$$3, int flags$$1, IdentityCollection __$$4) {
        // A key other than -1 means this instance was already written with this collection.
        int __$$5 = __$$4.getKey(feedbackOptions$$3);
        if (__$$5 != -1) {
            parcel$$3.writeInt(__$$5);
        } else {
            // First visit: the new key goes out before the strings, and read expects it there.
            __$$5 = __$$4.put(feedbackOptions$$3);
            parcel$$3.writeInt(__$$5);
            parcel$$3.writeString(feedbackOptions$$3.ThankForRatingText);
            // Either string may be null; writeString and readString carry null through unchanged.
            parcel$$3.writeString(feedbackOptions$$3.BadFeedbackComment);
        }
    }

    @Override
    public FeedbackOptions getParcel() {
        return feedbackOptions$$0;
    }

    public static final Parcelable.Creator<FeedbackOptions$$Parcelable> CREATOR = new Parcelable.Creator<FeedbackOptions$$Parcelable>() {

        @Override
        public FeedbackOptions$$Parcelable[] newArray(int size) {
            return new FeedbackOptions$$Parcelable[size];
        }

        @Override
        public FeedbackOptions$$Parcelable createFromParcel(Parcel parcel$$0) {
            // The creator always reads with a new collection, so keys from other parcels never
            // match.
            return new FeedbackOptions$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }
    };

    public static FeedbackOptions read(Parcel parcel$$4, IdentityCollection __$$7) {
        int __$$8 = parcel$$4.readInt();
        // A known key means this read has already built or started the object; a reserved key
        // means it is still being built.
        if (__$$7.containsKey(__$$8)) {
            if (__$$7.isReserved(__$$8)) throw new ParcelerRuntimeException(
                "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most"
                    + " likely due to using @ParcelConstructor or @ParcelFactory.");
            // Returns the same instance, so references that were shared before writing stay
            // shared.
            return (FeedbackOptions) __$$7.get(__$$8);
        }
        // Reserve and register before reading fields, so a self-reference is detected as a loop.
        int __$$9 = __$$7.reserve();
        FeedbackOptions feedbackOptions$$1 = new FeedbackOptions();
        __$$7.put(__$$9, feedbackOptions$$1);
        // The order here must match write, or the two texts come back swapped.
        feedbackOptions$$1.ThankForRatingText = parcel$$4.readString();
        feedbackOptions$$1.BadFeedbackComment = parcel$$4.readString();
        // Stored under the key from the parcel so later references resolve to it.
        __$$7.put(__$$8, feedbackOptions$$1);
        return feedbackOptions$$1;
    }
}
