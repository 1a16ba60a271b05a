/*
 * Wraps a BarcodeScan so Android can pass it through a Parcel, writing and reading each field in
 * one fixed order. writeToParcel and CREATOR.createFromParcel each start a fresh
 * IdentityCollection and call the static write or read. These pass that same map down to the
 * RedeemedCoupon, Date, PaymentOptions, FeedbackOptions, PostScanOptions, NewLoyaltyPoint,
 * Question and Tag wrappers. The map turns an object met a second time into a back-reference key
 * instead of a second copy. Because the parcel carries no field names, read must consume values in
 * exactly the sequence write produced them.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BarcodeScan$$Parcelable implements Parcelable, ParcelWrapper<com.dranotro.android.utils.backend.content.BarcodeScan>
{

    /**
     * The wrapped instance, stored exactly as given to the constructor; getParcel returns this
     * same reference.
     */
    private com.dranotro.android.utils.backend.content.BarcodeScan barcodeScan$$0;

    public BarcodeScan$$Parcelable(com.dranotro.android.utils.backend.content.BarcodeScan barcodeScan$$2)
    {
        barcodeScan$$0 = barcodeScan$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        // A new identity map per top-level write means keys start over for each parcel. They only
        // make sense to a read that also starts with a fresh map, as createFromParcel does.
        write(barcodeScan$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Emits the object's identity key first. A first-time object is then followed by all its
     * fields, while a repeat emits only the key. Callers that share identityMap$$0 across several
     * writes get repeated references collapsed across all of them.
     */
    public static void write(com.dranotro.android.utils.backend.content.BarcodeScan barcodeScan$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0)
    {
        // getKey yields -1 for an object not yet in this map, which selects the full-write branch.
        int key$$0 = identityMap$$0.getKey(barcodeScan$$1);
        if (key$$0 != -1)
        {
            parcel$$1.writeInt(key$$0);
        }
        else
        {
            // put registers the scan and returns its new key. Registering before the fields are
            // written means a nested field pointing back to this scan is written as a bare key.
            parcel$$1.writeInt(identityMap$$0.put(barcodeScan$$1));
            // Lists use a length prefix: -1 marks null, otherwise the size followed by each
            // element. An empty list writes just 0 and reads back as an empty list rather than
            // null.
            if (barcodeScan$$1.RedeemedCoupons == null)
            {
                parcel$$1.writeInt(-1);
            }
            else
            {
                parcel$$1.writeInt(barcodeScan$$1.RedeemedCoupons.size());
                for (com.dranotro.android.utils.backend.content.RedeemedCoupon redeemedCoupon$$0 : barcodeScan$$1.RedeemedCoupons)
                {
                    com.dranotro.android.utils.backend.content.RedeemedCoupon$$Parcelable.write(redeemedCoupon$$0, parcel$$1, flags, identityMap$$0);
                }
            }
            // Nullable Integer: -1 alone means null, otherwise a 1 marker then the value. For
            // example, 7 becomes the ints 1, 7, and null becomes the single int -1.
            if (barcodeScan$$1.TotalActionPoints == null)
            {
                parcel$$1.writeInt(-1);
            }
            else
            {
                parcel$$1.writeInt(1);
                parcel$$1.writeInt(barcodeScan$$1.TotalActionPoints);
            }
            parcel$$1.writeDouble(barcodeScan$$1.BillTotalValue);
            // Booleans travel as ints, 1 for true and 0 for false; read maps only 1 back to true.
            parcel$$1.writeInt(barcodeScan$$1.IsPromo ? 1 : 0);
            parcel$$1.writeInt(barcodeScan$$1.IsBillPerEmailAllowed ? 1 : 0);
            // Nested objects go through their own wrapper's write with the same flags and identity
            // map, so a shared instance is recorded once.
            java_.util.Date$$Parcelable.write(barcodeScan$$1.BillDate, parcel$$1, flags, identityMap$$0);
            parcel$$1.writeInt(barcodeScan$$1.IsBillViewAllowed ? 1 : 0);
            com.dranotro.android.utils.backend.content.PaymentOptions$$Parcelable.write(barcodeScan$$1.PaymentOptions, parcel$$1, flags, identityMap$$0);
            if (barcodeScan$$1.IssuedActionPoints == null)
            {
                parcel$$1.writeInt(-1);
            }
            else
            {
                parcel$$1.writeInt(1);
                parcel$$1.writeInt(barcodeScan$$1.IssuedActionPoints);
            }
            com.dranotro.android.utils.backend.content.FeedbackOptions$$Parcelable.write(barcodeScan$$1.FeedbackOptions, parcel$$1, flags, identityMap$$0);
            com.dranotro.android.utils.backend.content.PostScanOptions$$Parcelable.write(barcodeScan$$1.PostScanOptions, parcel$$1, flags, identityMap$$0);
            parcel$$1.writeLong(barcodeScan$$1.StoreId);
            parcel$$1.writeDouble(barcodeScan$$1.IssuedCashback);
            if (barcodeScan$$1.NewLoyaltyPoints == null)
            {
                parcel$$1.writeInt(-1);
            }
            else
            {
                parcel$$1.writeInt(barcodeScan$$1.NewLoyaltyPoints.size());
                for (com.dranotro.android.utils.backend.content.NewLoyaltyPoint newLoyaltyPoint$$0 : barcodeScan$$1.NewLoyaltyPoints)
                {
                    com.dranotro.android.utils.backend.content.NewLoyaltyPoint$$Parcelable.write(newLoyaltyPoint$$0, parcel$$1, flags, identityMap$$0);
                }
            }
            parcel$$1.writeString(barcodeScan$$1.BillId);
            parcel$$1.writeString(barcodeScan$$1.PictureUrl);
            parcel$$1.writeInt(barcodeScan$$1.IsReturnAllowed ? 1 : 0);
            parcel$$1.writeString(barcodeScan$$1.LoyaltyProgramName);
            parcel$$1.writeInt(barcodeScan$$1.IsFinal ? 1 : 0);
            parcel$$1.writeLong(barcodeScan$$1.LoyaltyProgramId);
            parcel$$1.writeLong(barcodeScan$$1.BarcodeSubmissionId);
            parcel$$1.writeInt(barcodeScan$$1.ShowFilter ? 1 : 0);
            // Questions, Tags and ShowFilter are not declared in BarcodeScan, so they come from
            // QuestionsBase. These arrays use the same -1 or length prefix as the lists.
            if (barcodeScan$$1.Questions == null)
            {
                parcel$$1.writeInt(-1);
            }
            else
            {
                parcel$$1.writeInt(barcodeScan$$1.Questions.length);
                for (Question question : barcodeScan$$1.Questions)
                {
                    com.dranotro.android.utils.backend.content.Question$$Parcelable.write(question, parcel$$1, flags, identityMap$$0);
                }
            }
            if (barcodeScan$$1.Tags == null)
            {
                parcel$$1.writeInt(-1);
            }
            else
            {
                parcel$$1.writeInt(barcodeScan$$1.Tags.length);
                for (Tag tag : barcodeScan$$1.Tags)
                {
                    com.dranotro.android.utils.backend.content.Tag$$Parcelable.write(tag, parcel$$1, flags, identityMap$$0);
                }
            }
        }
    }

    /**
     * Returns the wrapped BarcodeScan, either the one given to the constructor or the one rebuilt
     * by read.
     */
    @Override
    public com.dranotro.android.utils.backend.content.BarcodeScan getParcel()
    {
        return barcodeScan$$0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild the wrapper. Each createFromParcel
     * uses its own identity map, matching the fresh map used by writeToParcel.
     */
    public static final Parcelable.Creator<com.dranotro.android.utils.backend.content.BarcodeScan$$Parcelable> CREATOR = new Parcelable.Creator<com.dranotro.android.utils.backend.content.BarcodeScan$$Parcelable>()
    {
        @Override
        public com.dranotro.android.utils.backend.content.BarcodeScan$$Parcelable createFromParcel(Parcel parcel$$2)
        {
            return new com.dranotro.android.utils.backend.content.BarcodeScan$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public com.dranotro.android.utils.backend.content.BarcodeScan$$Parcelable[] newArray(int size)
        {
            return new com.dranotro.android.utils.backend.content.BarcodeScan$$Parcelable[size];
        }
    };

    /**
     * Rebuilds a BarcodeScan from the current parcel position, or returns an instance already
     * built under the same key earlier in this read.
     */
    public static com.dranotro.android.utils.backend.content.BarcodeScan read(Parcel parcel$$3, IdentityCollection identityMap$$1)
    {
        // This is the key that write put first. A key already in the map means this scan was read
        // earlier in the same parcel.
        int key$$1 = parcel$$3.readInt();
        if (identityMap$$1.containsKey(key$$1))
        {
            // A key that is present but still reserved belongs to an instance under construction,
            // and the read stops with ParcelerRuntimeException.
            if (identityMap$$1.isReserved(key$$1))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.dranotro.android.utils.backend.content.BarcodeScan) identityMap$$1.get(key$$1);
        }
        // The empty BarcodeScan is placed in the map under a freshly reserved id before any field
        // is read, and under the parcel's key only at the end.
        int id$$1 = identityMap$$1.reserve();
        com.dranotro.android.utils.backend.content.BarcodeScan barcodeScan$$3 = new BarcodeScan();
        identityMap$$1.put(id$$1, barcodeScan$$3);
        // Size prefix: a negative value means the list was null; otherwise exactly that many
        // RedeemedCoupon entries follow, each read with the shared map.
        int int$$0 = parcel$$3.readInt();
        java.util.ArrayList<com.dranotro.android.utils.backend.content.RedeemedCoupon> list$$0;
        if (int$$0 < 0)
        {
            list$$0 = null;
        }
        else
        {
            // Pre-sized to the count; this branch always yields an ArrayList, whatever List type
            // was written.
            list$$0 = new ArrayList<com.dranotro.android.utils.backend.content.RedeemedCoupon>(int$$0);
            for (int i$$0 = 0; i$$0 < int$$0; i$$0++)
            {
                com.dranotro.android.utils.backend.content.RedeemedCoupon redeemedCoupon$$1 = com.dranotro.android.utils.backend.content.RedeemedCoupon$$Parcelable.read(parcel$$3, identityMap$$1);
                list$$0.add(redeemedCoupon$$1);
            }
        }
        barcodeScan$$3.RedeemedCoupons = list$$0;
        // The first readInt is the null marker. The second, evaluated only when the marker is not
        // negative, is the value itself, matching the one-int or two-int forms write produces.
        barcodeScan$$3.TotalActionPoints = parcel$$3.readInt() < 0 ? null : parcel$$3.readInt();
        // From here on the order matches write field by field; for example, BillTotalValue is the
        // double written right after TotalActionPoints.
        barcodeScan$$3.BillTotalValue = parcel$$3.readDouble();
        barcodeScan$$3.IsPromo = parcel$$3.readInt() == 1;
        barcodeScan$$3.IsBillPerEmailAllowed = parcel$$3.readInt() == 1;
        barcodeScan$$3.BillDate = java_.util.Date$$Parcelable.read(parcel$$3, identityMap$$1);
        barcodeScan$$3.IsBillViewAllowed = parcel$$3.readInt() == 1;
        // Each nested wrapper reads its own key and fields with the shared map, so an object
        // written once but referenced from two fields comes back as one instance.
        barcodeScan$$3.PaymentOptions = com.dranotro.android.utils.backend.content.PaymentOptions$$Parcelable.read(parcel$$3, identityMap$$1);
        barcodeScan$$3.IssuedActionPoints = parcel$$3.readInt() < 0 ? null : parcel$$3.readInt();
        barcodeScan$$3.FeedbackOptions = com.dranotro.android.utils.backend.content.FeedbackOptions$$Parcelable.read(parcel$$3, identityMap$$1);
        barcodeScan$$3.PostScanOptions = com.dranotro.android.utils.backend.content.PostScanOptions$$Parcelable.read(parcel$$3, identityMap$$1);
        barcodeScan$$3.StoreId = parcel$$3.readLong();
        barcodeScan$$3.IssuedCashback = parcel$$3.readDouble();
        int int$$1 = parcel$$3.readInt();
        java.util.ArrayList<com.dranotro.android.utils.backend.content.NewLoyaltyPoint> list$$1;
        if (int$$1 < 0)
        {
            list$$1 = null;
        }
        else
        {
            list$$1 = new ArrayList<com.dranotro.android.utils.backend.content.NewLoyaltyPoint>(int$$1);
            for (int i$$1 = 0; i$$1 < int$$1; i$$1++)
            {
                com.dranotro.android.utils.backend.content.NewLoyaltyPoint newLoyaltyPoint$$1 = com.dranotro.android.utils.backend.content.NewLoyaltyPoint$$Parcelable.read(parcel$$3, identityMap$$1);
                list$$1.add(newLoyaltyPoint$$1);
            }
        }
        barcodeScan$$3.NewLoyaltyPoints = list$$1;
        barcodeScan$$3.BillId = parcel$$3.readString();
        barcodeScan$$3.PictureUrl = parcel$$3.readString();
        barcodeScan$$3.IsReturnAllowed = parcel$$3.readInt() == 1;
        barcodeScan$$3.LoyaltyProgramName = parcel$$3.readString();
        barcodeScan$$3.IsFinal = parcel$$3.readInt() == 1;
        barcodeScan$$3.LoyaltyProgramId = parcel$$3.readLong();
        barcodeScan$$3.BarcodeSubmissionId = parcel$$3.readLong();
        barcodeScan$$3.ShowFilter = parcel$$3.readInt() == 1;
        // Arrays use the same prefix: a count of 0 gives a zero-length array, and a negative count
        // gives null.
        int int$$2 = parcel$$3.readInt();
        Question[] array$$1;
        if (int$$2 < 0)
        {
            array$$1 = null;
        }
        else
        {
            array$$1 = new Question[int$$2];
            for (int i$$2 = 0; i$$2 < int$$2; i$$2++)
            {
                array$$1[i$$2] = com.dranotro.android.utils.backend.content.Question$$Parcelable.read(parcel$$3, identityMap$$1);
            }
        }
        barcodeScan$$3.Questions = array$$1;
        int int$$3 = parcel$$3.readInt();
        Tag[] array$$2;
        if (int$$3 < 0)
        {
            array$$2 = null;
        }
        else
        {
            array$$2 = new Tag[int$$3];
            for (int i$$3 = 0; i$$3 < int$$3; i$$3++)
            {
                array$$2[i$$3] = com.dranotro.android.utils.backend.content.Tag$$Parcelable.read(parcel$$3, identityMap$$1);
            }
        }
        barcodeScan$$3.Tags = array$$2;
        // Filing the finished scan under the parcel's key lets later references with this key in
        // the same parcel resolve to this object.
        identityMap$$1.put(key$$1, barcodeScan$$3);
        return barcodeScan$$3;
    }

    /**
     * 0 declares that the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

}
