// Stand-in for the PayPal Android SDK (com.paypal.android.sdk.payments, billing; only a stand-in here that
// answers unpaid): PayPalPayment, the payment the app asks PaymentActivity for.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public final class PayPalPayment implements Parcelable {

    public static final String PAYMENT_INTENT_SALE = "sale";

    private final BigDecimal mAmount;
    private final String mCurrencyCode;
    private final String mShortDescription;
    private final String mPaymentIntent;

    public PayPalPayment(BigDecimal amount, String currencyCode, String shortDescription, String paymentIntent) {
        mAmount = amount;
        mCurrencyCode = currencyCode;
        mShortDescription = shortDescription;
        mPaymentIntent = paymentIntent;
    }

    private PayPalPayment(Parcel in) {
        mAmount = (BigDecimal) in.readSerializable();
        mCurrencyCode = in.readString();
        mShortDescription = in.readString();
        mPaymentIntent = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mAmount);
        dest.writeString(mCurrencyCode);
        dest.writeString(mShortDescription);
        dest.writeString(mPaymentIntent);
    }

    @Override
    public String toString() {
        return "PayPalPayment{" + mAmount + " " + mCurrencyCode + ", " + mShortDescription + ", " + mPaymentIntent + "}";
    }

    public static final Creator<PayPalPayment> CREATOR = new Creator<PayPalPayment>() {
        @Override
        public PayPalPayment createFromParcel(Parcel in) {
            return new PayPalPayment(in);
        }

        @Override
        public PayPalPayment[] newArray(int size) {
            return new PayPalPayment[size];
        }
    };
}
