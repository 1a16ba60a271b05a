/*
 * Lets an Info travel through an Android Parcel. Every record begins with an int identity key, and
 * Message, Title and PictureUrl follow only when the instance is new to the IdentityCollection;
 * otherwise the key alone marks a repeat. read consumes the same sequence and returns the stored
 * instance for a repeated key. Top-level parcel operations each use a fresh collection, while the
 * static methods accept one from outside.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Info$$Parcelable
    implements Parcelable, ParcelWrapper<com.dranotro.android.utils.backend.content.Info>
{

    private com.dranotro.android.utils.backend.content.Info wrappedInfo;
    /**
     * Android rebuilds the wrapper through this static CREATOR, and every createFromParcel call
     * uses a new IdentityCollection.
     */
    public static final Parcelable.Creator<Info$$Parcelable> CREATOR = new Parcelable.Creator<com.dranotro.android.utils.backend.content.Info$$Parcelable>() {


        public com.dranotro.android.utils.backend.content.Info$$Parcelable createFromParcel(Parcel parcel) {
            return new com.dranotro.android.utils.backend.content.Info$$Parcelable(com.dranotro.android.utils.backend.content.Info$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public com.dranotro.android.utils.backend.content.Info$$Parcelable[] newArray(int size) {
            return new com.dranotro.android.utils.backend.content.Info$$Parcelable[size] ;
        }

    }
    ;

    public Info$$Parcelable(com.dranotro.android.utils.backend.content.Info info) {
        wrappedInfo = info;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(wrappedInfo, parcel, flags, new IdentityCollection());
    }

    public static void write(com.dranotro.android.utils.backend.content.Info info, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int key = identityCollection .getKey(info);
        // Anything other than -1 means this Info was already written into this collection, so only
        // its key is emitted and the three strings are not repeated.
        if (key != -1) {
            parcel .writeInt(key);
        } else {
            key = identityCollection .put(info);
            parcel .writeInt(key);
            // The three strings go out as Message, Title, PictureUrl, and read takes them back in
            // exactly this order.
            parcel .writeString(info.Message);
            parcel .writeString(info.Title);
            parcel .writeString(info.PictureUrl);
        }
    }

    public int describeContents() {
        return  0;
    }

    public com.dranotro.android.utils.backend.content.Info getParcel() {
        return wrappedInfo;
    }

    public static com.dranotro.android.utils.backend.content.Info read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel .readInt();
        if (identityCollection .containsKey(identity)) {
            // A still-reserved key points to an Info whose own read has not completed, and
            // deserialization stops with an exception.
            if (identityCollection .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dranotro.android.utils.backend.content.Info) identityCollection .get(identity));
        } else {
            // The fresh Info is put under a reserved slot before its strings are read, and only
            // afterwards under the parcel's key, so later repeats of that key resolve to it.
            int reservation = identityCollection .reserve();
            com.dranotro.android.utils.backend.content.Info info = new com.dranotro.android.utils.backend.content.Info();
            identityCollection .put(reservation, info);
            info.Message = parcel .readString();
            info.Title = parcel .readString();
            info.PictureUrl = parcel .readString();
            identityCollection .put(identity, info);
            return info;
        }
    }

}
