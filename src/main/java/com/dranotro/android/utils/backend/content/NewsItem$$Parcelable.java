/*
 * Moves a NewsItem between an object and an Android Parcel as a Parcelable wrapper. write covers
 * both the fields NewsItem declares and those it inherits from ContentItem, handing dates and the
 * general-news, survey and event details to their own wrappers with the shared IdentityCollection.
 * read mirrors the exact sequence, so the two methods must change together, and an instance met
 * twice in one pass is written once and restored as the same object.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import java_.util.Date$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class NewsItem$$Parcelable implements Parcelable, ParcelWrapper<NewsItem> {

    private NewsItem newsItem$$0;

    public NewsItem$$Parcelable(NewsItem newsItem$$2) {
        newsItem$$0 = newsItem$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        // A new collection per top-level write keeps identity keys scoped to this one parcel
        // operation.
        write(newsItem$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(NewsItem newsItem$$3, Parcel parcel$$3, int flags$$1, IdentityCollection __$$4) {
        int __$$5 = __$$4.getKey(newsItem$$3);
        // A key other than -1 means this item was already written in the current pass, so only its
        // key is emitted.
        if (__$$5 != -1) {
            parcel$$3.writeInt(__$$5);
        } else {
            __$$5 = __$$4.put(newsItem$$3);
            parcel$$3.writeInt(__$$5);
            // Null StoreIds writes -1 in place of a length; the reader turns any negative length
            // back into null.
            if (newsItem$$3.StoreIds == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(newsItem$$3.StoreIds.length);
                // Each id has its own marker, so [7, null] writes the length 2, then 1 and the
                // long 7, then -1.
                for (Long _long$$0 : newsItem$$3.StoreIds) {
                    if (_long$$0 == null) {
                        parcel$$3.writeInt(-1);
                    } else {
                        parcel$$3.writeInt(1);
                        parcel$$3.writeLong(_long$$0);
                    }
                }
            }
            parcel$$3.writeInt(newsItem$$3.ShowPopover ? 1 : 0);
            // Nullable Long fields use the int marker -1 for null, or 1 followed by the long
            // value.
            if (newsItem$$3.CustomId == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeLong(newsItem$$3.CustomId);
            }
            parcel$$3.writeInt(newsItem$$3.IsOpened ? 1 : 0);
            // Dates and detail objects go through their own wrappers with the same collection, so
            // one shared instance is written only once.
            Date$$Parcelable.write(newsItem$$3.SendDate, parcel$$3, flags$$1, __$$4);
            if (newsItem$$3.CustomReferencedItemId == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeLong(newsItem$$3.CustomReferencedItemId);
            }
            parcel$$3.writeInt(newsItem$$3.HideFromFeed ? 1 : 0);
            Date$$Parcelable.write(newsItem$$3.PopoverExpirationDate, parcel$$3, flags$$1, __$$4);
            parcel$$3.writeLong(newsItem$$3.NewsId);
            parcel$$3.writeInt(newsItem$$3.Type);
            parcel$$3.writeString(newsItem$$3.Message);
            NewsItemGeneralNews$$Parcelable.write(newsItem$$3.GeneralNewsDetails, parcel$$3, flags$$1, __$$4);
            NewsItemSurvey$$Parcelable.write(newsItem$$3.SurveyDetails, parcel$$3, flags$$1, __$$4);
            if (newsItem$$3.ReferencedItemId == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeLong(newsItem$$3.ReferencedItemId);
            }
            parcel$$3.writeString(newsItem$$3.Title);
            parcel$$3.writeString(newsItem$$3.PictureUrl);
            NewsItemEvent$$Parcelable.write(newsItem$$3.EventDetails, parcel$$3, flags$$1, __$$4);
        }
    }

    @Override
    public NewsItem getParcel() {
        return newsItem$$0;
    }

    public static final Parcelable.Creator<NewsItem$$Parcelable> CREATOR = new Parcelable.Creator<NewsItem$$Parcelable>() {

        @Override
        public NewsItem$$Parcelable[] newArray(int size) {
            return new NewsItem$$Parcelable[size];
        }

        @Override
        public NewsItem$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new NewsItem$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }
    };

    /**
     * Reads a NewsItem in exactly the order write produced; a repeated key returns the instance
     * already built in this pass.
     */
    public static NewsItem read(Parcel parcel$$4, IdentityCollection __$$7) {
        int __$$8 = parcel$$4.readInt();
        if (__$$7.containsKey(__$$8)) {
            // Finding the key still reserved means this object is being built further up the read,
            // so the method throws rather than return an unfinished instance.
            if (__$$7.isReserved(__$$8)) throw new ParcelerRuntimeException(
                "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most"
                    + " likely due to using @ParcelConstructor or @ParcelFactory.");
            return (NewsItem) __$$7.get(__$$8);
        }
        // The empty item is registered in a reserved slot before any nested read runs, and only
        // becomes reachable by the parcel key at the end.
        int __$$9 = __$$7.reserve();
        NewsItem newsItem$$1 = new NewsItem();
        __$$7.put(__$$9, newsItem$$1);
        int n = parcel$$4.readInt();
        Long[] _longs$$0;
        if (n < 0) {
            _longs$$0 = null;
        } else {
            _longs$$0 = new Long[n];
            for (int i = 0; i < n; i++) {
                // The marker is read before the value, so a null entry consumes one int and a
                // present one an int and a long.
                _longs$$0[i] = parcel$$4.readInt() < 0 ? null : parcel$$4.readLong();
            }
        }
        newsItem$$1.StoreIds = _longs$$0;
        // Only 1 maps back to true; write emits 1 or 0.
        newsItem$$1.ShowPopover = parcel$$4.readInt() == 1;
        newsItem$$1.CustomId = parcel$$4.readInt() < 0 ? null : parcel$$4.readLong();
        newsItem$$1.IsOpened = parcel$$4.readInt() == 1;
        newsItem$$1.SendDate = Date$$Parcelable.read(parcel$$4, __$$7);
        newsItem$$1.CustomReferencedItemId =
            parcel$$4.readInt() < 0 ? null : parcel$$4.readLong();
        newsItem$$1.HideFromFeed = parcel$$4.readInt() == 1;
        newsItem$$1.PopoverExpirationDate = Date$$Parcelable.read(parcel$$4, __$$7);
        newsItem$$1.NewsId = parcel$$4.readLong();
        newsItem$$1.Type = parcel$$4.readInt();
        newsItem$$1.Message = parcel$$4.readString();
        newsItem$$1.GeneralNewsDetails = NewsItemGeneralNews$$Parcelable.read(parcel$$4, __$$7);
        newsItem$$1.SurveyDetails = NewsItemSurvey$$Parcelable.read(parcel$$4, __$$7);
        newsItem$$1.ReferencedItemId = parcel$$4.readInt() < 0 ? null : parcel$$4.readLong();
        newsItem$$1.Title = parcel$$4.readString();
        newsItem$$1.PictureUrl = parcel$$4.readString();
        newsItem$$1.EventDetails = NewsItemEvent$$Parcelable.read(parcel$$4, __$$7);
        // Storing under the key read first lets later back-references to this item in the parcel
        // resolve to this object.
        __$$7.put(__$$8, newsItem$$1);
        return newsItem$$1;
    }
}
