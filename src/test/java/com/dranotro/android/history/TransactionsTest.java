/*
 * Opens the transactions screen straight from the launch intent by putting its fragment class name
 * in the extra, without going through the drawer. With the stub server serving scans, it checks
 * the balance, the kind and amount of each row, and the load of a shown visit. It then taps the
 * purchase row to open its transaction details. Row views are built fresh from the adapter by the
 * row helper.
 */
package com.dranotro.android.history;

import android.view.View;
import android.widget.ListView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The hidden balance history (START_FRAGMENT): the balance from Me, every row loaded, one balance transaction. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class TransactionsTest {

    @Test
    public void historyShowsTheBalanceAndOpensATransaction() {
        Phone.settle();
        HostApp.server().giveScans();
        SplashActivity activity = Phone.start(Phone.launcher()
                .putExtra("com.dranotro.android.START_FRAGMENT", TransactionsFragment.class.getName()));

        View screen = Phone.screen(activity).getView();
        // The balance is the top-up less the purchase: 20,00 − 10,80 = 9,20 €, the same old and
        // new balance that the details screen shows below.
        assertEquals("9,20\u00a0€", Phone.text(screen, R.id.current_balance_value));
        ListView list = screen.findViewById(android.R.id.list);
        // Two header rows, then newest first: a visit, the café purchase, a visit, the top-up. A shown
        // visit not yet loaded is loaded by HistoryService.
        assertEquals(6, list.getCount());
        // No row is tapped, so this load request comes only from the list being shown.
        assertTrue(HostApp.server().received.contains("GET v2/Scans?barcodeSubmissionId=502"));
        // Positions 0 and 1 are headers, so the first visit is at 2, the purchase at 3, the second
        // visit at 4 and the top-up at 5.
        View visit = row(list, 2), purchase = row(list, 3), topUp = row(list, 5);
        assertEquals("Visit Trattoria Lindener Berg", Phone.text(visit, R.id.scan_type) + " " + Phone.text(visit, R.id.scan_store));
        // The loading marker is hidden once the visit has loaded.
        assertEquals(View.GONE, visit.findViewById(R.id.scan_loading).getVisibility());
        assertEquals("Purchase 10,80\u00a0€", Phone.text(purchase, R.id.scan_type) + " " + Phone.text(purchase, R.id.scan_amount));
        assertEquals("Top-up +20,00\u00a0€", Phone.text(topUp, R.id.scan_type) + " " + Phone.text(topUp, R.id.scan_amount));

        // Position 3, the purchase, opens the balance transaction screen.
        list.performItemClick(null, 3, list.getItemIdAtPosition(3));
        Phone.settle();
        screen = Phone.screen(activity).getView();
        assertEquals(BalanceTransactionFragment.class, Phone.screen(activity).getClass());
        assertEquals("DT-602 Dranotro Purchase 10,80\u00a0€ 20,00\u00a0€ 9,20\u00a0€", Phone.text(screen, R.id.transaction_ref_dranotro)
                + " " + Phone.text(screen, R.id.transaction_psp) + " " + Phone.text(screen, R.id.transaction_type) + " " + Phone.text(screen, R.id.transaction_amount)
                + " " + Phone.text(screen, R.id.transaction_balance_old) + " " + Phone.text(screen, R.id.transaction_balance_new));
    }

    /**
     * No view is passed in for reuse, so each call builds a new row view from the adapter's
     * current data, even for rows that are off screen.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
