/*
 * A MasterOffer that adds a coupon id, an expiry LocalDate, activation flags, structured time, a
 * hidden flag, a reward type and height, a picture, an availability cap, and a nullable
 * action-point price.
 */
package com.dranotro.android.utils.backend.content;

import org.threeten.bp.LocalDate;

public class MasterCoupon extends MasterOffer {
    public long CouponId;
    public LocalDate ExpirationDate;
    public boolean IsActivatable;
    public boolean IsDeactivatable;
    public StructuredTime StructuredTime;
    public boolean Hidden;
    public boolean IsPercentReward;
    public double RewardHeight;
    public String PictureUrl;
    public int AvailableMax;
    public Integer PriceInActionPoints;
}
