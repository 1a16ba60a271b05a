/*
 * Walks one visit from the list to its receipt and back several times. A first tap loads the
 * visit. Its rewards are then shown once through a RedemptionActivity built from the started
 * intent, and only after that does a third tap open the tabbed receipt screen. The test checks the
 * bill's figures, mails the receipt through an input dialog that turns down a bad address, visits
 * the store and comes back, and finally stops the stub server to see the receipt's error page
 * before opening the refund screen.
 */
package com.dranotro.android.history;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.qnipser.RedemptionActivity;
import com.dranotro.android.stores.StoreFragment;
import com.dranotro.android.utils.InputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A seen visit opens its receipt: info, feedback and cashback tabs, the bill, mail, store and refund. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ReceiptTest {

    @Test
    public void receiptShowsTheBillAndSendsIt() {
        Phone.settle();
        HostApp.server().giveScans();
        SplashActivity activity = Phone.start();
        activity.findViewById(R.id.drawer_item_profile).performClick();
        Phone.settle();
        activity.findViewById(R.id.profile_my_visits).performClick();
        Phone.settle();
        ListView list = activity.findViewById(android.R.id.list);
        // Row 1's list id is kept because every later tap reuses it, even after the list has been
        // looked up again.
        long cafe = list.getItemIdAtPosition(1);
        list.performItemClick(null, 1, cafe);
        Phone.settle();
        // The loaded visit shows its rewards once, which makes it a receipt.
        list.performItemClick(null, 1, cafe);
        // Robolectric only records the intent that the tap started, so the activity is built from
        // it, and setup() takes it through create, start and resume.
        Robolectric.buildActivity(RedemptionActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        Phone.settle();
        list.performItemClick(null, 1, cafe);
        Phone.settle();

        View screen = Phone.screen(activity).getView();
        TabLayout tabs = screen.findViewById(R.id.indicator);
        assertEquals("Receipt Feedback Cashback", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        assertEquals("A-1001", hint(screen, R.id.receipt_id));
        assertEquals("PayPal", hint(screen, R.id.receipt_payment_provider));
        assertEquals("10,80\u00a0€", hint(screen, R.id.receipt_payment_total));
        // The details are requested with the same submission id, 501, that the visits list used
        // when it loaded the visit.
        assertTrue(HostApp.server().received.contains("GET v2/ScanDetails?barcodeSubmissionId=501"));
        assertEquals(3, ((ViewGroup) screen.findViewById(R.id.receipt_positions)).getChildCount());
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.receipt_returns)).getChildCount());
        // This total, 9,80 €, is one euro less than the 10,80 € paid through the provider above.
        assertEquals("9,80\u00a0€", ((TextView) screen.findViewById(R.id.receipt_total)).getText().toString());
        // Net amount, then VAT 7 % and 19 %, computed by the server from the positions.
        ViewGroup bottom = screen.findViewById(R.id.receipt_bottom);
        // The three figures add up to the receipt total: 8,46 + 0,32 + 1,02 = 9,80.
        assertEquals("8,46\u00a0€ 0,32\u00a0€ 1,02\u00a0€", hint(bottom.getChildAt(0)) + " " + hint(bottom.getChildAt(1)) + " " + hint(bottom.getChildAt(2)));

        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_send, 0);
        InputDialog mail = (InputDialog) ShadowDialog.getLatestDialog();
        // A bare word is turned down with a toast, and the same dialog is then used for the second
        // try.
        mail.getInput().setText("nobody");
        mail.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter a valid e-mail address.", ShadowToast.getTextOfLatestToast());
        mail.getInput().setText("me@example.org");
        mail.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Phone.settle();
        // The address travels URL-encoded in the query, with '@' written as %40.
        assertTrue(HostApp.server().received.contains("POST v2/SendReceipt?barcodeSubmissionId=501&email=me%40example.org"));
        assertEquals("The e-mail has been sent.", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.store_container).performClick();
        Phone.settle();
        assertEquals(StoreFragment.class, Phone.screen(activity).getClass());
        // Back to the receipt and straight on to the visits: the bill that it asked for comes after it was left.
        activity.onBackPressed();
        activity.onBackPressed();
        Phone.settle();
        list = activity.findViewById(android.R.id.list);
        // The list is looked up again instead of reusing the earlier reference, so the tap reaches
        // the list that is now on screen.
        list.performItemClick(null, 1, cafe);
        Phone.settle();
        Phone.screen(activity).getView().findViewById(R.id.store_container).performClick();
        Phone.settle();
        assertEquals(StoreFragment.class, Phone.screen(activity).getClass());
        // Offline, the receipt's page says each time it is shown that the bill can't be loaded.
        HostApp.server().stop();
        activity.onBackPressed();
        Phone.settle();
        Phone.screen(activity).getView().findViewById(R.id.store_container).performClick();
        Phone.settle();
        activity.onBackPressed();
        Phone.settle();
        screen = Phone.screen(activity).getView();
        // By now the receipt has been shown twice while offline, and this second showing still has
        // its error text visible.
        TextView error = screen.findViewById(R.id.loading_error_text);
        assertEquals("The receipt could not be loaded.", error.getText().toString());
        assertEquals(View.VISIBLE, ((View) error.getParent()).getVisibility());
        // Refund can still be reached from the error page, and the toolbar subtitle names the new
        // screen.
        screen.findViewById(R.id.receipt_refund).performClick();
        Phone.settle();
        assertEquals(RefundFragment.class, Phone.screen(activity).getClass());
        assertEquals("Refund", ((Toolbar) Phone.screen(activity).getView().findViewById(R.id.toolbar)).getSubtitle());
    }

    /**
     * Detail rows share the dv_hint id, so the row is found by its own id first to pick the right
     * hint.
     */
    private static String hint(View parent, int id) {
        return hint(parent.findViewById(id));
    }

    private static String hint(View detail) {
        return ((TextView) detail.findViewById(R.id.dv_hint)).getText().toString();
    }
}
