/*
 * Writes a RedeemedCoupon into an Android Parcel and reads it back, using Parceler's
 * IdentityCollection to number the objects. The first time an object is seen, write sends a new
 * identity followed by Description, TriggeredBy and RedeemedCashback. A repeat sends only its
 * identity. read consumes the fields in that same order and caches each object it builds, so
 * repeats resolve to one instance.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RedeemedCoupon$$Parcelable
    implements Parcelable, ParcelWrapper<com.dranotro.android.utils.backend.content.RedeemedCoupon>
{

    private com.dranotro.android.utils.backend.content.RedeemedCoupon redeemedCoupon$$0;

    public RedeemedCoupon$$Parcelable(com.dranotro.android.utils.backend.content.RedeemedCoupon redeemedCoupon$$2) {
        redeemedCoupon$$0 = redeemedCoupon$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        // A new collection per top-level write keeps the numbering local to this parcel.
        write(redeemedCoupon$$0, parcel$$1, flags, new IdentityCollection());
    }

    public static void write(com.dranotro.android.utils.backend.content.RedeemedCoupon redeemedCoupon$$1, Parcel parcel$$2, int flags, IdentityCollection identityCollection$$1) {
        int identity$$2 = identityCollection$$1 .getKey(redeemedCoupon$$1);
        // A known object is written as its number alone, and read maps that number back to the
        // cached instance.
        if (identity$$2  != -1) {
            parcel$$2 .writeInt(identity$$2);
        } else {
            // The identity int comes first because read uses it to decide whether any fields
            // follow.
            parcel$$2 .writeInt(identityCollection$$1 .put(redeemedCoupon$$1));
            parcel$$2 .writeString(redeemedCoupon$$1.Description );
            parcel$$2 .writeString(redeemedCoupon$$1.TriggeredBy );
            // The last field written, so read must also take RedeemedCashback last, as a double.
            parcel$$2 .writeDouble(redeemedCoupon$$1.RedeemedCashback );
        }
    }

  
    @Override
    public int describeContents() {
        // 0 tells Android the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public com.dranotro.android.utils.backend.content.RedeemedCoupon getParcel() {
        return redeemedCoupon$$0;
    }

    /**
     * Static CREATOR that Android calls by name to unparcel this wrapper.
     */
    public static final Parcelable.Creator<RedeemedCoupon$$Parcelable> CREATOR = new Parcelable.Creator<RedeemedCoupon$$Parcelable>() {


        @Override
        public com.dranotro.android.utils.backend.content.RedeemedCoupon$$Parcelable createFromParcel(
                Parcel parcel$$3) {
            return new com.dranotro.android.utils.backend.content.RedeemedCoupon$$Parcelable(read(parcel$$3,
                    new IdentityCollection()));
        }

        @Override
        public com.dranotro.android.utils.backend.content.RedeemedCoupon$$Parcelable[] newArray(
                int size) {
            return new com.dranotro.android.utils.backend.content.RedeemedCoupon$$Parcelable[size];
        }

    };

    public static com.dranotro.android.utils.backend.content.RedeemedCoupon read(Parcel parcel$$4, IdentityCollection identityCollection$$2) {
        int identity$$1 = parcel$$4 .readInt();
        // A repeated identity means write sent no fields, so the cached coupon is returned.
        if (identityCollection$$2 .containsKey(identity$$1)) {
            // A still-reserved identity signals a self-reference during construction, which cannot
            // be resolved.
            if (identityCollection$$2 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dranotro.android.utils.backend.content.RedeemedCoupon)identityCollection$$2 .get(identity$$1));
        }
        com.dranotro.android.utils.backend.content.RedeemedCoupon redeemedCoupon$$0;
        int reservation$$0 = identityCollection$$2 .reserve();
        redeemedCoupon$$0 = new com.dranotro.android.utils.backend.content.RedeemedCoupon();
        // Registered before its fields are read, matching the layout used by the other wrappers
        // that share the collection.
        identityCollection$$2 .put(reservation$$0, redeemedCoupon$$0);
        redeemedCoupon$$0.Description = parcel$$4 .readString();
        redeemedCoupon$$0.TriggeredBy = parcel$$4 .readString();
        redeemedCoupon$$0.RedeemedCashback = parcel$$4 .readDouble();
        // Maps the stream identity to the built coupon for any later reference in the same parcel.
        identityCollection$$2 .put(identity$$1, redeemedCoupon$$0);
        return redeemedCoupon$$0;
    }

}
