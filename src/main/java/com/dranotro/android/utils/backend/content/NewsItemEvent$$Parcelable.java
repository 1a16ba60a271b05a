/*
 * Wraps a NewsItemEvent for an Android Parcel, writing an identity key and then its event date and
 * registration link, and reading them back in that order. Sharing one IdentityCollection lets a
 * repeated instance be written once and restored as the same object.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import java_.util.Date$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class NewsItemEvent$$Parcelable implements Parcelable, ParcelWrapper<NewsItemEvent> {

    private NewsItemEvent newsItemEvent$$0;

    public NewsItemEvent$$Parcelable(NewsItemEvent newsItemEvent$$2) {
        newsItemEvent$$0 = newsItemEvent$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        write(newsItemEvent$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(NewsItemEvent newsItemEvent$$3, Parcel parcel$$3, int flags$$1, IdentityCollection __$$4) {
        // -1 from getKey marks an event not yet written in this pass; any other key is written
        // alone as a back-reference.
        int __$$5 = __$$4.getKey(newsItemEvent$$3);
        if (__$$5 != -1) {
            parcel$$3.writeInt(__$$5);
        } else {
            __$$5 = __$$4.put(newsItemEvent$$3);
            parcel$$3.writeInt(__$$5);
            // The date goes through its own wrapper with the same collection, before the string,
            // and read must follow that order.
            Date$$Parcelable.write(newsItemEvent$$3.EventDate, parcel$$3, flags$$1, __$$4);
            parcel$$3.writeString(newsItemEvent$$3.RegistrationUrl);
        }
    }

    @Override
    public NewsItemEvent getParcel() {
        return newsItemEvent$$0;
    }

    public static final Parcelable.Creator<NewsItemEvent$$Parcelable> CREATOR = new Parcelable.Creator<NewsItemEvent$$Parcelable>() {

        @Override
        public NewsItemEvent$$Parcelable[] newArray(int size) {
            return new NewsItemEvent$$Parcelable[size];
        }

        @Override
        public NewsItemEvent$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new NewsItemEvent$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }
    };

    /**
     * Returns the existing instance for a repeated key, throws if that key is only reserved, and
     * otherwise builds a new event from the next values.
     */
    public static NewsItemEvent read(Parcel parcel$$4, IdentityCollection __$$7) {
        int __$$8 = parcel$$4.readInt();
        if (__$$7.containsKey(__$$8)) {
            if (__$$7.isReserved(__$$8)) throw new ParcelerRuntimeException(
                "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most"
                    + " likely due to using @ParcelConstructor or @ParcelFactory.");
            return (NewsItemEvent) __$$7.get(__$$8);
        }
        int __$$9 = __$$7.reserve();
        NewsItemEvent newsItemEvent$$1 = new NewsItemEvent();
        __$$7.put(__$$9, newsItemEvent$$1);
        newsItemEvent$$1.EventDate = Date$$Parcelable.read(parcel$$4, __$$7);
        newsItemEvent$$1.RegistrationUrl = parcel$$4.readString();
        // Registering under the parcel key lets later references to this event resolve to it.
        __$$7.put(__$$8, newsItemEvent$$1);
        return newsItemEvent$$1;
    }
}
