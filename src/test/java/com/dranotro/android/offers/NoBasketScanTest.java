package com.dranotro.android.offers;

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

/** A no-basket coupon (special type 3) is redeemed by scanning the store's code at the till. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class NoBasketScanTest {

    @Test
    public void scannedStoreCodeRedeems() throws Exception {
        SplashActivity activity = Phone.start(Phone.link("playoff://coupons/23"));
        OfferFragment offer = (OfferFragment) Phone.screen(activity);
        offer.mNoBasketRedemption.performClick();
        Phone.settle();
        assertTrue(Phone.screen(activity) instanceof NoBasketScannerFragment);

        // Another code doesn't redeem.
        Phone.scan(activity, "http://example.org/menu");
        assertEquals("This is not a redemption code.", ShadowToast.getTextOfLatestToast());
        assertEquals(offer, Phone.screen(activity));

        offer.mNoBasketRedemption.performClick();
        Phone.settle();
        // The code of the Bäckerei List, one of the coupon's stores, is sent as it was scanned.
        Phone.scan(activity, "http://app.vendor.example/r/3");
        assertTrue(HostApp.server().received.contains("POST Me/NoBasketRedemption?loyaltySchemeId=0&couponId=23"));
        assertTrue(Phone.dialog(), Phone.dialog().matches("1 cake Cake of the day Bäckerei List 23 \\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));
        assertEquals(offer, Phone.screen(activity));
    }
}
