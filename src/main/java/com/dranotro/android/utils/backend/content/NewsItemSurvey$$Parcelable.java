/*
 * Writes a NewsItemSurvey into a Parcel and rebuilds it from one. writeToParcel and CREATOR wrap
 * the static write and read, each with a new IdentityCollection, while callers that pass one
 * collection through a larger graph get each instance written once. The stream is the identity key
 * followed by the two strings, and write and read must keep the same order.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel wrapper for NewsItemSurvey. Name is written and read before IconUrl.
 */
public class NewsItemSurvey$$Parcelable implements Parcelable, ParcelWrapper<NewsItemSurvey> {

    private NewsItemSurvey newsItemSurvey$$0;

    public NewsItemSurvey$$Parcelable(NewsItemSurvey newsItemSurvey$$2) {
        newsItemSurvey$$0 = newsItemSurvey$$2;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        // A fresh collection, so keys in this parcel do not depend on earlier writes.
        write(newsItemSurvey$$0, parcel$$2, flags, new IdentityCollection());
    }

    /**
     * The leading int is the identity key. A repeated instance is written as the key alone.
     */
    public static void write(NewsItemSurvey newsItemSurvey$$3, Parcel parcel$$3, int flags$$1, IdentityCollection __$$4) {
        // Any value other than -1 is the key under which this instance was written before.
        int __$$5 = __$$4.getKey(newsItemSurvey$$3);
        if (__$$5 != -1) {
            // A repeat costs one int instead of the key plus two strings.
            parcel$$3.writeInt(__$$5);
        } else {
            // The new key must precede the fields, because read takes the key first.
            __$$5 = __$$4.put(newsItemSurvey$$3);
            parcel$$3.writeInt(__$$5);
            parcel$$3.writeString(newsItemSurvey$$3.Name);
            // IconUrl may be null; the Parcel string methods carry null through.
            parcel$$3.writeString(newsItemSurvey$$3.IconUrl);
        }
    }

    @Override
    public NewsItemSurvey getParcel() {
        return newsItemSurvey$$0;
    }

    public static final Parcelable.Creator<NewsItemSurvey$$Parcelable> CREATOR = new Parcelable.Creator<NewsItemSurvey$$Parcelable>() {

        @Override
        public NewsItemSurvey$$Parcelable[] newArray(int size) {
            return new NewsItemSurvey$$Parcelable[size];
        }

        @Override
        public NewsItemSurvey$$Parcelable createFromParcel(Parcel parcel$$0) {
            // Reads with a new collection, so only keys from this parcel can match.
            return new NewsItemSurvey$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }
    };

    public static NewsItemSurvey read(Parcel parcel$$4, IdentityCollection __$$7) {
        int __$$8 = parcel$$4.readInt();
        // A known key is either a finished object to return or, if still reserved, a loop.
        if (__$$7.containsKey(__$$8)) {
            if (__$$7.isReserved(__$$8)) throw new ParcelerRuntimeException(
                "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most"
                    + " likely due to using @ParcelConstructor or @ParcelFactory.");
            return (NewsItemSurvey) __$$7.get(__$$8);
        }
        // Reserve and register before reading fields, so a self-reference is detected as a loop.
        int __$$9 = __$$7.reserve();
        // Created empty and filled in the order write used.
        NewsItemSurvey newsItemSurvey$$1 = new NewsItemSurvey();
        __$$7.put(__$$9, newsItemSurvey$$1);
        newsItemSurvey$$1.Name = parcel$$4.readString();
        newsItemSurvey$$1.IconUrl = parcel$$4.readString();
        // Stored under the key from the parcel so later references resolve to it.
        __$$7.put(__$$8, newsItemSurvey$$1);
        // Registered under the stream's key, so later repeats of that key return this object.
        return newsItemSurvey$$1;
    }
}
