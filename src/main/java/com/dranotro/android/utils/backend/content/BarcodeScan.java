/*
 * Result of a barcode submission held in public fields: loyalty points, coupons, bill data, and
 * payment, feedback and post-scan options. The @Parcel annotation lets BarcodeScan$$Parcelable
 * copy every field, including the inherited question data, through an Android Parcel. The nullable
 * Integer and list fields keep null distinct from zero or empty.
 */
package com.dranotro.android.utils.backend.content;

import java.util.Date;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class BarcodeScan extends QuestionsBase
{
    public long BarcodeSubmissionId;
    public boolean IsFinal;
    public List<NewLoyaltyPoint> NewLoyaltyPoints;
    public List<RedeemedCoupon> RedeemedCoupons;
    public double BillTotalValue;
    public boolean IsPromo;
    public Integer TotalActionPoints;
    public Integer IssuedActionPoints;
    public PaymentOptions PaymentOptions;
    public FeedbackOptions FeedbackOptions;
    public PostScanOptions PostScanOptions;
    public long StoreId;
    public String BillId;
    public String PictureUrl;
    public boolean IsReturnAllowed;
    public boolean IsBillPerEmailAllowed;
    public boolean IsBillViewAllowed;
    public Date BillDate;

    public double IssuedCashback;
    public long LoyaltyProgramId;
    public String LoyaltyProgramName;

}
