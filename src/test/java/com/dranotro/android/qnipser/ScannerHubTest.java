/*
 * Feeds one code of each kind to the scanner and checks where it lands. An unknown unlock link
 * gives a toast, a store link opens StoreFragment with its id, and a survey link opens
 * SurveyFragment. A receipt link starts RedemptionActivity with the URL extra, a Wi-Fi code is
 * refused, and other text is posted as an external scan and shown highlighted in My scans.
 * mActivity is replaced on each scan, and the assertions read the screen of the latest one. The
 * last code is scanned with the stub server stopped, so it waits in the queue.
 */
package com.dranotro.android.qnipser;

import android.content.Intent;
import android.database.Cursor;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.content.QueueProvider;
import com.dranotro.android.history.ExternalScansFragment;
import com.dranotro.android.stores.StoreFragment;
import com.dranotro.android.stores.SurveyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scanner hub routes each kind of code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ScannerHubTest {

    private static final String DATE = "\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d";

    /**
     * Holds the activity of the latest start; scan overwrites it, so assertions always read the
     * newest screen.
     */
    private SplashActivity mActivity;

    /** Opens the scanner with the link playoff://scanner and holds the code before the camera. */
    private void scan(String code) throws Exception {
        // Each scan starts afresh from the scanner link, and the scanner fragment must be in front
        // before the code is held up.
        mActivity = Phone.start(Phone.link("playoff://scanner"));
        assertTrue(Phone.screen(mActivity) instanceof QnipserFragment);
        Phone.scan(mActivity, code);
    }

    @Test
    public void eachCodeGoesItsWay() throws Exception {
        // The first two codes are scanned after opening the scanner from the drawer and from the
        // stores' button, not by link.
        mActivity = Phone.start();
        mActivity.findViewById(R.id.drawer_item_scanner).performClick();
        Phone.settle();
        Phone.scan(mActivity, "http://app.scanner.example/f/nowhere");
        assertEquals("This unlock code is not known.", ShadowToast.getTextOfLatestToast());
        // The stores' button opens the scanner too; a store's code opens the store.
        mActivity.findViewById(R.id.fab_qnipser).performClick();
        Phone.settle();
        Phone.scan(mActivity, "http://app.scanner.example/f/lindener");
        assertTrue(Phone.screen(mActivity) instanceof StoreFragment);
        // The store link passes store id 2 to StoreFragment.
        assertEquals(2, Phone.screen(mActivity).getArguments().getLong("com.dranotro.android.STORE_ID"));

        scan("http://app.scanner.example/qm/hygiene");
        assertTrue(Phone.screen(mActivity) instanceof SurveyFragment);

        scan("http://app.scanner.example/b/2001");
        // A receipt is not shown in a fragment: the hub starts RedemptionActivity and passes the
        // scanned URL along.
        Intent receipt = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(RedemptionActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals("http://app.scanner.example/b/2001", receipt.getStringExtra("com.dranotro.android.URL"));

        scan("WIFI:S:Cafe;T:WPA;P:secret;;");
        // The Wi-Fi code is not routed anywhere; only the toast appears.
        assertEquals("This kind of code is not supported.", ShadowToast.getTextOfLatestToast());

        // A web link that is none of the app's own links becomes an external scan; HIGHLIGHT_ID,
        // above 0, marks its new row in the list.
        scan("https://example.org/menu");
        assertTrue(HostApp.server().received.contains("POST v2/ExternalScans"));
        assertTrue(Phone.screen(mActivity) instanceof ExternalScansFragment);
        assertTrue(Phone.screen(mActivity).getArguments().getLong("com.dranotro.android.HIGHLIGHT_ID") > 0);
        String scans = Phone.texts(Phone.screen(mActivity).getView());
        assertTrue(scans, scans.matches("My scans Website https://example.org/menu " + DATE));

        // Without the server the code waits in the send queue.
        HostApp.server().stop();
        // Plain text takes the same path as the web link, but with the server stopped it is queued
        // as EXTERNAL_SCANS and the list still opens.
        scan("Table 12");
        assertTrue(Phone.screen(mActivity) instanceof ExternalScansFragment);
        try (Cursor queue = mActivity.getContentResolver().query(QueueProvider.CONTENT_URI, null, "type = ?", new String[]{"EXTERNAL_SCANS"}, null)) {
            assertEquals(1, queue.getCount());
        }
    }
}
