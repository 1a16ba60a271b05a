/*
 * Writes a CustomOption into a Parcel and rebuilds it while keeping object identity. An
 * IdentityCollection maps each instance to an int key, so an instance met twice in one write is
 * stored once and comes back as the same object on read. CREATOR rebuilds the wrapper through
 * read, and getParcel hands out the wrapped option.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel wrapper for CustomOption. write and read share one field order, and both must change
 * together.
 */
public class CustomOption$$Parcelable implements Parcelable, ParcelWrapper<CustomOption> {

    private CustomOption customOption$$0;

    public CustomOption$$Parcelable(CustomOption customOption$$2) {
        customOption$$0 = customOption$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        write(customOption$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(CustomOption customOption$$3, Parcel parcel$$3, int flags$$1, IdentityCollection __$$4) {
        // getKey gives -1 for an unseen instance. An instance already seen writes only its key; a
        // new one gets a fresh key followed by its four fields.
        int __$$5 = __$$4.getKey(customOption$$3);
        if (__$$5 != -1) {
            parcel$$3.writeInt(__$$5);
        } else {
            __$$5 = __$$4.put(customOption$$3);
            parcel$$3.writeInt(__$$5);
            parcel$$3.writeString(customOption$$3.Text);
            parcel$$3.writeLong(customOption$$3.Id);
            // Booleans are written as ints. Read treats only 1 as true.
            parcel$$3.writeInt(customOption$$3.RequiresComment ? 1 : 0);
            parcel$$3.writeInt(customOption$$3.RequiresPicture ? 1 : 0);
        }
    }

    @Override
    public CustomOption getParcel() {
        return customOption$$0;
    }

    public static final Parcelable.Creator<CustomOption$$Parcelable> CREATOR = new Parcelable.Creator<CustomOption$$Parcelable>() {

        @Override
        public CustomOption$$Parcelable[] newArray(int size) {
            return new CustomOption$$Parcelable[size];
        }

        @Override
        public CustomOption$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new CustomOption$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }
    };

    public static CustomOption read(Parcel parcel$$4, IdentityCollection __$$7) {
        // The leading int is the key that write put first.
        int __$$8 = parcel$$4.readInt();
        // A known key points to an instance already read from this parcel. A key that is still
        // only reserved belongs to an unfinished instance, so reading stops with
        // ParcelerRuntimeException.
        if (__$$7.containsKey(__$$8)) {
            if (__$$7.isReserved(__$$8)) throw new ParcelerRuntimeException(
                "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most"
                    + " likely due to using @ParcelConstructor or @ParcelFactory.");
            return (CustomOption) __$$7.get(__$$8);
        }
        // The new object is registered before its fields are read, then stored again under the key
        // from the parcel, so later references to that key return this same instance.
        int __$$9 = __$$7.reserve();
        CustomOption customOption$$1 = new CustomOption();
        __$$7.put(__$$9, customOption$$1);
        customOption$$1.Text = parcel$$4.readString();
        customOption$$1.Id = parcel$$4.readLong();
        customOption$$1.RequiresComment = parcel$$4.readInt() == 1;
        customOption$$1.RequiresPicture = parcel$$4.readInt() == 1;
        __$$7.put(__$$8, customOption$$1);
        return customOption$$1;
    }
}
