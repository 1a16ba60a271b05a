/*
 * Public-field holder for payout details: a bank name, PayPal account name, payout type and four
 * bank account strings. The @Parcel annotation lets BankInfo$$Parcelable pass it through an
 * Android Parcel.
 */
package com.dranotro.android.utils.backend.content;

import com.dranotro.android.utils.Utils;

import org.parceler.Parcel;

@Parcel
public class BankInfo
{
    public static final int NotSet = 0;

    public static final int BankAccount = 1;

    public static final int PayPal = 2;

    public String BankName;

    public int PayoutType;
    public String PaypalAccountName;

    public String BankAccountOwnerName;
    public String BankAccountNumber;
    public String BankAccountIndex;
    public String BankAccountIBAN;

    /**
     * Copies all seven fields into a new instance, so later field assignments on either object
     * leave the other unchanged. Strings are immutable, so sharing them is enough.
     */
    public BankInfo deepCopy()
    {
        BankInfo deepCopy = new BankInfo();
        deepCopy.PayoutType = this.PayoutType;
        deepCopy.PaypalAccountName = this.PaypalAccountName;
        deepCopy.BankAccountOwnerName = this.BankAccountOwnerName;
        deepCopy.BankAccountIBAN = this.BankAccountIBAN;
        deepCopy.BankAccountNumber = this.BankAccountNumber;
        deepCopy.BankAccountIndex = this.BankAccountIndex;
        deepCopy.BankName = this.BankName;

        return deepCopy;
    }

    @Override
    public boolean equals(Object other)
    {
        // Anything that is not a BankInfo, including null, is never equal.
        if (other == null || !(other instanceof BankInfo))
        {
            return false;
        }

        BankInfo bankInfo = (BankInfo) other;
        // Compares PayoutType directly and the five account strings through Utils.equals.
        return PayoutType == bankInfo.PayoutType && Utils.equals(PaypalAccountName, bankInfo.PaypalAccountName)
                && Utils.equals(BankAccountOwnerName, bankInfo.BankAccountOwnerName)
                && Utils.equals(BankAccountIBAN, bankInfo.BankAccountIBAN)
                && Utils.equals(BankAccountNumber, bankInfo.BankAccountNumber)
                && Utils.equals(BankAccountIndex, bankInfo.BankAccountIndex);
    }

}
