/*
 * Moves a CO2Info through an Android Parcel: after an identity key, its single int Value is the
 * only payload. writeToParcel and CREATOR.createFromParcel start fresh IdentityCollection maps and
 * call the static write and read. Those also accept a map shared with other wrappers, so a
 * repeated CO2Info is written once and read back as one shared object.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CO2Info$$Parcelable implements Parcelable, ParcelWrapper<com.dranotro.android.utils.backend.content.CO2Info>
{

    private com.dranotro.android.utils.backend.content.CO2Info cO2Info$$0;

    public CO2Info$$Parcelable(com.dranotro.android.utils.backend.content.CO2Info cO2Info$$2)
    {
        cO2Info$$0 = cO2Info$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        write(cO2Info$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Writes either a back-reference key or a new key followed by Value, depending on whether the
     * map has seen this object.
     */
    public static void write(com.dranotro.android.utils.backend.content.CO2Info cO2Info$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0)
    {
        // getKey gives -1 for an object not yet written with this map; any other key means only
        // that key is written.
        int key$$0 = identityMap$$0.getKey(cO2Info$$1);
        if (key$$0 != -1)
        {
            parcel$$1.writeInt(key$$0);
        }
        else
        {
            // put assigns the new key that read will later take as its first int.
            parcel$$1.writeInt(identityMap$$0.put(cO2Info$$1));
            parcel$$1.writeInt(cO2Info$$1.Value);
        }
    }

    @Override
    public com.dranotro.android.utils.backend.content.CO2Info getParcel()
    {
        return cO2Info$$0;
    }

    public static final Parcelable.Creator<com.dranotro.android.utils.backend.content.CO2Info$$Parcelable> CREATOR = new Parcelable.Creator<com.dranotro.android.utils.backend.content.CO2Info$$Parcelable>()
    {
        @Override
        public com.dranotro.android.utils.backend.content.CO2Info$$Parcelable createFromParcel(Parcel parcel$$2)
        {
            return new com.dranotro.android.utils.backend.content.CO2Info$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public com.dranotro.android.utils.backend.content.CO2Info$$Parcelable[] newArray(int size)
        {
            return new com.dranotro.android.utils.backend.content.CO2Info$$Parcelable[size];
        }
    };

    /**
     * Mirrors write: reads the key, then either reuses the earlier instance or builds one and
     * reads its Value.
     */
    public static com.dranotro.android.utils.backend.content.CO2Info read(Parcel parcel$$3, IdentityCollection identityMap$$1)
    {
        int key$$1 = parcel$$3.readInt();
        // Known key: return the earlier instance, unless it is still reserved, in which case
        // ParcelerRuntimeException ends the read.
        if (identityMap$$1.containsKey(key$$1))
        {
            if (identityMap$$1.isReserved(key$$1))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.dranotro.android.utils.backend.content.CO2Info) identityMap$$1.get(key$$1);
        }
        // The empty CO2Info is registered under a reserved id before Value is read; the final put
        // files it under the key taken from the parcel.
        int id$$1 = identityMap$$1.reserve();
        com.dranotro.android.utils.backend.content.CO2Info cO2Info$$3 = new CO2Info();
        identityMap$$1.put(id$$1, cO2Info$$3);
        cO2Info$$3.Value = parcel$$3.readInt();
        identityMap$$1.put(key$$1, cO2Info$$3);
        return cO2Info$$3;
    }

    @Override
    public int describeContents()
    {
        // 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

}
