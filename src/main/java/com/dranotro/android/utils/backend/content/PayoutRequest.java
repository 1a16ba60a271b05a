package com.dranotro.android.utils.backend.content;

public class PayoutRequest
{
    public double MoneyQueuedForPayout;
    /**
     * Where the money goes, as shown to the user, e.g. a PayPal account name.
     */
    public String SelectedPaymentDestination;
}
