// Stand-in for the PayPal Android SDK (com.paypal.android.sdk.payments, billing; only a stand-in here that
// answers unpaid): ProofOfPayment. Never made, as no payment is ever confirmed by the stand-in.
package com.paypal.android.sdk.payments;

public final class ProofOfPayment {

    private ProofOfPayment() {
    }

    public String getPaymentId() {
        throw new IllegalStateException("PayPal stand-in: no payment is ever confirmed");
    }
}
