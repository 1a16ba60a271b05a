/*
 * Writes a MenuCardOption into a Parcel and rebuilds it from one. The instance methods start a
 * fresh IdentityCollection and delegate to the static write and read, which share that collection
 * across a whole object graph. For example, one option written twice with the same collection
 * costs its key, a long and a string the first time and only the key int the second.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel wrapper for MenuCardOption: ProductId, then Name.
 */
public class MenuCardOption$$Parcelable implements Parcelable, ParcelWrapper<MenuCardOption> {

    private MenuCardOption menuCardOption$$0;

    public MenuCardOption$$Parcelable(MenuCardOption menuCardOption$$2) {
        menuCardOption$$0 = menuCardOption$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        write(menuCardOption$$0, parcel$$2, flags, new IdentityCollection());
    }

    /**
     * The leading int is the identity key. A repeated instance is written as the key alone.
     */
    public static void write(MenuCardOption menuCardOption$$3, Parcel parcel$$3, int flags$$1, IdentityCollection __$$4) {
        int __$$5 = __$$4.getKey(menuCardOption$$3);
        // -1 from getKey means not yet written with this collection.
        if (__$$5 != -1) {
            parcel$$3.writeInt(__$$5);
        } else {
            // put assigns the key that read will use to register the rebuilt object.
            __$$5 = __$$4.put(menuCardOption$$3);
            parcel$$3.writeInt(__$$5);
            // read takes the long first and then the string; swapping one side alone would misread
            // both values.
            parcel$$3.writeLong(menuCardOption$$3.ProductId);
            parcel$$3.writeString(menuCardOption$$3.Name);
        }
    }

    @Override
    public MenuCardOption getParcel() {
        return menuCardOption$$0;
    }

    public static final Parcelable.Creator<MenuCardOption$$Parcelable> CREATOR = new Parcelable.Creator<MenuCardOption$$Parcelable>() {

        @Override
        public MenuCardOption$$Parcelable[] newArray(int size) {
            return new MenuCardOption$$Parcelable[size];
        }

        @Override
        public MenuCardOption$$Parcelable createFromParcel(Parcel parcel$$0) {
            // Each parcel is read with its own new collection, matching the one used by
            // writeToParcel.
            return new MenuCardOption$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }
    };

    public static MenuCardOption read(Parcel parcel$$4, IdentityCollection __$$7) {
        int __$$8 = parcel$$4.readInt();
        if (__$$7.containsKey(__$$8)) {
            // A reserved key met again means the object refers back to itself mid-build, which
            // cannot be finished.
            if (__$$7.isReserved(__$$8)) throw new ParcelerRuntimeException(
                "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most"
                    + " likely due to using @ParcelConstructor or @ParcelFactory.");
            // Later references to an already rebuilt option return that same object.
            return (MenuCardOption) __$$7.get(__$$8);
        }
        // Reserve and register before reading fields, so a self-reference is detected as a loop.
        int __$$9 = __$$7.reserve();
        // Built through the no-argument constructor, then filled field by field.
        MenuCardOption menuCardOption$$1 = new MenuCardOption();
        __$$7.put(__$$9, menuCardOption$$1);
        menuCardOption$$1.ProductId = parcel$$4.readLong();
        menuCardOption$$1.Name = parcel$$4.readString();
        // Stored under the key from the parcel so later references resolve to it.
        __$$7.put(__$$8, menuCardOption$$1);
        // Both the reserved key and the stream's key now map to this object.
        return menuCardOption$$1;
    }
}
