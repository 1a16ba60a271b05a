/*
 * Checks the My points screen, reached from the drawer's profile item, before and after a receipt
 * is scanned through a scanner link.
 */
package com.dranotro.android.offers;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.qnipser.RedemptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;

/** Profile, My points: the offers with collected points, or the empty state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class MyPointsTest {

    /**
     * Starts the app anew and walks from the drawer to profile to My points, returning all texts
     * of that screen as one string, so each call reflects the points held at that moment.
     */
    private static String myPoints() {
        SplashActivity activity = Phone.start();
        activity.findViewById(R.id.drawer_item_profile).performClick();
        Phone.settle();
        activity.findViewById(R.id.profile_my_points).performClick();
        Phone.settle();
        return Phone.texts(Phone.screen(activity).getView());
    }

    @Test
    public void pointsOfTheScannedReceiptShow() {
        assertEquals("PlayOff No points yet Collect points on your next visit.", myPoints());
        Phone.start(Phone.link("playoff://scanner/http://app.scanner.example/b/1001"));
        // The scan leads to RedemptionActivity, which is passed through before My points is read
        // again.
        Phone.next(RedemptionActivity.class);
        assertEquals("PlayOff 10 points 10th coffee free Café am Markt 1,4 km", myPoints());
    }
}
