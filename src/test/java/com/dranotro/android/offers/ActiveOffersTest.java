/*
 * Checks the screen of activated coupons, which is reached only through START_FRAGMENT with
 * ActiveOffersFragment. The test shows the empty state first and then activates coupon 20 on its
 * detail screen. It starts the screen again, expects that coupon in the list, taps its row and
 * expects the offer's details. Each Phone.start gives a new SplashActivity, so the local activity
 * is reassigned before its views are read.
 */
package com.dranotro.android.offers;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The activated coupons (off in this build: started through START_FRAGMENT); a row opens the offer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ActiveOffersTest {

    /**
     * Shared launch intent, used by both starts of the screen.
     */
    private static final Intent ACTIVE_OFFERS = Phone.launcher()
            .putExtra("com.dranotro.android.START_FRAGMENT", ActiveOffersFragment.class.getName());

    @Test
    public void activatedCouponsAreListed() {
        SplashActivity activity = Phone.start(ACTIVE_OFFERS);
        assertEquals("PlayOff No active offers You have not activated any offers yet.", Phone.texts(Phone.screen(activity).getView()));

        activity = Phone.start(Phone.link("playoff://coupons/20"));
        // The dialog shown on opening coupon 20 is dismissed so the activation button can be
        // pressed.
        ShadowDialog.getLatestDialog().dismiss();
        ((OfferFragment) Phone.screen(activity)).mActivation.performClick();
        Phone.settle();

        activity = Phone.start(ACTIVE_OFFERS);
        // The list is read as the first child of the container, not through Phone.screen.
        OffersTabView offers = (OffersTabView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        assertEquals(Arrays.asList("active Free croissant"), OffersBrowseTest.rows(offers));
        View row = offers.mRecycler.getChildAt(0);
        // The user's tap reaches only a clickable row.
        assertTrue(row.isClickable());
        row.performClick();
        Phone.settle();
        // Only the start of the detail texts is compared.
        assertTrue(Phone.texts(Phone.screen(activity).getView()).startsWith("1 left 01.01.2030 Free croissant"));
    }
}
