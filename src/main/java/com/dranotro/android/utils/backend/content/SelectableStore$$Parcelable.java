/*
 * Carries a SelectableStore through an Android Parcel using Parceler's IdentityCollection. write
 * sends an identity number and then the fields in the order Lng, Id, Lat, Distance, Name, which is
 * not their declaration order. read must take them in exactly that order. Survey$$Parcelable calls
 * the static write and read with its own collection, so a store shared by several parents is
 * written once and read back as one instance.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SelectableStore$$Parcelable
    implements Parcelable, ParcelWrapper<com.dranotro.android.utils.backend.content.SelectableStore>
{

    private com.dranotro.android.utils.backend.content.SelectableStore selectableStore$$0;

    public SelectableStore$$Parcelable(com.dranotro.android.utils.backend.content.SelectableStore selectableStore$$2) {
        selectableStore$$0 = selectableStore$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        // Starting a fresh collection here keeps identities local to a parcel that holds only this
        // store.
        write(selectableStore$$0, parcel$$1, flags, new IdentityCollection());
    }

    public static void write(com.dranotro.android.utils.backend.content.SelectableStore selectableStore$$1, Parcel parcel$$2, int flags, IdentityCollection identityCollection$$1) {
        int identity$$2 = identityCollection$$1 .getKey(selectableStore$$1);
        // A store already in the collection is written as its number only.
        if (identity$$2  != -1) {
            parcel$$2 .writeInt(identity$$2);
        } else {
            // The new identity leads the record; read consumes this int before any field.
            parcel$$2 .writeInt(identityCollection$$1 .put(selectableStore$$1));
            // Lng is written before Id and Lat; this order is the wire layout, and read must stay
            // in step with it field by field.
            parcel$$2 .writeDouble(selectableStore$$1.Lng );
            parcel$$2 .writeLong(selectableStore$$1.Id );
            parcel$$2 .writeDouble(selectableStore$$1.Lat );
            parcel$$2 .writeDouble(selectableStore$$1.Distance );
            parcel$$2 .writeString(selectableStore$$1.Name );
        }
    }

  
    @Override
    public int describeContents() {
        // Returns 0 because nothing here needs special handling such as file descriptors.
        return 0;
    }

    @Override
    public com.dranotro.android.utils.backend.content.SelectableStore getParcel() {
        return selectableStore$$0;
    }

    /**
     * Android requires this static CREATOR to recreate the wrapper from a parcel.
     */
    public static final Parcelable.Creator<SelectableStore$$Parcelable> CREATOR = new Parcelable.Creator<SelectableStore$$Parcelable>() {


        @Override
        public com.dranotro.android.utils.backend.content.SelectableStore$$Parcelable createFromParcel(
                Parcel parcel$$3) {
            // The fresh IdentityCollection matches the one used by writeToParcel, so the numbers
            // correspond.
            return new com.dranotro.android.utils.backend.content.SelectableStore$$Parcelable(read(parcel$$3,
                    new IdentityCollection()));
        }

        @Override
        public com.dranotro.android.utils.backend.content.SelectableStore$$Parcelable[] newArray(
                int size) {
            return new com.dranotro.android.utils.backend.content.SelectableStore$$Parcelable[size];
        }

    };

    public static com.dranotro.android.utils.backend.content.SelectableStore read(Parcel parcel$$4, IdentityCollection identityCollection$$2) {
        int identity$$1 = parcel$$4 .readInt();
        // A known identity returns the earlier instance, because no fields follow it in the
        // stream.
        if (identityCollection$$2 .containsKey(identity$$1)) {
            // A reserved slot means the object is still being built when it is referenced again,
            // so deserialization aborts.
            if (identityCollection$$2 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dranotro.android.utils.backend.content.SelectableStore)identityCollection$$2 .get(identity$$1));
        }
        com.dranotro.android.utils.backend.content.SelectableStore selectableStore$$0;
        int reservation$$0 = identityCollection$$2 .reserve();
        selectableStore$$0 = new com.dranotro.android.utils.backend.content.SelectableStore();
        // Registering the empty store first follows the shared protocol, which lets
        // back-references find it.
        identityCollection$$2 .put(reservation$$0, selectableStore$$0);
        // Reads the fields in write's order: Lng, Id, Lat, Distance, Name.
        selectableStore$$0.Lng = parcel$$4 .readDouble();
        selectableStore$$0.Id = parcel$$4 .readLong();
        selectableStore$$0.Lat = parcel$$4 .readDouble();
        selectableStore$$0.Distance = parcel$$4 .readDouble();
        selectableStore$$0.Name = parcel$$4 .readString();
        // Binds the stream identity to the finished store for repeats later in the parcel.
        identityCollection$$2 .put(identity$$1, selectableStore$$0);
        return selectableStore$$0;
    }

}
