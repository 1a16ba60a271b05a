/*
 * Packs a MenuPreorder into an Android Parcel and rebuilds it on the other side, writing and
 * reading its fields in one fixed order. The static write and read pass along an
 * IdentityCollection that gives each object seen an integer key, so a repeated reference is sent
 * as just its key and comes back as the same instance. writeToParcel and CREATOR.createFromParcel
 * each start a fresh collection, while nested LocalTime and IdNamePair values go to their own
 * wrappers with the same collection. read must consume fields in exactly the order write produced
 * them, so any change to one must be mirrored in the other.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;
import org.threeten.bp.LocalTime$$Parcelable;

public class MenuPreorder$$Parcelable
    implements Parcelable, ParcelWrapper<com.dranotro.android.utils.backend.content.MenuPreorder>
{

    private com.dranotro.android.utils.backend.content.MenuPreorder menuPreorder$$0;
    /**
     * Each createFromParcel starts a new identity collection, so shared references are restored
     * only within a single parcel.
     */
    public final static Parcelable.Creator<MenuPreorder$$Parcelable> CREATOR = new Parcelable.Creator<MenuPreorder$$Parcelable>() {


        @Override
        public MenuPreorder$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new MenuPreorder$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
        }

        @Override
        public MenuPreorder$$Parcelable[] newArray(int size) {
            return new MenuPreorder$$Parcelable[size] ;
        }

    }
    ;

    /**
     * Keeps the given reference as is; getParcel hands back this same object.
     */
    public MenuPreorder$$Parcelable(com.dranotro.android.utils.backend.content.MenuPreorder menuPreorder$$2) {
        menuPreorder$$0 = menuPreorder$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(menuPreorder$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
    }

    /**
     * After the key, the field order is Till, IsReoccuringAllowed, Mode, CategoryIds,
     * DeliveryLocations, DaysToPreorder, From, MaxQuantity, BaseUrl, DaysUntilPreorder, and read
     * below follows the same sequence.
     */
    public static void write(com.dranotro.android.utils.backend.content.MenuPreorder menuPreorder$$3, Parcel parcel$$2, int flags, org.parceler.IdentityCollection identity$$0) {
        int identity$$1 = identity$$0.getKey(menuPreorder$$3);
        // A key other than -1 means this object was already written into this parcel, so only its
        // key goes out and the reader resolves it to the earlier instance.
        if (identity$$1 != (-1)) {
            parcel$$2 .writeInt(identity$$1);
        } else {
            // The object is registered before its fields are written, so a nested value that
            // points back to it is written as a key instead of recursing.
            identity$$1 = identity$$0 .put(menuPreorder$$3);
            parcel$$2 .writeInt(identity$$1);
            LocalTime$$Parcelable.write(menuPreorder$$3 .Till, parcel$$2, flags, identity$$0);
            
            // The boolean travels as an int, and read treats only 1 as true.
            parcel$$2 .writeInt((menuPreorder$$3 .IsReoccuringAllowed) ? 1 : 0);
            parcel$$2 .writeInt(menuPreorder$$3 .Mode);
            
            // A length of -1 marks a null list, unlike an empty list, which writes 0. Each element
            // then carries its own marker, -1 for null or 1 followed by the value, so [5, null] is
            // written as 2, 1, 5, -1.
            if (menuPreorder$$3 .CategoryIds == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(menuPreorder$$3 .CategoryIds .size());
                for (java.lang.Long long$$0 : menuPreorder$$3 .CategoryIds) {
                    if (long$$0 == null) {
                        parcel$$2 .writeInt(-1);
                    } else {
                        parcel$$2 .writeInt(1);
                        parcel$$2 .writeLong(long$$0);
                    }
                }
            }
            // Arrays use the same scheme: -1 for null, otherwise the length followed by each
            // element, written with the shared identity collection.
            if (menuPreorder$$3 .DeliveryLocations == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(menuPreorder$$3 .DeliveryLocations .length);
                for (com.dranotro.android.utils.backend.content.IdNamePair idNamePair$$2 : menuPreorder$$3 .DeliveryLocations) {
                    IdNamePair$$Parcelable.write(idNamePair$$2, parcel$$2, flags, identity$$0);
                }
            }
            parcel$$2 .writeInt(menuPreorder$$3 .DaysToPreorder);
            
            LocalTime$$Parcelable.write(menuPreorder$$3 .From, parcel$$2, flags, identity$$0);
            
            parcel$$2 .writeInt(menuPreorder$$3 .MaxQuantity);
            
            parcel$$2 .writeString(menuPreorder$$3 .BaseUrl);
            
            parcel$$2 .writeInt(menuPreorder$$3 .DaysUntilPreorder);
            
        }
    }

    @Override
    public com.dranotro.android.utils.backend.content.MenuPreorder getParcel() {
        return menuPreorder$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * If the key is already known, the existing instance is returned. Otherwise a slot is
     * reserved, an empty MenuPreorder is created and registered, its fields are filled in write
     * order, and finally it is stored under the key read from the parcel.
     */
    public static com.dranotro.android.utils.backend.content.MenuPreorder read(Parcel parcel$$4, org.parceler.IdentityCollection identity$$2) {
        com.dranotro.android.utils.backend.content.MenuPreorder menuPreorder$$4;
        int identity$$3 = parcel$$4 .readInt();
        if (identity$$2 .containsKey(identity$$3)) {
            // A key that is still marked reserved stops deserialization with an exception instead
            // of returning a half-built object.
            if (identity$$2 .isReserved(identity$$3)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            menuPreorder$$4 = ((com.dranotro.android.utils.backend.content.MenuPreorder)identity$$2 .get(identity$$3));
        } else {
            int identity$$4 = identity$$2 .reserve();
            com.dranotro.android.utils.backend.content.MenuPreorder menuPreorder$$5 = new com.dranotro.android.utils.backend.content.MenuPreorder();
            menuPreorder$$4 = menuPreorder$$5;
            // Registering the empty instance before reading its fields lets nested reads that
            // refer back to it receive this same object.
            identity$$2 .put(identity$$4, menuPreorder$$5);
            org.threeten.bp.LocalTime Till = LocalTime$$Parcelable.read(parcel$$4, identity$$2);
            menuPreorder$$5 .Till = Till;
            boolean IsReoccuringAllowed = parcel$$4 .readInt() == 1;
            menuPreorder$$5 .IsReoccuringAllowed = IsReoccuringAllowed;
            int Mode = parcel$$4 .readInt();
            menuPreorder$$5 .Mode = Mode;
            java.util.List<java.lang.Long> CategoryIds;
            // A negative size restores null, while zero gives an empty list.
            int size$$0 = parcel$$4 .readInt();
            if (size$$0 < 0) {
                CategoryIds = null;
            } else {
                CategoryIds = new ArrayList<Long>(size$$0);
                for (int i$$1 = 0; i$$1 < size$$0; i$$1++) {
                    java.lang.Long long$$2;
                    // A negative marker means a null element; otherwise a long follows and is
                    // read.
                    if (parcel$$4 .readInt() < 0) {
                        long$$2 = null;
                    } else {
                        long$$2 = parcel$$4 .readLong();
                    }
                    CategoryIds .add(long$$2);
                }
            }
            menuPreorder$$5 .CategoryIds = CategoryIds;
            com.dranotro.android.utils.backend.content.IdNamePair[] DeliveryLocations;
            int size$$1 = parcel$$4 .readInt();
            if (size$$1 < 0) {
                DeliveryLocations = null;
            } else {
                DeliveryLocations = new com.dranotro.android.utils.backend.content.IdNamePair[size$$1];
                for (int i$$2 = 0; i$$2 < DeliveryLocations .length; i$$2++) {
                    com.dranotro.android.utils.backend.content.IdNamePair idNamePair$$3 = null;
                    idNamePair$$3 = IdNamePair$$Parcelable.read(parcel$$4, identity$$2);
                    DeliveryLocations [i$$2] = idNamePair$$3;
                }
            }
            menuPreorder$$5 .DeliveryLocations = DeliveryLocations;
            int DaysToPreorder = parcel$$4 .readInt();
            menuPreorder$$5 .DaysToPreorder = DaysToPreorder;
            org.threeten.bp.LocalTime From = LocalTime$$Parcelable.read(parcel$$4, identity$$2);
            menuPreorder$$5 .From = From;
            int MaxQuantity = parcel$$4 .readInt();
            menuPreorder$$5 .MaxQuantity = MaxQuantity;
            java.lang.String BaseUrl = parcel$$4 .readString();
            menuPreorder$$5 .BaseUrl = BaseUrl;
            int DaysUntilPreorder = parcel$$4 .readInt();
            menuPreorder$$5 .DaysUntilPreorder = DaysUntilPreorder;
            // Storing the instance under the sender's key lets later references with that key
            // resolve to it.
            identity$$2 .put(identity$$3, menuPreorder$$5);
        }
        return menuPreorder$$4;
    }

}
