package com.dranotro.android.utils.backend.content;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dranotro.android.R;

public class BalanceTransaction
{
    public long Id;
    public int Type;
    public int PSP;
    public String PSPIdentifier;
    public String DranotroIdentifier;
    public double OldBalance;

    /**
     * Gets a human-readable description string for the transaction type. Returns null if the type is not a known value.
     */
    public String getTypeString(@NonNull Context context)
    {
        // Codes 1 to 4 are the only recognised types, and each maps to exactly one string
        // resource; callers must cope with the null return.
        switch (Type)
        {
            case 1:
                return context.getString(R.string.transaction_type_payin);
            case 2:
                return context.getString(R.string.transaction_type_purchase);
            case 3:
                return context.getString(R.string.transaction_type_refund);
            case 4:
                return context.getString(R.string.transaction_type_payout);
        }
        return null;
    }

}
