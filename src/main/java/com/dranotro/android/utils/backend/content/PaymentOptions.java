package com.dranotro.android.utils.backend.content;

import org.parceler.Parcel;

/**
 * Payment offer attached to a scan. ProviderId is 0 until a payment was made; it then holds the
 * Identifier of the provider used, and TipHeight the tip paid.
 */
@Parcel
public class PaymentOptions {
    public String DranotroPaymentId;
    public double Amount;
    /**
     * The tip as a currency amount, not a percentage.
     */
    public double TipHeight;
    public int ProviderId;
    public PaymentProvider[] Providers;
}
