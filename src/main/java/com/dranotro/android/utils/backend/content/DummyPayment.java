/*
 * Holds only a transactionId string, with no other state or behaviour.
 */
package com.dranotro.android.utils.backend.content;

public class DummyPayment
{
    public String transactionId;
}
