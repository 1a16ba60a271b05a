/*
 * Checks "Pay out now" in the drawer header, first logged out and then logged in. Logged out, the
 * test only gets a message that nothing can be paid out. Logged in, confirm() opens the
 * confirmation dialog, checks its full text, types a password and accepts. A wrong password gives
 * a toast and no payout. The right one sends the payout request and shows the target account. The
 * cashback screen then moves the whole amount from available to in process.
 */
package com.dranotro.android.cashback;

import android.widget.EditText;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.account.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** "Pay out now" in the drawer header: nothing to pay out yet, then Anna's payout to her PayPal account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class CashbackPayoutTest {

    @Test
    public void paysOutAfterThePasswordCheck() {
        // Starts without logging in, so the first tap finds no cashback.
        SplashActivity activity = Phone.start();
        payoutNow(activity);
        assertEquals("You have no cashback to pay out yet.", Accounts.message());

        Accounts.logIn(activity, "anna@example.com", "anna-pass-1");
        // The wrong password is refused by toast. The dialog can be opened again in the next step.
        confirm(activity, "anna-pass-2");
        assertEquals("Wrong password.", ShadowToast.getTextOfLatestToast());

        confirm(activity, "anna-pass-1");
        assertTrue(HostApp.server().received.contains("GET Me/NewPayoutRequest"));
        assertEquals("7,50\u00a0€ will be paid out to anna.paypal@example.com.", Accounts.message());
        Accounts.yes();

        activity.findViewById(R.id.drawer_item_profile).performClick();
        Phone.settle();
        activity.findViewById(R.id.profile_cashback).performClick();
        Phone.settle();
        // After the payout, available drops to zero and the 7,50 € sits under in process.
        assertEquals("0,00\u00a0€", CashbackStatusTest.text(activity, R.id.cashback_status_available));
        assertEquals("7,50\u00a0€", CashbackStatusTest.text(activity, R.id.cashback_status_in_process));
    }

    private static void payoutNow(SplashActivity activity) {
        activity.findViewById(R.id.drawer_header_payout_now).performClick();
        Phone.settle();
    }

    /**
     * Opens the payout dialog, asserts its complete text each time, then enters the given password
     * and accepts.
     */
    private static void confirm(SplashActivity activity, String password) {
        payoutNow(activity);
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
        assertEquals("Pay out 7,50\u00a0€ to anna.paypal@example.com?\n\nPlease enter the password for anna@example.com to confirm.", message);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input)).setText(password);
        Accounts.yes();
    }
}
