/*
 * Extends EditableMe into a user profile with an id, developer and survey flags, money totals, a
 * card, club and opt-in states, an invite URL, expiring and current action points. equals looks
 * only at the inherited UserInfo and BankInformation. deepCopy builds a separate Me whose UserInfo
 * and BankInformation come from their own deepCopy methods.
 */
package com.dranotro.android.utils.backend.content;

import android.support.v4.util.ObjectsCompat;

public class Me extends EditableMe {
    public long UserId;
    public boolean IsDeveloper;
    public boolean ShowSurveys2;
    public String SelectedPaymentDestination;
    public double MoneyCollectedAllTime, MoneyReadyToPayout, MoneyInPayoutProcess, Balance;
    public Card Card;
    public int ClubState;
    public int DoubleOptInState;
    public String InviteUrl;
    public ExpiringActionPoints ExpiringActionPoints;
    public Integer DoubleOptInEmailRetryCount;
    public int ActionPoints;

    // Only the editable parts (user and bank information) are compared
    @Override
    public boolean equals(Object o) {
        // Checking null first lets a null argument return false without a cast;
        // ObjectsCompat.equals below treats two null parts as equal.
        if (o == null) return false;
        if (!(o instanceof Me)) return false;
        Me me = (Me)o;
        return ObjectsCompat.equals(UserInfo, me.UserInfo)
            && ObjectsCompat.equals(BankInformation, me.BankInformation);
    }

    /**
     * Copies the user id, the flags, the four money figures and the payment destination by value.
     * Card, ClubState, DoubleOptInState, InviteUrl, ExpiringActionPoints,
     * DoubleOptInEmailRetryCount and ActionPoints are not assigned, so the copy keeps Java
     * defaults for them.
     */
    public Me deepCopy() {
        Me ret = new Me();

        ret.UserId = this.UserId;
        ret.IsDeveloper = this.IsDeveloper;
        ret.ShowSurveys2 = this.ShowSurveys2;
        ret.MoneyCollectedAllTime = this.MoneyCollectedAllTime;
        ret.MoneyReadyToPayout = this.MoneyReadyToPayout;
        ret.MoneyInPayoutProcess = this.MoneyInPayoutProcess;
        ret.Balance = this.Balance;
        // Null stays null, so copying a Me without UserInfo gives a copy without one, and equals
        // between the two still holds.
        ret.UserInfo = (this.UserInfo != null) ? this.UserInfo.deepCopy() : null;
        ret.BankInformation = (this.BankInformation != null) ?
            this.BankInformation.deepCopy() : null;
        ret.SelectedPaymentDestination = this.SelectedPaymentDestination;

        return ret;
    }
}
