/*
 * Lets a KeyValuePair travel through an Android Parcel. Each record carries an int identity key,
 * followed by Value and then Key only when the instance is first seen in the IdentityCollection; a
 * repeat writes just the key. read mirrors this and returns the already-built instance for a known
 * key. CREATOR and writeToParcel start a new collection per top-level operation, and the static
 * methods can share a collection passed in.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class KeyValuePair$$Parcelable
    implements Parcelable, ParcelWrapper<com.dranotro.android.utils.backend.content.KeyValuePair>
{

    private com.dranotro.android.utils.backend.content.KeyValuePair keyValuePair;
    /**
     * Android uses this static CREATOR to recreate the wrapper, with a new IdentityCollection for
     * each createFromParcel.
     */
    public static final Parcelable.Creator<KeyValuePair$$Parcelable> CREATOR = new Parcelable.Creator<com.dranotro.android.utils.backend.content.KeyValuePair$$Parcelable>() {


        public com.dranotro.android.utils.backend.content.KeyValuePair$$Parcelable createFromParcel(Parcel parcel) {
            return new com.dranotro.android.utils.backend.content.KeyValuePair$$Parcelable(com.dranotro.android.utils.backend.content.KeyValuePair$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public com.dranotro.android.utils.backend.content.KeyValuePair$$Parcelable[] newArray(int size) {
            return new com.dranotro.android.utils.backend.content.KeyValuePair$$Parcelable[size] ;
        }

    }
    ;

    public KeyValuePair$$Parcelable(com.dranotro.android.utils.backend.content.KeyValuePair pair) {
        keyValuePair = pair;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(keyValuePair, parcel, flags, new IdentityCollection());
    }

    public static void write(com.dranotro.android.utils.backend.content.KeyValuePair pair, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int key = identityCollection .getKey(pair);
        // -1 means the pair is new to this collection; any other key means it was written before,
        // so only that key is written.
        if (key != -1) {
            parcel .writeInt(key);
        } else {
            key = identityCollection .put(pair);
            parcel .writeInt(key);
            // Value is written before Key, the reverse of their names' usual reading; read must
            // use the same order or the two strings swap.
            parcel .writeString(pair.Value);
            parcel .writeString(pair.Key);
        }
    }

    public int describeContents() {
        return  0;
    }

    public com.dranotro.android.utils.backend.content.KeyValuePair getParcel() {
        return keyValuePair;
    }

    public static com.dranotro.android.utils.backend.content.KeyValuePair read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel .readInt();
        if (identityCollection .containsKey(identity)) {
            // A key still held as a reservation belongs to a pair not yet fully read, and the read
            // is aborted.
            if (identityCollection .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dranotro.android.utils.backend.content.KeyValuePair) identityCollection .get(identity));
        } else {
            // The new pair is placed under the reserved slot before its strings are read, then
            // registered under the key read from the parcel for later back-references.
            int reservation = identityCollection .reserve();
            com.dranotro.android.utils.backend.content.KeyValuePair pair = new com.dranotro.android.utils.backend.content.KeyValuePair();
            identityCollection .put(reservation, pair);
            pair.Value = parcel .readString();
            pair.Key = parcel .readString();
            identityCollection .put(identity, pair);
            return pair;
        }
    }

}
