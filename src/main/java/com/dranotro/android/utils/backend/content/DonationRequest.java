/*
 * Holds the single double amount of money queued for donation.
 */
package com.dranotro.android.utils.backend.content;

public class DonationRequest
{
    public double MoneyQueuedForDonation;
}
