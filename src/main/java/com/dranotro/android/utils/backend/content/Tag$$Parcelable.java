/*
 * Serializes a Tag into an Android Parcel and rebuilds it, so a Tag can travel in Bundles and
 * Intents through Parceler's ParcelWrapper. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and hand off to the static write and read methods. Those two methods must
 * keep the same field order: identity key, Order, TagIds, PictureUrl, Id, Name. The
 * IdentityCollection lets a Tag already written in the same pass be written again as only its key,
 * and read returns the earlier instance when it sees that key.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Tag$$Parcelable implements Parcelable, ParcelWrapper<Tag> {
    /**
     * The wrapped instance; getParcel returns it unchanged.
     */
    private Tag tag;

    public Tag$$Parcelable(Tag inputTag) {
        tag = inputTag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(tag, parcel, flags, new IdentityCollection());
    }

    public static void write(Tag tag, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey returns -1 for a Tag not yet written in this pass; for a known Tag only its key
        // is written, and read resolves that key to the instance built earlier.
        int identity = identityCollection.getKey(tag);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityCollection.put(tag));
        // Order is a nullable Integer, so a flag comes first: -1 means null, and 1 is followed by
        // the value. read treats any negative flag as null.
        if (tag.Order == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(tag.Order.intValue());
        }
        // The array length also marks null: -1 means null, 0 means an empty array, and {5, 7} is
        // written as 2, 5, 7.
        if (tag.TagIds == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(tag.TagIds.length);
            for (long writeLong : tag.TagIds) {
                parcel.writeLong(writeLong);
            }
        }
        parcel.writeString(tag.PictureUrl);
        parcel.writeLong(tag.Id);
        parcel.writeString(tag.Name);
    }

    @Override
    public Tag getParcel() {
        return this.tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Tag read(Parcel parcel, IdentityCollection identityCollection) {
        Integer num;
        int identity = parcel.readInt();
        // A known key returns the instance already built. A key that is reserved but not yet
        // filled means that object is still being read, so reading cannot continue.
        if (identityCollection.containsKey(identity)) {
            if (!identityCollection.isReserved(identity)) {
                return (Tag) identityCollection.get(identity);
            }
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        // The reserved slot is filled with the new object before its fields are read, so any
        // nested reference to it during the read finds it.
        int index = identityCollection.reserve();
        Tag object = new Tag();
        identityCollection.put(index, object);
        if (parcel.readInt() < 0) {
            num = null;
        } else {
            num = Integer.valueOf(parcel.readInt());
        }
        object.Order = num;
        int length = parcel.readInt();
        long[] jArr = null;
        if (length >= 0) {
            jArr = new long[length];
            for (int i = 0; i < length; i++) {
                jArr[i] = parcel.readLong();
            }
        }
        object.TagIds = jArr;
        object.PictureUrl = parcel.readString();
        object.Id = parcel.readLong();
        object.Name = parcel.readString();

        // The object is also registered under the key read from the parcel, so later
        // back-references that carry that key return this same instance.
        identityCollection.put(identity, object);
        return object;
    }

    /**
     * Android uses this to unwrap the parcel, and it always starts a new IdentityCollection for
     * each top-level read.
     */
    public static final Creator<Tag$$Parcelable> CREATOR = new Creator<Tag$$Parcelable>() {
        @Override
        public Tag$$Parcelable createFromParcel(Parcel parcel) {
            return new Tag$$Parcelable(Tag$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Tag$$Parcelable[] newArray(int size) {
            return new Tag$$Parcelable[size];
        }
    };
}
