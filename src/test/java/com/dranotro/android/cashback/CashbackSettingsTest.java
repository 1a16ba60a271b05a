/*
 * Walks the payout-details screen through its rules, all with one account. A partly filled address
 * is refused. A full address plus a PayPal address entered in a sub-screen is saved by a POST and
 * shown as the payout target. Saving with nothing changed gives a toast. Leaving with changed
 * fields asks to discard, and so do unsaved bank details. Deleting clears the target.
 * openSettings() taps the settings entry and asserts the screen, save() taps save, and type()
 * fills a field. Each step starts from the state the previous one left.
 */
package com.dranotro.android.cashback;

import android.widget.EditText;
import android.widget.RadioButton;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.account.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Payout details: the address all or nothing, a PayPal account, saving, no changes, an unsaved address or bank account, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class CashbackSettingsTest {

    @Test
    public void keepsAddressAndPayPalAccount() {
        SplashActivity activity = Accounts.openCashback("carla@example.com", "carla-pass-3");
        openSettings(activity);
        type(activity, R.id.cashback_firstname, "Carla");
        save(activity);
        // Only the first name is set, so the address is incomplete and saving is refused.
        assertEquals("Please fill in all fields.", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.cashback_surname, "Lenz");
        type(activity, R.id.cashback_street, "Am Markt 3");
        type(activity, R.id.cashback_postcode, "30159");
        type(activity, R.id.cashback_city, "Hannover");
        activity.findViewById(R.id.cashback_paypal).performClick();
        Phone.settle();
        assertEquals(CashbackSettingsPayPalFragment.class, Phone.screen(activity).getClass());
        type(activity, R.id.cashback_paypal_mail, "carla.pp@example.com");
        // Back from the PayPal sub-screen keeps the address typed earlier and shows the PayPal
        // address as the chosen type.
        activity.onBackPressed();
        Phone.settle();
        assertEquals("Hannover", text(activity, R.id.cashback_city));
        assertEquals("carla.pp@example.com", text(activity, R.id.cashback_paypal_info));
        assertTrue(((RadioButton) activity.findViewById(R.id.cashback_paypal)).isChecked());
        // A complete address with a PayPal target is posted to v2/Me, and the confirmation dialog
        // follows.
        save(activity);
        assertTrue(HostApp.server().received.contains("POST v2/Me"));
        assertEquals("Your changes have been saved.", Accounts.message());
        Accounts.yes();
        // After saving, the status screen names the PayPal address as the payout target.
        assertEquals("carla.pp@example.com", text(activity, R.id.cashback_payout_type));

        openSettings(activity);
        save(activity);
        // Reopened with nothing changed, save only shows a toast.
        assertEquals("There are no changes.", ShadowToast.getTextOfLatestToast());

        openSettings(activity);
        type(activity, R.id.cashback_city, "Celle");
        activity.onBackPressed();
        // Back with an edited city asks first. Accepting drops the edit.
        assertEquals("Discard your changes?", Accounts.message());
        Accounts.yes();

        openSettings(activity);
        activity.findViewById(R.id.cashback_banking_info).performClick();
        Phone.settle();
        type(activity, R.id.cashback_bank_ownername, "Carla Lenz");
        type(activity, R.id.cashback_bank_iban, "DE89370400440532013000");
        activity.onBackPressed();
        Phone.settle();
        // Bank details typed in the sub-screen are not saved yet, so the settings ask the user to
        // save them.
        assertEquals("Please save your changes.", text(activity, R.id.cashback_banking_info));
        activity.onBackPressed();
        assertEquals("Discard your changes?", Accounts.message());
        Accounts.yes();

        openSettings(activity);
        // The delete item is fed straight to the fragment's menu handler. Two confirmations
        // follow, and both are accepted.
        Phone.screen(activity).onOptionsItemSelected(new RoboMenuItem(R.id.menu_cashback_delete));
        Accounts.yes();
        Accounts.yes();
        // Once deleted, no payout target is shown.
        assertEquals("", text(activity, R.id.cashback_payout_type));
    }

    /**
     * Also asserts that the settings screen opened, so a failed navigation is caught at once.
     */
    private static void openSettings(SplashActivity activity) {
        activity.findViewById(R.id.cashback_settings).performClick();
        Phone.settle();
        assertEquals(CashbackSettingsFragment.class, Phone.screen(activity).getClass());
    }

    private static void save(SplashActivity activity) {
        activity.findViewById(R.id.cashback_save).performClick();
        Phone.settle();
    }

    private static void type(SplashActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Shares the TextView reader from CashbackStatusTest.
     */
    private static String text(SplashActivity activity, int id) {
        return CashbackStatusTest.text(activity, id);
    }
}
