package com.dranotro.android.utils.backend.content;

import java.util.List;

import org.parceler.Parcel;

/**
 * Identifier selects the payment flow. RecipientIdentification carries provider settings as
 * key/value pairs, e.g. "ClientId" for PayPal.
 */
@Parcel
public class PaymentProvider {
    public int Identifier;
    public String Name;
    public String IconUrl;
    public List<KeyValuePair> RecipientIdentification;
}
