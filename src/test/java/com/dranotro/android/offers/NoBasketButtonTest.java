/*
 * Redeems no-basket coupon 22 with its detail screen's button and then the dialog's Redeem button,
 * and afterwards tries again. The first redemption posts to the stub server, and the dialog shows
 * a date and time in place of Redeem. The second try is refused with a toast, and no dialog text
 * remains.
 */
package com.dranotro.android.offers;

import android.app.Dialog;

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

/** A no-basket coupon (special type 2) is redeemed with the dialog's button, once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class NoBasketButtonTest {

    @Test
    public void redeemButtonRedeemsOnce() {
        SplashActivity activity = Phone.start(Phone.link("playoff://coupons/22"));
        OfferFragment offer = (OfferFragment) Phone.screen(activity);
        // The button must be enabled before the first redemption.
        assertTrue(offer.mNoBasketRedemption.isEnabled());
        offer.mNoBasketRedemption.performClick();
        Phone.settle();
        assertEquals("1 espresso Espresso after lunch Trattoria Lindener Berg 22 Redeem", Phone.dialog());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no_basket_redeem).performClick();
        Phone.settle();
        assertTrue(HostApp.server().received.contains("POST Me/NoBasketRedemption?loyaltySchemeId=0&couponId=22"));
        // The texts are passed as the failure message; the date and time change on each run, so
        // they are matched by pattern.
        assertTrue(Phone.texts(dialog.getWindow().getDecorView()),
                Phone.texts(dialog.getWindow().getDecorView()).matches("1 espresso Espresso after lunch Trattoria Lindener Berg 22 \\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));
        dialog.dismiss();

        // The coupon is used up; redeeming it again is refused by the server.
        assertTrue(Phone.texts(offer.getView()).startsWith("Sold out"));
        // The second press still opens the dialog; the refusal comes from the server only after
        // Redeem is pressed.
        offer.mNoBasketRedemption.performClick();
        Phone.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.no_basket_redeem).performClick();
        Phone.settle();
        assertEquals("\"Espresso after lunch\" is already redeemed", ShadowToast.getTextOfLatestToast());
        // After the refusal Phone.dialog() must return no text.
        assertEquals("", Phone.dialog());
    }
}
