/*
 * Parcels SharingOptions with Parceler's IdentityCollection: an identity number first, then
 * FacebookUrl, then SharingAllowed encoded as an int. read reverses this in the same order and
 * caches the instance under its identity. The result is that one object repeated in a parcel is
 * rebuilt as a single instance.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SharingOptions$$Parcelable
    implements Parcelable, ParcelWrapper<com.dranotro.android.utils.backend.content.SharingOptions>
{

    private com.dranotro.android.utils.backend.content.SharingOptions sharingOptions$$0;

    public SharingOptions$$Parcelable(com.dranotro.android.utils.backend.content.SharingOptions sharingOptions$$2) {
        sharingOptions$$0 = sharingOptions$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        // Each top-level write uses its own collection, so identity numbers begin afresh for every
        // parcel.
        write(sharingOptions$$0, parcel$$1, flags, new IdentityCollection());
    }

    public static void write(com.dranotro.android.utils.backend.content.SharingOptions sharingOptions$$1, Parcel parcel$$2, int flags, IdentityCollection identityCollection$$1) {
        int identity$$2 = identityCollection$$1 .getKey(sharingOptions$$1);
        // A repeat reference writes only the number already assigned.
        if (identity$$2  != -1) {
            parcel$$2 .writeInt(identity$$2);
        } else {
            // The identity must precede the fields so read knows a full record follows.
            parcel$$2 .writeInt(identityCollection$$1 .put(sharingOptions$$1));
            parcel$$2 .writeString(sharingOptions$$1.FacebookUrl );
            // The boolean travels as an int: true as 1, false as 0.
            parcel$$2 .writeInt(sharingOptions$$1.SharingAllowed ?1:0);
        }
    }

  
    @Override
    public int describeContents() {
        // 0 means no special objects such as file descriptors are in the parcel.
        return 0;
    }

    @Override
    public com.dranotro.android.utils.backend.content.SharingOptions getParcel() {
        return sharingOptions$$0;
    }

    /**
     * Static CREATOR that Android looks up by name during unparcelling.
     */
    public static final Parcelable.Creator<SharingOptions$$Parcelable> CREATOR = new Parcelable.Creator<SharingOptions$$Parcelable>() {


        @Override
        public com.dranotro.android.utils.backend.content.SharingOptions$$Parcelable createFromParcel(
                Parcel parcel$$3) {
            return new com.dranotro.android.utils.backend.content.SharingOptions$$Parcelable(read(parcel$$3,
                    new IdentityCollection()));
        }

        @Override
        public com.dranotro.android.utils.backend.content.SharingOptions$$Parcelable[] newArray(
                int size) {
            return new com.dranotro.android.utils.backend.content.SharingOptions$$Parcelable[size];
        }

    };

    public static com.dranotro.android.utils.backend.content.SharingOptions read(Parcel parcel$$4, IdentityCollection identityCollection$$2) {
        int identity$$1 = parcel$$4 .readInt();
        // An identity read before returns the cached options instead of reading fields that were
        // never re-sent.
        if (identityCollection$$2 .containsKey(identity$$1)) {
            // A still-reserved entry indicates a reference loop during construction, and reading
            // cannot go on.
            if (identityCollection$$2 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dranotro.android.utils.backend.content.SharingOptions)identityCollection$$2 .get(identity$$1));
        }
        com.dranotro.android.utils.backend.content.SharingOptions sharingOptions$$0;
        int reservation$$0 = identityCollection$$2 .reserve();
        sharingOptions$$0 = new com.dranotro.android.utils.backend.content.SharingOptions();
        // Placing the instance in the collection before reading its fields matches how the other
        // wrappers handle nested back-references.
        identityCollection$$2 .put(reservation$$0, sharingOptions$$0);
        sharingOptions$$0.FacebookUrl = parcel$$4 .readString();
        // Only 1 decodes to true; 0 or any other value gives false.
        sharingOptions$$0.SharingAllowed = parcel$$4 .readInt()==1;
        // Records the finished object under its stream identity.
        identityCollection$$2 .put(identity$$1, sharingOptions$$0);
        return sharingOptions$$0;
    }

}
