/*
 * Checks a payout from an account that has no payout details yet. The payout button opens the
 * settings in payout mode, where the save button also names the amount. The test types the
 * address, enters owner and IBAN in the bank sub-screen and returns. It then saves and confirms
 * with the account password. The asserts check that the details are posted before the payout is
 * requested, and that the IBAN is shown masked in both messages.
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

import java.util.List;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;

/** A payout without payout details: the settings in payout mode, a bank account by IBAN, then the payout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class CashbackPayoutSettingsTest {

    @Test
    public void asksForDetailsThenPaysOutToTheIban() {
        SplashActivity activity = Accounts.openCashback("carla@example.com", "carla-pass-3");
        activity.findViewById(R.id.cashback_payout).performClick();
        Phone.settle();
        assertEquals(CashbackSettingsFragment.class, Phone.screen(activity).getClass());
        // In payout mode the save button carries the amount, so one tap saves the details and
        // starts the payout.
        assertEquals("Save and pay out 4,00\u00a0€", CashbackStatusTest.text(activity, R.id.cashback_save));

        // Field ids and the values below are paired by index, so both arrays must keep the same
        // order and length.
        int[] address = {R.id.cashback_firstname, R.id.cashback_surname, R.id.cashback_street, R.id.cashback_postcode,
                R.id.cashback_city};
        String[] typed = {"Carla", "Lenz", "Am Markt 3", "30159", "Hannover"};
        for (int i = 0; i < address.length; i++) ((EditText) activity.findViewById(address[i])).setText(typed[i]);
        // Opens the bank-account sub-screen. Back returns to the settings with the typed values
        // kept.
        activity.findViewById(R.id.cashback_banking).performClick();
        Phone.settle();
        ((EditText) activity.findViewById(R.id.cashback_bank_ownername)).setText("Carla Lenz");
        ((EditText) activity.findViewById(R.id.cashback_bank_iban)).setText("DE89370400440532013000");
        activity.onBackPressed();
        Phone.settle();

        activity.findViewById(R.id.cashback_save).performClick();
        Phone.settle();
        // The dialog message starts with the question line, and more text follows after the first
        // newline.
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
        // The IBAN typed above appears masked, ending in its last three digits 000.
        assertEquals("Pay out 4,00\u00a0€ to XXXXXXXXXXXXXXXXXXX000?", message.substring(0, message.indexOf('\n')));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input)).setText("carla-pass-3");
        // Confirms the dialog with the password just typed into its input field.
        Accounts.yes();
        List<String> received = HostApp.server().received;
        // The payout request must come right after the POST that saved the details. If the payout
        // request is missing, indexOf returns -1 and get(-2) throws.
        assertEquals("POST v2/Me", received.get(received.indexOf("GET Me/NewPayoutRequest") - 1));
        assertEquals("4,00\u00a0€ will be paid out to XXXXXXXXXXXXXXXXXXX000.", Accounts.message());
    }
}
