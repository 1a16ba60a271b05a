/*
 * Holds a redeemed coupon, and isXforY returns true only when the non-null Description begins,
 * case-sensitively, with one of four 2-for-1 or 3-for-2 prefixes.
 */
package com.dranotro.android.utils.backend.content;

import org.parceler.Parcel;

@Parcel
public class RedeemedCoupon {
  public String TriggeredBy;
  public String Description;
  public double RedeemedCashback;

  public boolean isXforY() {
    return Description.startsWith("2 für 1") || Description.startsWith("2 for 1")
      || Description.startsWith("3 für 2") || Description.startsWith("3 for 2");
  }
}
