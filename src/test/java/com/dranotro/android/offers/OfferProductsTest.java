/*
 * Starts ProductsFragment directly with the extras the products button would pass: a title and
 * either a bonus level id or a coupon id. For bonus level 10 the test checks the request to the
 * stub server and the three product names in the list. For coupon 29 it checks the request and the
 * toast for an ended offer.
 */
package com.dranotro.android.offers;

import android.widget.ListView;

import com.dranotro.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The products of an offer (off in this build: started as OfferFragment's products button does). */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class OfferProductsTest {

    @Test
    public void productsOfABonusLevel() {
        // COUPON_ID 0 goes with BONUS_LEVEL_ID 10, and the request must go to the bonus-level
        // path.
        SplashActivity activity = Phone.start(Phone.launcher()
                .putExtra("com.dranotro.android.START_FRAGMENT", ProductsFragment.class.getName())
                .putExtra("com.dranotro.android.TITLE", "10th coffee free")
                .putExtra("com.dranotro.android.BONUS_LEVEL_ID", 10L).putExtra("com.dranotro.android.COUPON_ID", 0L));
        assertTrue(HostApp.server().received.contains("GET v2/BonusLevels/10/Products"));
        ListView list = ((ProductsFragment) Phone.screen(activity)).mList;
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Espresso Cappuccino Latte macchiato", Phone.texts(list));

        // An offer that has ended has no products.
        Phone.start(Phone.launcher()
                .putExtra("com.dranotro.android.START_FRAGMENT", ProductsFragment.class.getName())
                .putExtra("com.dranotro.android.TITLE", "Ended").putExtra("com.dranotro.android.COUPON_ID", 29L));
        // Without a bonus level id, the coupon path is requested instead.
        assertTrue(HostApp.server().received.contains("GET v2/Coupons/29/Products"));
        assertEquals("This offer has ended", ShadowToast.getTextOfLatestToast());
    }
}
