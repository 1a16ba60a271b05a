/*
 * Packs a MenuPreorderProduct into an Android Parcel and rebuilds it. Its identity key comes
 * first, followed by Price, Quantity, Id and Name in that fixed order. The static write and read
 * share an IdentityCollection, so the same product referenced twice in one parcel, for example
 * from a response's product array, is sent once and restored as a single instance. writeToParcel
 * and CREATOR.createFromParcel each begin with a fresh collection.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class MenuPreorderProduct$$Parcelable
    implements Parcelable, ParcelWrapper<com.dranotro.android.utils.backend.content.MenuPreorderProduct>
{

    private com.dranotro.android.utils.backend.content.MenuPreorderProduct menuPreorderProduct$$0;
    /**
     * Each createFromParcel uses a new identity collection, so sharing is only kept within one
     * parcel.
     */
    public final static Parcelable.Creator<MenuPreorderProduct$$Parcelable> CREATOR = new Parcelable.Creator<MenuPreorderProduct$$Parcelable>() {


        @Override
        public MenuPreorderProduct$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new MenuPreorderProduct$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
        }

        @Override
        public MenuPreorderProduct$$Parcelable[] newArray(int size) {
            return new MenuPreorderProduct$$Parcelable[size] ;
        }

    }
    ;

    public MenuPreorderProduct$$Parcelable(com.dranotro.android.utils.backend.content.MenuPreorderProduct menuPreorderProduct$$2) {
        menuPreorderProduct$$0 = menuPreorderProduct$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(menuPreorderProduct$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
    }

    /**
     * A key of -1 means the product has not been seen in this parcel yet. read depends on the
     * field order Price, Quantity, Id, Name that follows the key.
     */
    public static void write(com.dranotro.android.utils.backend.content.MenuPreorderProduct menuPreorderProduct$$3, Parcel parcel$$2, int flags, org.parceler.IdentityCollection identity$$0) {
        int identity$$1 = identity$$0.getKey(menuPreorderProduct$$3);
        // For a product already written, only its key is emitted.
        if (identity$$1 != (-1)) {
            parcel$$2 .writeInt(identity$$1);
        } else {
            // The product is registered before its fields are written, so later references to it
            // become keys.
            identity$$1 = identity$$0 .put(menuPreorderProduct$$3);
            parcel$$2 .writeInt(identity$$1);
            parcel$$2 .writeDouble(menuPreorderProduct$$3 .Price);
            
            parcel$$2 .writeInt(menuPreorderProduct$$3 .Quantity);
            
            parcel$$2 .writeLong(menuPreorderProduct$$3 .Id);
            
            parcel$$2 .writeString(menuPreorderProduct$$3 .Name);
            
        }
    }

    @Override
    public com.dranotro.android.utils.backend.content.MenuPreorderProduct getParcel() {
        return menuPreorderProduct$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * If the key is known, the stored product is returned. Otherwise an empty product is created
     * under a reserved key, filled with its four fields in write order, and then stored under the
     * sender's key.
     */
    public static com.dranotro.android.utils.backend.content.MenuPreorderProduct read(Parcel parcel$$4, org.parceler.IdentityCollection identity$$2) {
        com.dranotro.android.utils.backend.content.MenuPreorderProduct menuPreorderProduct$$4;
        int identity$$3 = parcel$$4 .readInt();
        if (identity$$2 .containsKey(identity$$3)) {
            // A key still marked reserved raises an exception instead of returning an unfinished
            // object.
            if (identity$$2 .isReserved(identity$$3)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            menuPreorderProduct$$4 = ((com.dranotro.android.utils.backend.content.MenuPreorderProduct)identity$$2 .get(identity$$3));
        } else {
            int identity$$4 = identity$$2 .reserve();
            com.dranotro.android.utils.backend.content.MenuPreorderProduct menuPreorderProduct$$5 = new com.dranotro.android.utils.backend.content.MenuPreorderProduct();
            menuPreorderProduct$$4 = menuPreorderProduct$$5;
            // Registering the product before reading its fields lets any nested back-reference
            // resolve to this instance.
            identity$$2 .put(identity$$4, menuPreorderProduct$$5);
            double Price = parcel$$4 .readDouble();
            menuPreorderProduct$$5 .Price = Price;
            // These local variables all refer to the same product object, so each assignment fills
            // in a field on it.
            com.dranotro.android.utils.backend.content.MenuPreorderProduct menuPreorderProduct$$1 = menuPreorderProduct$$5;
            int Quantity = parcel$$4 .readInt();
            menuPreorderProduct$$1 .Quantity = Quantity;
            com.dranotro.android.utils.backend.content.MenuPreorderProduct menuPreorderProduct$$2 = menuPreorderProduct$$1;
            long Id = parcel$$4 .readLong();
            menuPreorderProduct$$2 .Id = Id;
            com.dranotro.android.utils.backend.content.MenuPreorderProduct menuPreorderProduct$$0 = menuPreorderProduct$$2;
            java.lang.String Name = parcel$$4 .readString();
            menuPreorderProduct$$0 .Name = Name;
            // Later reads of this key in the same parcel return this instance.
            identity$$2 .put(identity$$3, menuPreorderProduct$$5);
        }
        return menuPreorderProduct$$4;
    }

}
