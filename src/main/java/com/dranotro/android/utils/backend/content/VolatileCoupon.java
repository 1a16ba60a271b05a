/*
 * Holds per-coupon state. The boxed Long, Double and LocalDate fields can be null, which expresses
 * an absent custom id, remaining value or expiry.
 */
package com.dranotro.android.utils.backend.content;

import java.util.Date;

import org.threeten.bp.LocalDate;

public class VolatileCoupon {
	public long CouponId;
	public Long CustomId;
	public boolean IsActivated;
	public Date IssueDate;
	public int AvailableCount;
	public String CustomTitle;
	public boolean Hidden;
	public Double RemainingValue;
	public LocalDate CustomExpirationDate;
	public String CustomDescription;
}
