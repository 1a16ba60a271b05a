/*
 * Exercises activation of coupon 20 from two places against the stub server. The circle in the
 * third row of the first offers tab activates it, and the button on its detail screen deactivates
 * it again. After the server deletes the coupon, pressing the button shows an error toast and
 * leaves the label at Activate.
 */
package com.dranotro.android.offers;

import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;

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

/** The list circle activates a coupon, the detail button deactivates it; an ended offer is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class CouponActivationTest {

    @Test
    public void circleActivatesAndButtonDeactivates() {
        SplashActivity activity = Phone.start();
        activity.findViewById(R.id.drawer_item_offers).performClick();
        Phone.settle();
        OffersTabView breakfast = ((OffersFragment) Phone.screen(activity)).mTabs.get(0);
        // Called for its side effect: rows() measures and lays out the recycler, so getChildAt(2)
        // below has a child to return.
        OffersBrowseTest.rows(breakfast);
        View row = breakfast.mRecycler.getChildAt(2);
        row.findViewById(R.id.offer_circle).performClick();
        Phone.settle();
        assertTrue(HostApp.server().received.contains("POST Coupons/20/Activate"));
        // rows() lays the list out again, so the third row shows its new active state.
        assertEquals("active Free croissant", OffersBrowseTest.rows(breakfast).get(2));

        row.performClick();
        Phone.settle();
        // Opening the offer shows a dialog, which is dismissed before the button is read.
        ShadowDialog.getLatestDialog().dismiss();
        OfferFragment offer = (OfferFragment) Phone.screen(activity);
        assertEquals("Deactivate", offer.mActivation.getText().toString());
        offer.mActivation.performClick();
        Phone.settle();
        assertTrue(HostApp.server().received.contains("POST Coupons/20/Deactivate"));
        assertEquals("Activate", offer.mActivation.getText().toString());
        // The detail screen's circle follows the deactivation too.
        assertEquals("inactive", Phone.texts(offer.mCircle));

        // The offer ends on the server while the user looks at it.
        HostApp.server().delete("Coupons", 20);
        // This press fails on the server, so the label must not flip to Deactivate.
        offer.mActivation.performClick();
        Phone.settle();
        assertEquals("An error occurred: This offer has ended", ShadowToast.getTextOfLatestToast());
        assertEquals("Activate", offer.mActivation.getText().toString());
    }
}
