/*
 * Turns a PaymentProvider into Parcel data and back under an identity key, the same scheme
 * PaymentOptions$$Parcelable uses for its providers. write puts the key first and, for a new
 * instance, Identifier, Name, IconUrl, the pair count and each KeyValuePair record. read takes
 * them in that same order. The KeyValuePair records are written and read with the caller's
 * IdentityCollection, so identity is kept across the whole parcel and not just inside one
 * provider.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel wrapper for PaymentProvider. The RecipientIdentification pairs go through
 * KeyValuePair$$Parcelable with the same identity map.
 */
public class PaymentProvider$$Parcelable implements Parcelable, ParcelWrapper<PaymentProvider> {

    /**
     * The wrapped provider, from the constructor or from read.
     */
    private PaymentProvider paymentProvider$$0;

    public PaymentProvider$$Parcelable(PaymentProvider paymentProvider$$2) {
        paymentProvider$$0 = paymentProvider$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        // Used only when a provider is parcelled alone; nested providers arrive through the static
        // write with the caller's map.
        write(paymentProvider$$0, parcel$$2, flags, new IdentityCollection());
    }

    /**
     * The leading int is the identity key. A repeated instance is written as the key alone.
     */
    public static void write(PaymentProvider paymentProvider$$3, Parcel parcel$$3, int flags$$1, IdentityCollection __$$4) {
        // The code treats -1 as a provider not yet written into this parcel; any other key is
        // written by itself.
        int __$$5 = __$$4.getKey(paymentProvider$$3);
        if (__$$5 != -1) {
            parcel$$3.writeInt(__$$5);
        } else {
            __$$5 = __$$4.put(paymentProvider$$3);
            parcel$$3.writeInt(__$$5);
            // This order must match read field for field, or Name and IconUrl would take each
            // other's values.
            parcel$$3.writeInt(paymentProvider$$3.Identifier);
            parcel$$3.writeString(paymentProvider$$3.Name);
            parcel$$3.writeString(paymentProvider$$3.IconUrl);
            // A count of -1 marks a null list, while 0 marks an empty one.
            if (paymentProvider$$3.RecipientIdentification == null) {
                parcel$$3.writeInt(-1);
            } else {
                // For example, a list holding one "ClientId" pair writes 1 and then that pair's
                // record.
                parcel$$3.writeInt(paymentProvider$$3.RecipientIdentification.size());
                for (KeyValuePair keyValuePair$$0 : paymentProvider$$3.RecipientIdentification) {
                    KeyValuePair$$Parcelable.write(keyValuePair$$0, parcel$$3, flags$$1, __$$4);
                }
            }
        }
    }

    @Override
    public PaymentProvider getParcel() {
        // The same object as the one in the constructor or the one read built; no copy is made.
        return paymentProvider$$0;
    }

    public static final Parcelable.Creator<PaymentProvider$$Parcelable> CREATOR = new Parcelable.Creator<PaymentProvider$$Parcelable>() {

        @Override
        public PaymentProvider$$Parcelable[] newArray(int size) {
            return new PaymentProvider$$Parcelable[size];
        }

        @Override
        public PaymentProvider$$Parcelable createFromParcel(Parcel parcel$$0) {
            // Reads a top-level provider with a new identity map.
            return new PaymentProvider$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }
    };

    public static PaymentProvider read(Parcel parcel$$4, IdentityCollection __$$7) {
        // A key seen earlier in this parcel returns the same object, so two options sharing a
        // provider get one instance.
        int __$$8 = parcel$$4.readInt();
        if (__$$7.containsKey(__$$8)) {
            if (__$$7.isReserved(__$$8)) throw new ParcelerRuntimeException(
                "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most"
                    + " likely due to using @ParcelConstructor or @ParcelFactory.");
            return (PaymentProvider) __$$7.get(__$$8);
        }
        // Reserve and register before reading fields, so a self-reference is detected as a loop.
        int __$$9 = __$$7.reserve();
        PaymentProvider paymentProvider$$1 = new PaymentProvider();
        __$$7.put(__$$9, paymentProvider$$1);
        paymentProvider$$1.Identifier = parcel$$4.readInt();
        paymentProvider$$1.Name = parcel$$4.readString();
        paymentProvider$$1.IconUrl = parcel$$4.readString();
        // -1 restores a null list, and 0 an empty ArrayList.
        int n = parcel$$4.readInt();
        ArrayList<KeyValuePair> list$$0;
        if (n < 0) {
            list$$0 = null;
        } else {
            // The capacity is taken from the count stored in the parcel.
            list$$0 = new ArrayList<KeyValuePair>(n);
            for (int i = 0; i < n; i++) {
                list$$0.add(KeyValuePair$$Parcelable.read(parcel$$4, __$$7));
            }
        }
        paymentProvider$$1.RecipientIdentification = list$$0;
        // Stored under the key from the parcel so later references resolve to it.
        __$$7.put(__$$8, paymentProvider$$1);
        // The caller stores this in its own array or list slot.
        return paymentProvider$$1;
    }
}
