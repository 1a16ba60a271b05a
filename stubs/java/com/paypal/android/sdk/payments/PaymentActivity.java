// Stand-in for the PayPal Android SDK (com.paypal.android.sdk.payments, billing; only a stand-in here that
// answers unpaid): PaymentActivity. PayPal cannot be reached here, so it finishes at once with RESULT_CANCELED
// and never returns a confirmation.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.os.Bundle;

import com.dranotro.android.utils.L;

public final class PaymentActivity extends Activity {

    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payment";
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";
    /** Result code when the configuration or payment extras are invalid. */
    public static final int RESULT_EXTRAS_INVALID = Activity.RESULT_FIRST_USER + 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.w("PayPal (stand-in): payment " + getIntent().getParcelableExtra(EXTRA_PAYMENT)
                + " not available, reported as cancelled");
        setResult(RESULT_CANCELED);
        finish();
    }
}
