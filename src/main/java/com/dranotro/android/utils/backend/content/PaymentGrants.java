package com.dranotro.android.utils.backend.content;

import java.util.List;

/**
 * Points and coupons granted for a completed payment. Callers append both lists to the scan.
 */
public class PaymentGrants {
    public List<NewLoyaltyPoint> NewLoyaltyPoints;
    public List<RedeemedCoupon> RedeemedCoupons;
}
