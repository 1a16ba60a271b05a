/*
 * Packs a MenuPreorderResponse into an Android Parcel and rebuilds it, writing the identity key
 * and then MenuCardName, Products, StoreId, Id, DeliveryLocation, SubmissionDate, EditableUntil
 * and PreorderDate in that order. Products are written by MenuPreorderProduct$$Parcelable, and the
 * two Date fields and the LocalDate go to their own wrappers, all sharing one IdentityCollection.
 * Because of this, a product that appears twice in the array is sent once and restored as a single
 * instance. writeToParcel and CREATOR.createFromParcel each start a fresh collection.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import java_.util.Date$$Parcelable;

import org.parceler.ParcelWrapper;
import org.threeten.bp.LocalDate$$Parcelable;

public class MenuPreorderResponse$$Parcelable
    implements Parcelable, ParcelWrapper<com.dranotro.android.utils.backend.content.MenuPreorderResponse>
{

    private com.dranotro.android.utils.backend.content.MenuPreorderResponse menuPreorderResponse$$0;
    /**
     * Each createFromParcel starts a new identity collection, so references are only shared within
     * one parcel.
     */
    public final static Parcelable.Creator<MenuPreorderResponse$$Parcelable> CREATOR = new Parcelable.Creator<MenuPreorderResponse$$Parcelable>() {


        @Override
        public MenuPreorderResponse$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new MenuPreorderResponse$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
        }

        @Override
        public MenuPreorderResponse$$Parcelable[] newArray(int size) {
            return new MenuPreorderResponse$$Parcelable[size] ;
        }

    }
    ;

    public MenuPreorderResponse$$Parcelable(com.dranotro.android.utils.backend.content.MenuPreorderResponse menuPreorderResponse$$2) {
        menuPreorderResponse$$0 = menuPreorderResponse$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(menuPreorderResponse$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
    }

    /**
     * A key of -1 means the response is new to this parcel, so its fields are written after the
     * key. read has to match this order field by field.
     */
    public static void write(com.dranotro.android.utils.backend.content.MenuPreorderResponse menuPreorderResponse$$3, Parcel parcel$$2, int flags, org.parceler.IdentityCollection identity$$0) {
        int identity$$1 = identity$$0.getKey(menuPreorderResponse$$3);
        // For a response already written, only its key is sent.
        if (identity$$1 != (-1)) {
            parcel$$2 .writeInt(identity$$1);
        } else {
            // The response is registered before its fields are written, so any nested
            // back-reference to it is written as a key.
            identity$$1 = identity$$0 .put(menuPreorderResponse$$3);
            parcel$$2 .writeInt(identity$$1);
            parcel$$2 .writeString(menuPreorderResponse$$3 .MenuCardName);
            
            // -1 marks a null Products array, while 0 marks an empty one. Otherwise the length
            // comes first and then each product, passed with the shared identity collection.
            if (menuPreorderResponse$$3 .Products == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(menuPreorderResponse$$3 .Products .length);
                for (com.dranotro.android.utils.backend.content.MenuPreorderProduct menuPreorderProduct$$2 : menuPreorderResponse$$3 .Products) {
                    MenuPreorderProduct$$Parcelable.write(menuPreorderProduct$$2, parcel$$2, flags, identity$$0);
                }
            }
            parcel$$2 .writeLong(menuPreorderResponse$$3 .StoreId);
            
            parcel$$2 .writeLong(menuPreorderResponse$$3 .Id);
            
            parcel$$2 .writeString(menuPreorderResponse$$3 .DeliveryLocation);
            
            // The two Date fields use the same identity collection, so one Date object held in
            // both fields would be written once and the second field would carry only its key.
            Date$$Parcelable.write(menuPreorderResponse$$3 .SubmissionDate, parcel$$2, flags, identity$$0);
            
            Date$$Parcelable.write(menuPreorderResponse$$3 .EditableUntil, parcel$$2, flags, identity$$0);
            
            LocalDate$$Parcelable.write(menuPreorderResponse$$3 .PreorderDate, parcel$$2, flags, identity$$0);
            
        }
    }

    @Override
    public com.dranotro.android.utils.backend.content.MenuPreorderResponse getParcel() {
        return menuPreorderResponse$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * If the key is known, the stored response is returned. Otherwise an empty response is created
     * under a reserved key and filled in write order, then stored under the sender's key.
     */
    public static com.dranotro.android.utils.backend.content.MenuPreorderResponse read(Parcel parcel$$4, org.parceler.IdentityCollection identity$$2) {
        com.dranotro.android.utils.backend.content.MenuPreorderResponse menuPreorderResponse$$4;
        int identity$$3 = parcel$$4 .readInt();
        if (identity$$2 .containsKey(identity$$3)) {
            // A key still marked reserved stops deserialization with an exception instead of
            // returning an unfinished object.
            if (identity$$2 .isReserved(identity$$3)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            menuPreorderResponse$$4 = ((com.dranotro.android.utils.backend.content.MenuPreorderResponse)identity$$2 .get(identity$$3));
        } else {
            int identity$$4 = identity$$2 .reserve();
            com.dranotro.android.utils.backend.content.MenuPreorderResponse menuPreorderResponse$$5 = new com.dranotro.android.utils.backend.content.MenuPreorderResponse();
            menuPreorderResponse$$4 = menuPreorderResponse$$5;
            // Registering the empty response before reading its fields lets nested reads that
            // refer back to it get this instance.
            identity$$2 .put(identity$$4, menuPreorderResponse$$5);
            java.lang.String MenuCardName = parcel$$4 .readString();
            menuPreorderResponse$$5 .MenuCardName = MenuCardName;
            com.dranotro.android.utils.backend.content.MenuPreorderProduct[] Products;
            int size$$0 = parcel$$4 .readInt();
            // A negative size restores null, while zero gives an empty array.
            if (size$$0 < 0) {
                Products = null;
            } else {
                Products = new com.dranotro.android.utils.backend.content.MenuPreorderProduct[size$$0];
                for (int i$$1 = 0; i$$1 < Products .length; i$$1++) {
                    com.dranotro.android.utils.backend.content.MenuPreorderProduct menuPreorderProduct$$3 = null;
                    // A product whose key was already read resolves to the earlier instance, so
                    // repeated entries share one object.
                    menuPreorderProduct$$3 = MenuPreorderProduct$$Parcelable.read(parcel$$4, identity$$2);
                    Products [i$$1] = menuPreorderProduct$$3;
                }
            }
            menuPreorderResponse$$5 .Products = Products;
            long StoreId = parcel$$4 .readLong();
            menuPreorderResponse$$5 .StoreId = StoreId;
            long Id = parcel$$4 .readLong();
            menuPreorderResponse$$5 .Id = Id;
            java.lang.String DeliveryLocation = parcel$$4 .readString();
            menuPreorderResponse$$5 .DeliveryLocation = DeliveryLocation;
            java.util.Date SubmissionDate = Date$$Parcelable.read(parcel$$4, identity$$2);
            menuPreorderResponse$$5 .SubmissionDate = SubmissionDate;
            java.util.Date EditableUntil = Date$$Parcelable.read(parcel$$4, identity$$2);
            menuPreorderResponse$$5 .EditableUntil = EditableUntil;
            menuPreorderResponse$$5 .PreorderDate = LocalDate$$Parcelable.read(parcel$$4, identity$$2);
            // Later references with this key in the same parcel resolve to this response.
            identity$$2 .put(identity$$3, menuPreorderResponse$$5);
        }
        return menuPreorderResponse$$4;
    }

}
