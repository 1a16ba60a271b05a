// Stand-in for the PayPal Android SDK (com.paypal.android.sdk.payments, billing; only a stand-in here that
// answers unpaid): PaymentConfirmation. No payment is ever confirmed by the stand-in, so no instance of this
// class is ever made (no public constructor, no CREATOR to read one from a parcel).
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

public final class PaymentConfirmation implements Parcelable {

    private PaymentConfirmation() {
    }

    public ProofOfPayment getProofOfPayment() {
        throw new IllegalStateException("PayPal stand-in: no payment is ever confirmed");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
