package com.dranotro.android.offers;

import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.history.PurchasesFragment;
import com.dranotro.android.qnipser.RedemptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A premium pass counts the purchases that counted for it and lists them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class PremiumPassPurchasesTest {

    @Test
    public void passListsItsPurchases() {
        SplashActivity activity = Phone.start(Phone.link("playoff://bonuslevels/12"));
        // Nothing bought yet: no purchases to show.
        assertEquals(View.GONE, ((OfferFragment) Phone.screen(activity)).mPointPremiumPassPurchases.getVisibility());

        Phone.start(Phone.link("playoff://scanner/http://app.scanner.example/b/3001"));
        Phone.next(RedemptionActivity.class);
        activity = Phone.start(Phone.link("playoff://bonuslevels/12"));
        OfferFragment offer = (OfferFragment) Phone.screen(activity);
        // The purchase of 4,20 € counts as a pass, with its 10 % so far.
        assertEquals("4 more passes to your reward 0,42\u00a0€", Phone.text(offer.getView(), R.id.point_label)
                + " " + Phone.text(offer.getView(), R.id.point_premium_pass_value));
        offer.mPointPremiumPassPurchases.performClick();
        Phone.settle();
        assertTrue(Phone.screen(activity) instanceof PurchasesFragment);
        String purchases = Phone.texts(Phone.screen(activity).getView());
        assertTrue(purchases, purchases.matches("Purchases Bread pass Bäckerei List \\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d \\+1"));
    }
}
