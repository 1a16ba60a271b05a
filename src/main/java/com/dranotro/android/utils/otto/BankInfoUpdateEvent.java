package com.dranotro.android.utils.otto;

import com.dranotro.android.utils.backend.content.BankInfo;

/**
 * The result of a cashback destination sub-fragment. Changed tells whether the user edited it.
 */
public final class BankInfoUpdateEvent {
    public final BankInfo BankInfo;
    public final boolean Changed;

    public BankInfoUpdateEvent(BankInfo bankInfo, boolean changed) {
        BankInfo = bankInfo;
        Changed = changed;
    }
}
