/*
 * Buys club-shop coupon 24 with action points on OfferFragment, started with the SHOP flag. With
 * no points, Buy shows a toast naming the missing points. After a scanned receipt adds points, Buy
 * asks for confirmation, and Yes posts the purchase to the stub server.
 */
package com.dranotro.android.offers;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.dranotro.android.SplashActivity;
import com.dranotro.android.qnipser.RedemptionActivity;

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

/** A club-shop coupon bought with action points (off in this build: the detail screen with SHOP). */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ShopPurchaseTest {

    /**
     * Launch intent for the detail screen in shop mode; each Phone.start with it gives a new
     * SplashActivity.
     */
    private static Intent shopOffer(long couponId) {
        return Phone.launcher().putExtra("com.dranotro.android.START_FRAGMENT", OfferFragment.class.getName())
                .putExtra("com.dranotro.android.COUPON_ID", couponId).putExtra("com.dranotro.android.SHOP", true);
    }

    @Test
    public void actionPointsBuyACoupon() {
        SplashActivity activity = Phone.start(shopOffer(24));
        // The dialog shown on opening is dismissed so Buy can be pressed.
        ShadowDialog.getLatestDialog().dismiss();
        OfferFragment offer = (OfferFragment) Phone.screen(activity);
        assertEquals("Buy", offer.mActivation.getText().toString());
        offer.mActivation.performClick();
        // The toast is checked without settling: a price of 10 with no points held leaves 10
        // missing.
        assertEquals("10 action points missing", ShadowToast.getTextOfLatestToast());

        // A receipt of 12,40 € gives 12 action points.
        Phone.start(Phone.link("playoff://scanner/http://app.scanner.example/b/1001"));
        Phone.next(RedemptionActivity.class);
        // With 12 points the price of 10 is covered, so Buy now asks for confirmation.
        activity = Phone.start(shopOffer(24));
        offer = (OfferFragment) Phone.screen(activity);
        offer.mActivation.performClick();
        assertEquals("Buy with action points Buy this offer for 10 action points? No Yes", Phone.dialog());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Settles after Yes so the purchase request and its toast are done before they are
        // checked.
        Phone.settle();
        assertTrue(HostApp.server().received.contains("POST Club/BuyItem?couponId=24"));
        assertEquals("Purchase complete.", ShadowToast.getTextOfLatestToast());
    }
}
