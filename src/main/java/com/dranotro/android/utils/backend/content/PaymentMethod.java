package com.dranotro.android.utils.backend.content;

/**
 * One payment method of a Transaction. No screen reads its fields yet, so it declares none;
 * Moshi skips the keys the backend sends.
 */
public class PaymentMethod {
}
