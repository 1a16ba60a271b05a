package com.dranotro.android.utils.backend.content;

/**
 * Result of a provider payment as sent to Me/PaymentResponse. It is also queued as JSON when the
 * request fails.
 */
public class PaymentResponse {
    public String PaymentId;
    public int ProviderId;
    public String ProviderTransactionId;
    public double Tip;
    public int State;
}
