/*
 * Drives three bill scans end to end through the redemption screen into the payment overview, and
 * checks the screen text, the requests the stub server logged, toasts and dialogs. scanBill opens
 * a scanner link and steps through RedemptionActivity to PaymentOverviewActivity. confirm picks a
 * provider by spinner position and presses Pay, and yes presses the positive button of the latest
 * dialog. The first bill is paid with provider 0 after a custom tip, the second goes to PayPal and
 * ends in a timeout, and the third asks before paying and is cancelled with the back key. The
 * server log grows across the whole test, so request checks use contains or containsAll rather
 * than exact lists.
 */
package com.dranotro.android.payment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.qnipser.RedemptionActivity;
import com.paypal.android.sdk.payments.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import androidx.test.platform.app.InstrumentationRegistry;
import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bills scanned to be paid in the app: with the test provider and a tip, with PayPal, a final one cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class PayTheBillTest {

    /**
     * Every bill code is appended to the same scanner link, and the redemption screen is taken
     * from Phone before the payment overview is fetched.
     */
    private static PaymentOverviewActivity scanBill(String code) {
        Phone.start(Phone.link("playoff://scanner/http://app.scanner.example/b/" + code));
        Phone.next(RedemptionActivity.class);
        return Phone.next(PaymentOverviewActivity.class);
    }

    /**
     * Collects all texts under the content view and turns line breaks into spaces, so a whole
     * screen compares as one string like the ones asserted below.
     */
    private static String screen(PaymentOverviewActivity pay) {
        return Phone.texts(pay.findViewById(android.R.id.content)).replace('\n', ' ');
    }

    /**
     * The provider is a spinner position, not an id: in billIsPaid 0 is the test payment, 1 leads
     * to PayPal and 2 gives the credit-card toast. The selection is set before the click, so Pay
     * acts on the chosen provider.
     */
    private static void confirm(PaymentOverviewActivity pay, int provider) {
        pay.mSpinnerProvider.setSelection(provider);
        pay.findViewById(R.id.payment_confirm).performClick();
        Phone.settle();
    }

    /**
     * Casts the latest dialog to the support AlertDialog, so it presses the positive button of
     * whichever dialog was shown last.
     */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
    }

    @Test
    public void billIsPaid() {
        // With 10 % of 48,50 € the starting tip is 4,85 €, so the total shown is 48,50 + 4,85 =
        // 53,35 €.
        PaymentOverviewActivity pay = scanBill("2001");
        // 10 % tip to start with, then a tip of the user's own.
        assertEquals("PlayOff Trattoria Lindener Berg Lindener Marktplatz 5 30449 Hannover 48,50 € + 4,85 € 53,35 € Test payment Pay", screen(pay));
        // Tapping the tip text opens the edit field; the tip is typed with a dot, while the screen
        // shows it with a comma as 1,15 €.
        pay.mTipText.performClick();
        Phone.settle();
        pay.mTipEdit.setText("1.15");
        // Done on the keyboard applies the tip: 48,50 + 1,15 = 49,65 €.
        pay.mTipEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(screen(pay).endsWith("48,50 € + 1,15 € 49,65 € Test payment Pay"));
        // Position 2 is refused with a toast and leaves the overview open, so the same activity is
        // confirmed again with position 0.
        confirm(pay, 2);
        assertEquals("Credit card is not available at the moment.", ShadowToast.getTextOfLatestToast());
        confirm(pay, 0);
        // The dummy provider is called with totalAmount 49.65 from the custom tip, between the
        // start and the response for the same pid.
        assertTrue(HostApp.server().received.containsAll(Arrays.asList("POST Me/StartPayment?pid=PAY50016d1238",
                "GET DummyPayment/PAY5001?simulatedState=0&totalAmount=49.65", "POST Me/PaymentResponse/PAY50016d1238")));
        assertEquals("Payment complete.", ShadowToast.getTextOfLatestToast());
        // The rewards came with the payment.
        RedemptionActivity redemption = Phone.next(RedemptionActivity.class);
        assertEquals("+1 point 5 % off from 5 visits 6,00 € cashback Dessert for two Bill 2001", Phone.texts(redemption.findViewById(R.id.recycler)));

        // PayPal answers unpaid; the heartbeat, which the host runs at once while no screen is in
        // front, gives up, and the app shows the failure.
        pay = scanBill("2003");
        // Provider 1 starts PayPal's PaymentActivity. The next activity the app started is kept as
        // the timeout intent, which is handed to the overview through onNewIntent.
        confirm(pay, 1);
        Intent timeout = shadowOf(Phone.app()).getNextStartedActivity();
        // PayPal's screen returns to the overview before the timeout intent is delivered, so the
        // failure dialog appears on the overview.
        Phone.returnTo(pay, Phone.next(PaymentActivity.class));
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(pay, timeout);
        Phone.settle();
        assertEquals("Payment The payment timed out. OK", Phone.dialog());
        // Besides start and response, a PaymentCancellation request for the same pid is logged
        // after the timeout.
        assertTrue(HostApp.server().received.containsAll(Arrays.asList("POST Me/StartPayment?pid=PAY50023b9582",
                "POST Me/PaymentResponse/PAY50023b9582", "POST Me/PaymentCancellation/PAY50023b9582")));
        yes();
        // Confirming the failure dialog starts the main screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // A final scan asks first; its fixed tip; cancelled, its rewards show all the same.
        Phone.start(Phone.link("playoff://scanner/http://app.scanner.example/b/2002"));
        Phone.next(RedemptionActivity.class);
        // The final bill does not go straight to the overview: the dialog must be confirmed first.
        assertEquals("Payment Pay this bill with the app? No Yes", Phone.dialog());
        yes();
        pay = Phone.next(PaymentOverviewActivity.class);
        // The fixed tip gives 23,00 + 2,00 = 25,00 €.
        assertTrue(screen(pay).endsWith("23,00 € + 2,00 € 25,00 € Test payment Pay"));
        // Back does not leave at once; it asks, and only Yes sends the cancellation checked below.
        pay.onBackPressed();
        assertEquals("Payment Cancel the payment? It cannot be resumed. No Yes", Phone.dialog());
        yes();
        assertTrue(HostApp.server().received.contains("POST Me/PaymentCancellation/PAY5003c251de"));
        redemption = Phone.next(RedemptionActivity.class);
        assertEquals("+1 point 5 % off from 5 visits", Phone.texts(redemption.findViewById(R.id.recycler)));
    }
}
