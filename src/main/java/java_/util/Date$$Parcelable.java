package java_.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranotro.android.utils.parceler.DateConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Date$$Parcelable implements Parcelable, ParcelWrapper<java.util.Date> {
    private java.util.Date date;

    public Date$$Parcelable(java.util.Date inputDate) {
        date = inputDate;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(date, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes the identity key first. Null has key 0, and an instance already written to this
     * parcel is written again as its key only. Otherwise the value follows through the converter.
     */
    public static void write(java.util.Date date, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int identity = identityCollection.getKey(date);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityCollection.put(date));
        new DateConverter().toParcel(date, parcel);
    }

    @Override
    public java.util.Date getParcel() {
        return this.date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads what write() emits: a known key returns the instance read before (or null for key 0),
     * a new key is followed by the converter's value.
     */
    public static java.util.Date read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (!identityCollection.isReserved(identity)) {
                return (java.util.Date) identityCollection.get(identity);
            }
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        int index = identityCollection.reserve();
        java.util.Date object = new DateConverter().fromParcel(parcel);
        identityCollection.put(index, object);

        // Stores the value under the written key so later references to that key return this same
        // instance.
        identityCollection.put(identity, object);
        return object;
    }

    public static final Creator<Date$$Parcelable> CREATOR = new Creator<Date$$Parcelable>() {
        @Override
        public Date$$Parcelable createFromParcel(Parcel parcel) {
            return new Date$$Parcelable(Date$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Date$$Parcelable[] newArray(int size) {
            return new Date$$Parcelable[size];
        }
    };
}
