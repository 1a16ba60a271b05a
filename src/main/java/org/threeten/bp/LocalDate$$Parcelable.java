package org.threeten.bp;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranotro.android.utils.parceler.LocalDateConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LocalDate$$Parcelable implements Parcelable, ParcelWrapper<LocalDate> {
    private LocalDate localDate;

    public LocalDate$$Parcelable(LocalDate inputLocalDate) {
        localDate = inputLocalDate;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(localDate, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes the identity key first. Null has key 0, and an instance already written to this
     * parcel is written again as its key only. Otherwise the value follows through the converter.
     */
    public static void write(LocalDate localDate, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int identity = identityCollection.getKey(localDate);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityCollection.put(localDate));
        new LocalDateConverter().toParcel(localDate, parcel);
    }

    @Override
    public LocalDate getParcel() {
        return this.localDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads what write() emits: a known key returns the instance read before (or null for key 0),
     * a new key is followed by the converter's value.
     */
    public static LocalDate read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (!identityCollection.isReserved(identity)) {
                return (LocalDate) identityCollection.get(identity);
            }
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        int index = identityCollection.reserve();
        LocalDate object = new LocalDateConverter().fromParcel(parcel);
        identityCollection.put(index, object);

        // Stores the value under the written key so later references to that key return this same
        // instance.
        identityCollection.put(identity, object);
        return object;
    }

    public static final Creator<LocalDate$$Parcelable> CREATOR = new Creator<LocalDate$$Parcelable>() {
        @Override
        public LocalDate$$Parcelable createFromParcel(Parcel parcel) {
            return new LocalDate$$Parcelable(LocalDate$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public LocalDate$$Parcelable[] newArray(int size) {
            return new LocalDate$$Parcelable[size];
        }
    };
}
