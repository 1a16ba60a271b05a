package org.threeten.bp;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranotro.android.utils.parceler.LocalTimeConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LocalTime$$Parcelable implements Parcelable, ParcelWrapper<LocalTime> {
    private LocalTime localTime;

    public LocalTime$$Parcelable(LocalTime inputLocalTime) {
        localTime = inputLocalTime;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(localTime, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes the identity key first. Null has key 0, and an instance already written to this
     * parcel is written again as its key only. Otherwise the value follows through the converter.
     */
    public static void write(LocalTime localTime, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int identity = identityCollection.getKey(localTime);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityCollection.put(localTime));
        new LocalTimeConverter().toParcel(localTime, parcel);
    }

    @Override
    public LocalTime getParcel() {
        return this.localTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads what write() emits: a known key returns the instance read before (or null for key 0),
     * a new key is followed by the converter's value.
     */
    public static LocalTime read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (!identityCollection.isReserved(identity)) {
                return (LocalTime) identityCollection.get(identity);
            }
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        int index = identityCollection.reserve();
        LocalTime object = new LocalTimeConverter().fromParcel(parcel);
        identityCollection.put(index, object);

        // Stores the value under the written key so later references to that key return this same
        // instance.
        identityCollection.put(identity, object);
        return object;
    }

    public static final Creator<LocalTime$$Parcelable> CREATOR = new Creator<LocalTime$$Parcelable>() {
        @Override
        public LocalTime$$Parcelable createFromParcel(Parcel parcel) {
            return new LocalTime$$Parcelable(LocalTime$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public LocalTime$$Parcelable[] newArray(int size) {
            return new LocalTime$$Parcelable[size];
        }
    };
}
