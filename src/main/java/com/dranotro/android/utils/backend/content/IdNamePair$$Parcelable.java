/*
 * Lets an IdNamePair travel through an Android Parcel. Each record starts with an int identity
 * key; Id and Name follow only the first time an instance is seen in the IdentityCollection.
 * Reading reverses this and hands back the instance already built when a key repeats.
 * createFromParcel and writeToParcel each start a fresh collection, while the static write and
 * read can be given an outer one so that shared instances stay shared.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class IdNamePair$$Parcelable
    implements Parcelable, ParcelWrapper<com.dranotro.android.utils.backend.content.IdNamePair>
{

    private com.dranotro.android.utils.backend.content.IdNamePair idNamePair;
    /**
     * Android looks up this static CREATOR to rebuild the wrapper, and each createFromParcel call
     * reads with its own new IdentityCollection.
     */
    public static final Parcelable.Creator<IdNamePair$$Parcelable> CREATOR = new Parcelable.Creator<com.dranotro.android.utils.backend.content.IdNamePair$$Parcelable>() {


        public com.dranotro.android.utils.backend.content.IdNamePair$$Parcelable createFromParcel(Parcel parcel) {
            return new com.dranotro.android.utils.backend.content.IdNamePair$$Parcelable(com.dranotro.android.utils.backend.content.IdNamePair$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public com.dranotro.android.utils.backend.content.IdNamePair$$Parcelable[] newArray(int size) {
            return new com.dranotro.android.utils.backend.content.IdNamePair$$Parcelable[size] ;
        }

    }
    ;

    public IdNamePair$$Parcelable(com.dranotro.android.utils.backend.content.IdNamePair pair) {
        idNamePair = pair;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(idNamePair, parcel, flags, new IdentityCollection());
    }

    public static void write(com.dranotro.android.utils.backend.content.IdNamePair pair, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey returns -1 for a pair not yet written into this collection; for example, the same
        // pair written twice emits key, Id, Name the first time and only the key the second time.
        int key = identityCollection .getKey(pair);
        if (key != -1) {
            parcel .writeInt(key);
        } else {
            key = identityCollection .put(pair);
            parcel .writeInt(key);
            // This order must match read: Id as a long, then Name as a string.
            parcel .writeLong(pair.Id);
            parcel .writeString(pair.Name);
        }
    }

    public int describeContents() {
        return  0;
    }

    public com.dranotro.android.utils.backend.content.IdNamePair getParcel() {
        return idNamePair;
    }

    public static com.dranotro.android.utils.backend.content.IdNamePair read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel .readInt();
        if (identityCollection .containsKey(identity)) {
            // A key that is still only reserved refers to an object whose own read has not
            // finished, and the code aborts with an exception.
            if (identityCollection .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dranotro.android.utils.backend.content.IdNamePair) identityCollection .get(identity));
        } else {
            // The new pair is placed under a reserved slot before its fields are read, then stored
            // under the key taken from the parcel, so later records carrying that key return this
            // same instance.
            int reservation = identityCollection .reserve();
            com.dranotro.android.utils.backend.content.IdNamePair pair = new com.dranotro.android.utils.backend.content.IdNamePair();
            identityCollection .put(reservation, pair);
            pair.Id = parcel .readLong();
            pair.Name = parcel .readString();
            identityCollection .put(identity, pair);
            return pair;
        }
    }

}
