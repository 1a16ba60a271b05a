/*
 * Walks one donation from the cashback screen. The test opens the donation list, checks the
 * receivers loaded from the stub server and picks the second one. It confirms the amount and
 * checks that the donation request carries that receiver's id. Finally it reopens the donation
 * entry through the drawer and expects a refusal, because the balance is now spent.
 */
package com.dranotro.android.cashback;

import android.widget.ListView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.account.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Donating the cashback to a receiver that the server lists; afterwards nothing is left to donate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class CashbackDonationTest {

    @Test
    public void donatesToTheChosenReceiver() {
        // Logs in and returns the activity already showing the cashback screen, where the donation
        // button lives.
        SplashActivity activity = Accounts.openCashback("anna@example.com", "anna-pass-1");
        activity.findViewById(R.id.cashback_donation).performClick();
        Phone.settle();
        assertEquals(CashbackDonationFragment.class, Phone.screen(activity).getClass());
        ListView list = activity.findViewById(R.id.loading_content);
        // Two entries come from the server. The one at position 1 is the receiver clicked below.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Kinderhilfe Linden", list.getAdapter().getItem(1).toString());

        // Builds the row view from the adapter so the click reaches the list's item listener with
        // position 1 and id 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("Donate to Kinderhilfe Linden: 7,50\u00a0€?", Accounts.message());
        Accounts.yes();
        // The receiver at list position 1 has server id 2, which must appear in the request.
        assertTrue(HostApp.server().received.contains("GET Me/NewDonationRequest?donationReceiverId=2"));
        assertEquals("Thank you! 7,50\u00a0€ will be donated to Kinderhilfe Linden.", Accounts.message());
        Accounts.yes();

        // Reaches the donation entry again the way a user would: drawer profile, then cashback,
        // then donation.
        activity.findViewById(R.id.drawer_item_profile).performClick();
        Phone.settle();
        activity.findViewById(R.id.profile_cashback).performClick();
        Phone.settle();
        activity.findViewById(R.id.cashback_donation).performClick();
        Phone.settle();
        // With nothing left, a message appears instead of the donation list.
        assertEquals("You have no cashback to donate yet.", Accounts.message());
    }
}
