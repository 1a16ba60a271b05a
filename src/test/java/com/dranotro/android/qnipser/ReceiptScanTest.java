/*
 * Scans receipt 1001 by link and follows it through the redemption screen. It checks the reward
 * list, each full-screen step until the full screen hides, the start of the feedback questions,
 * and the visit row in My visits reached from the drawer. A second scan of the same receipt is
 * then refused. With the stub server stopped, a new code is queued and shown in My visits with a
 * dialog, and a repeat scan is caught as already scanned.
 */
package com.dranotro.android.qnipser;

import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.history.MyVisitsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A scanned receipt: its rewards, the row in My visits, a repeated scan, a scan while the server is unreachable. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ReceiptScanTest {

    /**
     * Two-digit day and month, a four-digit year, then hours and minutes; it is spliced into the
     * larger patterns below, which String.matches checks against the whole text.
     */
    private static final String DATE = "\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d";

    @Test
    public void scannedReceiptGivesItsRewards() {
        SplashActivity activity = Phone.start(Phone.link("playoff://scanner/http://app.scanner.example/b/1001"));
        RedemptionActivity redemption = Phone.next(RedemptionActivity.class);
        assertTrue(HostApp.server().received.contains("POST Me/NewBarcodeScan"));
        assertEquals("+1 point 10th coffee free 1,50 € cashback Free croissant Bill 1001", Phone.texts(redemption.mRecycler));
        List<String> fullscreens = new ArrayList<>();
        // Next is pressed until the full screen hides; three steps are expected, for action
        // points, the point and the cashback.
        while (redemption.mFullscreen.getVisibility() == View.VISIBLE) {
            fullscreens.add(Phone.texts(redemption.mFullscreen));
            redemption.findViewById(R.id.redemption_fullscreen_next).performClick();
            Phone.settle();
        }
        assertEquals(Arrays.asList("You get +12 action points You now have 12 action points Facebook Twitter Skip Next",
                "1 point collected +1 point 10th coffee free Facebook Twitter Skip Next",
                "Cashback collected +1,50 € cashback Your cashback: 1,50 € Free croissant Facebook Twitter Skip Next"), fullscreens);
        // The feedback questions come next.
        assertEquals(QuestionsActivity.class.getName(), shadowOf(redemption).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.drawer_item_profile).performClick();
        Phone.settle();
        activity.findViewById(R.id.profile_my_visits).performClick();
        Phone.settle();
        String visits = Phone.texts(Phone.screen(activity).getView());
        // The visit row shows the 1,50 € cashback and the +1 point; the + is escaped because the
        // text is a regex.
        assertTrue(visits, visits.matches("My visits Café am Markt " + DATE + " 1,50 € \\+1"));

        // The receipt gives its rewards once.
        Phone.start(Phone.link("playoff://scanner/http://app.scanner.example/b/1001"));
        Phone.next(RedemptionActivity.class);
        assertEquals("This receipt was already scanned", ShadowToast.getTextOfLatestToast());

        // Without the server the scan waits in the queue, and My visits says so.
        HostApp.server().stop();
        activity = Phone.start(Phone.link("playoff://scanner/http://app.scanner.example/b/1002"));
        // With the server down, the redemption screen returns to the main activity, which shows My
        // visits and the no-connection dialog.
        Phone.returnTo(activity, Phone.next(RedemptionActivity.class));
        assertTrue(Phone.screen(activity) instanceof MyVisitsFragment);
        assertEquals("No connection The code is saved and will be sent as soon as a connection is available. OK", Phone.dialog());
        // Scanned again, the waiting code is caught before it is sent.
        activity = Phone.start(Phone.link("playoff://scanner/http://app.scanner.example/b/1002"));
        Phone.returnTo(activity, Phone.next(RedemptionActivity.class));
        // The repeat scan of 1002 finds the queued code before it is sent, and the dialog gives
        // the time of the first scan.
        assertTrue(Phone.dialog(), Phone.dialog().matches("Already scanned This code was already scanned on " + DATE + "\\. OK"));
    }
}
