/*
 * Turns a PaymentOptions into Android Parcel data and back, keeping shared objects shared through
 * an IdentityCollection that is passed down every nested write and read. writeToParcel and CREATOR
 * each start with a new collection. The providers go through the static methods of
 * PaymentProvider$$Parcelable, so a provider that shows up twice is written once and read back as
 * one instance. read must take the values in the same order that write puts them: payment id,
 * Amount, TipHeight, ProviderId, provider count, then each provider.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel wrapper for PaymentOptions. The providers go through PaymentProvider$$Parcelable with the
 * same identity map.
 */
public class PaymentOptions$$Parcelable implements Parcelable, ParcelWrapper<PaymentOptions> {

    /**
     * The wrapped instance: the one given to the constructor, or the one that read built.
     */
    private PaymentOptions paymentOptions$$0;

    public PaymentOptions$$Parcelable(PaymentOptions paymentOptions$$2) {
        paymentOptions$$0 = paymentOptions$$2;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only plain values and strings, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        // A new identity map per top-level write, so keys mean something only inside this one
        // parcel.
        write(paymentOptions$$0, parcel$$2, flags, new IdentityCollection());
    }

    /**
     * The leading int is the identity key. A repeated instance is written as the key alone.
     */
    public static void write(PaymentOptions paymentOptions$$3, Parcel parcel$$3, int flags$$1, IdentityCollection __$$4) {
        // The code treats -1 as an instance not yet written into this parcel.
        int __$$5 = __$$4.getKey(paymentOptions$$3);
        if (__$$5 != -1) {
            parcel$$3.writeInt(__$$5);
        } else {
            __$$5 = __$$4.put(paymentOptions$$3);
            parcel$$3.writeInt(__$$5);
            // These fields must stay in the same order as in read; if either side is reordered,
            // every later value is read into the wrong field.
            parcel$$3.writeString(paymentOptions$$3.DranotroPaymentId);
            parcel$$3.writeDouble(paymentOptions$$3.Amount);
            parcel$$3.writeDouble(paymentOptions$$3.TipHeight);
            parcel$$3.writeInt(paymentOptions$$3.ProviderId);
            // A length of -1 marks a null array, while 0 marks an empty one.
            if (paymentOptions$$3.Providers == null) {
                parcel$$3.writeInt(-1);
            } else {
                // For example, two providers write 2 and then two provider records, each starting
                // with its own key.
                parcel$$3.writeInt(paymentOptions$$3.Providers.length);
                for (PaymentProvider paymentProvider$$0 : paymentOptions$$3.Providers) {
                    PaymentProvider$$Parcelable.write(paymentProvider$$0, parcel$$3, flags$$1, __$$4);
                }
            }
        }
    }

    @Override
    public PaymentOptions getParcel() {
        return paymentOptions$$0;
    }

    /**
     * Android looks up this field by name to rebuild the wrapper; createFromParcel starts a new
     * identity map, like writeToParcel does.
     */
    public static final Parcelable.Creator<PaymentOptions$$Parcelable> CREATOR = new Parcelable.Creator<PaymentOptions$$Parcelable>() {

        @Override
        public PaymentOptions$$Parcelable[] newArray(int size) {
            return new PaymentOptions$$Parcelable[size];
        }

        @Override
        public PaymentOptions$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new PaymentOptions$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }
    };

    public static PaymentOptions read(Parcel parcel$$4, IdentityCollection __$$7) {
        // The first int is always an identity key, whether the record was written in full or as
        // the key alone.
        int __$$8 = parcel$$4.readInt();
        if (__$$7.containsKey(__$$8)) {
            // A key that is already known but still reserved stops reading with
            // ParcelerRuntimeException. Any other known key returns the instance built earlier, so
            // shared references stay shared.
            if (__$$7.isReserved(__$$8)) throw new ParcelerRuntimeException(
                "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most"
                    + " likely due to using @ParcelConstructor or @ParcelFactory.");
            return (PaymentOptions) __$$7.get(__$$8);
        }
        // Reserve and register before reading fields, so a self-reference is detected as a loop.
        int __$$9 = __$$7.reserve();
        PaymentOptions paymentOptions$$1 = new PaymentOptions();
        __$$7.put(__$$9, paymentOptions$$1);
        paymentOptions$$1.DranotroPaymentId = parcel$$4.readString();
        paymentOptions$$1.Amount = parcel$$4.readDouble();
        paymentOptions$$1.TipHeight = parcel$$4.readDouble();
        paymentOptions$$1.ProviderId = parcel$$4.readInt();
        // -1 gives a null array. Any other value is the length, so 0 gives an empty array, not
        // null.
        int n = parcel$$4.readInt();
        PaymentProvider[] _providers$$0;
        if (n < 0) {
            _providers$$0 = null;
        } else {
            _providers$$0 = new PaymentProvider[n];
            for (int i = 0; i < n; i++) {
                // Passing the same map lets a provider that was written as a key alone resolve to
                // the instance read before it.
                _providers$$0[i] = PaymentProvider$$Parcelable.read(parcel$$4, __$$7);
            }
        }
        paymentOptions$$1.Providers = _providers$$0;
        // Stored under the key from the parcel so later references resolve to it.
        __$$7.put(__$$8, paymentOptions$$1);
        return paymentOptions$$1;
    }
}
