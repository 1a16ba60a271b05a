// Stand-in for the PayPal Android SDK (com.paypal.android.sdk.payments, billing; only a stand-in here that
// answers unpaid): PayPalConfiguration. Holds the settings the app passes; nothing is done with them.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

public final class PayPalConfiguration implements Parcelable {

    private String mEnvironment;
    private String mClientId;
    private boolean mAcceptCreditCards = true;
    private String mLanguageOrLocale;

    public PayPalConfiguration() {
    }

    private PayPalConfiguration(Parcel in) {
        mEnvironment = in.readString();
        mClientId = in.readString();
        mAcceptCreditCards = in.readInt() != 0;
        mLanguageOrLocale = in.readString();
    }

    public PayPalConfiguration environment(String environment) {
        mEnvironment = environment;
        return this;
    }

    public PayPalConfiguration clientId(String clientId) {
        mClientId = clientId;
        return this;
    }

    public PayPalConfiguration acceptCreditCards(boolean acceptCreditCards) {
        mAcceptCreditCards = acceptCreditCards;
        return this;
    }

    public PayPalConfiguration languageOrLocale(String languageOrLocale) {
        mLanguageOrLocale = languageOrLocale;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mEnvironment);
        dest.writeString(mClientId);
        dest.writeInt(mAcceptCreditCards ? 1 : 0);
        dest.writeString(mLanguageOrLocale);
    }

    public static final Creator<PayPalConfiguration> CREATOR = new Creator<PayPalConfiguration>() {
        @Override
        public PayPalConfiguration createFromParcel(Parcel in) {
            return new PayPalConfiguration(in);
        }

        @Override
        public PayPalConfiguration[] newArray(int size) {
            return new PayPalConfiguration[size];
        }
    };
}
