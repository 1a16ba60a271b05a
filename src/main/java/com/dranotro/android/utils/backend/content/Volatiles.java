package com.dranotro.android.utils.backend.content;

/**
 * The user's changing offer state from v2/Me/Volatiles. Both arrays replace the volatiles table
 * as a whole, so neither may be null.
 */
public class Volatiles {
    public VolatilePoint[] CollectedPoints;
    public VolatileCoupon[] AvailableCoupons;
}
