/*
 * Checks the cashback figures that the status screen shows for an account with bank payout
 * details. The three amounts must match the account's data on the stub server. The payout target
 * is the masked IBAN. The settings, opened from the status screen, select the bank option and name
 * the bank of that IBAN. text() is shared with the other cashback tests of the package.
 */
package com.dranotro.android.cashback;

import android.widget.RadioButton;
import android.widget.TextView;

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

/** The cashback balance from the profile: collected, ready to pay out, in payout, and where it goes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class CashbackStatusTest {

    @Test
    public void showsTheFiguresOfMe() {
        SplashActivity activity = Accounts.openCashback("ben@example.com", "ben-pass-22");
        assertEquals(CashbackStatusFragment.class, Phone.screen(activity).getClass());
        // Total 3,20 € = available 0,00 € + in process 3,20 €.
        assertEquals("3,20\u00a0€", text(activity, R.id.cashback_status_total));
        assertEquals("0,00\u00a0€", text(activity, R.id.cashback_status_available));
        assertEquals("3,20\u00a0€", text(activity, R.id.cashback_status_in_process));
        // The IBAN is masked, with only its last three digits shown.
        assertEquals("XXXXXXXXXXXXXXXXXXX000", text(activity, R.id.cashback_payout_type));

        // The payout details name the bank of the IBAN.
        activity.findViewById(R.id.cashback_settings).performClick();
        Phone.settle();
        // The bank option is preselected because the saved details hold an IBAN.
        assertTrue(((RadioButton) activity.findViewById(R.id.cashback_banking)).isChecked());
        assertEquals("Musterbank Köln", text(activity, R.id.cashback_banking_info));
    }

    /**
     * Package-private so the other cashback tests can read a TextView by id the same way.
     */
    static String text(SplashActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
