/*
 * Wraps a NewsItemGeneralNews for an Android Parcel: write emits an identity key and, for an
 * instance not seen before in the collection, its link URL then link text, and read restores them
 * in that order. A fresh IdentityCollection per top-level call scopes key sharing to one parcel
 * operation.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class NewsItemGeneralNews$$Parcelable implements Parcelable, ParcelWrapper<NewsItemGeneralNews> {

    private NewsItemGeneralNews newsItemGeneralNews$$0;

    public NewsItemGeneralNews$$Parcelable(NewsItemGeneralNews newsItemGeneralNews$$2) {
        newsItemGeneralNews$$0 = newsItemGeneralNews$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        write(newsItemGeneralNews$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(NewsItemGeneralNews newsItemGeneralNews$$3, Parcel parcel$$3, int flags$$1, IdentityCollection __$$4) {
        int __$$5 = __$$4.getKey(newsItemGeneralNews$$3);
        // Any key other than -1 means the object was already written, so only that key is emitted.
        if (__$$5 != -1) {
            parcel$$3.writeInt(__$$5);
        } else {
            __$$5 = __$$4.put(newsItemGeneralNews$$3);
            parcel$$3.writeInt(__$$5);
            // The URL is written before the text, the reverse of the field declaration order; read
            // depends on this write order, not on the class layout.
            parcel$$3.writeString(newsItemGeneralNews$$3.LinkUrl);
            parcel$$3.writeString(newsItemGeneralNews$$3.LinkText);
        }
    }

    @Override
    public NewsItemGeneralNews getParcel() {
        return newsItemGeneralNews$$0;
    }

    public static final Parcelable.Creator<NewsItemGeneralNews$$Parcelable> CREATOR = new Parcelable.Creator<NewsItemGeneralNews$$Parcelable>() {

        @Override
        public NewsItemGeneralNews$$Parcelable[] newArray(int size) {
            return new NewsItemGeneralNews$$Parcelable[size];
        }

        @Override
        public NewsItemGeneralNews$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new NewsItemGeneralNews$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }
    };

    /**
     * A repeated key returns the instance built earlier in this read; a key that is still only
     * reserved aborts with an exception.
     */
    public static NewsItemGeneralNews read(Parcel parcel$$4, IdentityCollection __$$7) {
        int __$$8 = parcel$$4.readInt();
        if (__$$7.containsKey(__$$8)) {
            if (__$$7.isReserved(__$$8)) throw new ParcelerRuntimeException(
                "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most"
                    + " likely due to using @ParcelConstructor or @ParcelFactory.");
            return (NewsItemGeneralNews) __$$7.get(__$$8);
        }
        // The new empty object holds a reserved slot while its strings are read, then is stored
        // under the parcel key.
        int __$$9 = __$$7.reserve();
        NewsItemGeneralNews newsItemGeneralNews$$1 = new NewsItemGeneralNews();
        __$$7.put(__$$9, newsItemGeneralNews$$1);
        newsItemGeneralNews$$1.LinkUrl = parcel$$4.readString();
        newsItemGeneralNews$$1.LinkText = parcel$$4.readString();
        __$$7.put(__$$8, newsItemGeneralNews$$1);
        return newsItemGeneralNews$$1;
    }
}
