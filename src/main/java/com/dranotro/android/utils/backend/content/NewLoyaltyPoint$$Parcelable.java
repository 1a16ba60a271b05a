/*
 * Carries a NewLoyaltyPoint through an Android Parcel as a Parcelable wrapper. write emits an
 * identity key and then, the first time the instance is seen, its counts, level data, transaction
 * volumes, cashback, optional rebate and progress-bar flag. read consumes the same values in the
 * same order and rebuilds the object, returning an already built instance when the key repeats.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class NewLoyaltyPoint$$Parcelable implements Parcelable, ParcelWrapper<NewLoyaltyPoint> {

    private NewLoyaltyPoint newLoyaltyPoint$$0;

    public NewLoyaltyPoint$$Parcelable(NewLoyaltyPoint newLoyaltyPoint$$2) {
        newLoyaltyPoint$$0 = newLoyaltyPoint$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        // Each top-level write starts its own identity collection, so repeated-instance detection
        // is limited to this call.
        write(newLoyaltyPoint$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(NewLoyaltyPoint newLoyaltyPoint$$3, Parcel parcel$$3, int flags$$1, IdentityCollection __$$4) {
        int __$$5 = __$$4.getKey(newLoyaltyPoint$$3);
        if (__$$5 != -1) {
            parcel$$3.writeInt(__$$5);
        } else {
            __$$5 = __$$4.put(newLoyaltyPoint$$3);
            parcel$$3.writeInt(__$$5);
            parcel$$3.writeInt(newLoyaltyPoint$$3.NewPoints);
            parcel$$3.writeInt(newLoyaltyPoint$$3.LevelEntryMark);
            // A null volume array is written as length -1; an empty one as 0 with no doubles after
            // it.
            if (newLoyaltyPoint$$3.RecentTransactionVolumes == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(newLoyaltyPoint$$3.RecentTransactionVolumes.length);
                for (double _double$$0 : newLoyaltyPoint$$3.RecentTransactionVolumes) {
                    parcel$$3.writeDouble(_double$$0);
                }
            }
            parcel$$3.writeString(newLoyaltyPoint$$3.LevelName);
            parcel$$3.writeInt(newLoyaltyPoint$$3.SpecialType);
            parcel$$3.writeDouble(newLoyaltyPoint$$3.RedeemedCashback);
            // The boxed rebate is prefixed by a marker: -1 alone for null, or 1 followed by the
            // double, so 12.5 writes the int 1 then the double 12.5.
            if (newLoyaltyPoint$$3.RebateInPercent == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeDouble(newLoyaltyPoint$$3.RebateInPercent);
            }
            parcel$$3.writeInt(newLoyaltyPoint$$3.TotalCollectedPoints);
            // The boolean travels as an int, 1 for true and 0 for false, and read treats only 1 as
            // true.
            parcel$$3.writeInt(newLoyaltyPoint$$3.UseProgressBar ? 1 : 0);
        }
    }

    @Override
    public NewLoyaltyPoint getParcel() {
        return newLoyaltyPoint$$0;
    }

    public static final Parcelable.Creator<NewLoyaltyPoint$$Parcelable> CREATOR = new Parcelable.Creator<NewLoyaltyPoint$$Parcelable>() {

        @Override
        public NewLoyaltyPoint$$Parcelable[] newArray(int size) {
            return new NewLoyaltyPoint$$Parcelable[size];
        }

        @Override
        public NewLoyaltyPoint$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new NewLoyaltyPoint$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }
    };

    /**
     * Order here must match write exactly, since the parcel holds only raw values with no field
     * names.
     */
    public static NewLoyaltyPoint read(Parcel parcel$$4, IdentityCollection __$$7) {
        int __$$8 = parcel$$4.readInt();
        if (__$$7.containsKey(__$$8)) {
            // A key that is known but only reserved signals an instance loop and aborts
            // deserialization with an exception.
            if (__$$7.isReserved(__$$8)) throw new ParcelerRuntimeException(
                "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most"
                    + " likely due to using @ParcelConstructor or @ParcelFactory.");
            return (NewLoyaltyPoint) __$$7.get(__$$8);
        }
        // The empty object occupies a reserved slot while its fields are read, then is stored
        // under the parcel's key at the end.
        int __$$9 = __$$7.reserve();
        NewLoyaltyPoint newLoyaltyPoint$$1 = new NewLoyaltyPoint();
        __$$7.put(__$$9, newLoyaltyPoint$$1);
        newLoyaltyPoint$$1.NewPoints = parcel$$4.readInt();
        newLoyaltyPoint$$1.LevelEntryMark = parcel$$4.readInt();
        int n = parcel$$4.readInt();
        double[] _doubles$$0;
        if (n < 0) {
            _doubles$$0 = null;
        } else {
            _doubles$$0 = new double[n];
            for (int i = 0; i < n; i++) {
                _doubles$$0[i] = parcel$$4.readDouble();
            }
        }
        newLoyaltyPoint$$1.RecentTransactionVolumes = _doubles$$0;
        newLoyaltyPoint$$1.LevelName = parcel$$4.readString();
        newLoyaltyPoint$$1.SpecialType = parcel$$4.readInt();
        newLoyaltyPoint$$1.RedeemedCashback = parcel$$4.readDouble();
        // The marker int is consumed first; only a non-negative marker causes a double to be read,
        // keeping later fields aligned.
        newLoyaltyPoint$$1.RebateInPercent =
            parcel$$4.readInt() < 0 ? null : parcel$$4.readDouble();
        newLoyaltyPoint$$1.TotalCollectedPoints = parcel$$4.readInt();
        newLoyaltyPoint$$1.UseProgressBar = parcel$$4.readInt() == 1;
        __$$7.put(__$$8, newLoyaltyPoint$$1);
        return newLoyaltyPoint$$1;
    }
}
