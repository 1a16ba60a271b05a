/*
 * Moves a BankInfo through an Android Parcel using Parceler's identity scheme. writeToParcel and
 * CREATOR.createFromParcel each open a fresh IdentityCollection and delegate to the static write
 * and read, which other wrappers can also call with a shared map. write emits an identity key and,
 * the first time an object is seen, its seven fields. read consumes the key and either returns the
 * instance already built for it or constructs a new BankInfo from the fields in the same order.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BankInfo$$Parcelable implements Parcelable, ParcelWrapper<com.dranotro.android.utils.backend.content.BankInfo>
{

    private com.dranotro.android.utils.backend.content.BankInfo bankInfo$$0;

    public BankInfo$$Parcelable(com.dranotro.android.utils.backend.content.BankInfo bankInfo$$2)
    {
        bankInfo$$0 = bankInfo$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        write(bankInfo$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * A repeated object costs one int: only its earlier key is written, so a BankInfo referenced
     * twice is read back as one shared instance.
     */
    public static void write(com.dranotro.android.utils.backend.content.BankInfo bankInfo$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0)
    {
        // getKey gives -1 for an object not yet written with this map, which selects the
        // full-write branch.
        int key$$0 = identityMap$$0.getKey(bankInfo$$1);
        if (key$$0 != -1)
        {
            parcel$$1.writeInt(key$$0);
        }
        else
        {
            parcel$$1.writeInt(identityMap$$0.put(bankInfo$$1));
            // This order is the wire layout: BankName, PaypalAccountName, PayoutType, then the
            // four account strings. read must follow it exactly, or every later value is misread.
            parcel$$1.writeString(bankInfo$$1.BankName);
            parcel$$1.writeString(bankInfo$$1.PaypalAccountName);
            parcel$$1.writeInt(bankInfo$$1.PayoutType);
            parcel$$1.writeString(bankInfo$$1.BankAccountOwnerName);
            parcel$$1.writeString(bankInfo$$1.BankAccountIBAN);
            parcel$$1.writeString(bankInfo$$1.BankAccountNumber);
            parcel$$1.writeString(bankInfo$$1.BankAccountIndex);
        }
    }

    @Override
    public com.dranotro.android.utils.backend.content.BankInfo getParcel()
    {
        return bankInfo$$0;
    }

    public static final Parcelable.Creator<com.dranotro.android.utils.backend.content.BankInfo$$Parcelable> CREATOR = new Parcelable.Creator<com.dranotro.android.utils.backend.content.BankInfo$$Parcelable>()
    {
        @Override
        public com.dranotro.android.utils.backend.content.BankInfo$$Parcelable createFromParcel(Parcel parcel$$2)
        {
            return new com.dranotro.android.utils.backend.content.BankInfo$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public com.dranotro.android.utils.backend.content.BankInfo$$Parcelable[] newArray(int size)
        {
            return new com.dranotro.android.utils.backend.content.BankInfo$$Parcelable[size];
        }
    };

    public static com.dranotro.android.utils.backend.content.BankInfo read(Parcel parcel$$3, IdentityCollection identityMap$$1)
    {
        int key$$1 = parcel$$3.readInt();
        // A known key returns the earlier instance. A key that is still reserved belongs to an
        // unfinished instance, and the read stops with ParcelerRuntimeException.
        if (identityMap$$1.containsKey(key$$1))
        {
            if (identityMap$$1.isReserved(key$$1))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.dranotro.android.utils.backend.content.BankInfo) identityMap$$1.get(key$$1);
        }
        // The new BankInfo is registered under a freshly reserved id before its fields are read,
        // and under the parcel's key once they all are.
        int id$$1 = identityMap$$1.reserve();
        com.dranotro.android.utils.backend.content.BankInfo bankInfo$$3 = new BankInfo();
        identityMap$$1.put(id$$1, bankInfo$$3);
        bankInfo$$3.BankName = parcel$$3.readString();
        bankInfo$$3.PaypalAccountName = parcel$$3.readString();
        bankInfo$$3.PayoutType = parcel$$3.readInt();
        bankInfo$$3.BankAccountOwnerName = parcel$$3.readString();
        bankInfo$$3.BankAccountIBAN = parcel$$3.readString();
        bankInfo$$3.BankAccountNumber = parcel$$3.readString();
        bankInfo$$3.BankAccountIndex = parcel$$3.readString();
        identityMap$$1.put(key$$1, bankInfo$$3);
        return bankInfo$$3;
    }

    @Override
    public int describeContents()
    {
        // 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

}
