/*
 * Opens the coupon and bonus-level links and compares all visible texts of each detail screen.
 * Coupon 20 first shows a dialog that explains activation. Once that dialog has been dismissed,
 * opening the same link again must show no dialog.
 */
package com.dranotro.android.offers;

import com.dranotro.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;

/** The links coupons/<id> and bonuslevels/<id> open an offer's details. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class OfferDetailsTest {

    @Test
    public void offerLinksShowTheDetails() {
        SplashActivity activity = Phone.start(Phone.link("playoff://coupons/20"));
        // An activatable coupon explains activation once.
        assertEquals("Activate offer Activate this offer first to redeem it on your next visit. OK", Phone.dialog());
        // The dialog is dismissed so the texts read below are the screen's, not the dialog's.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("1 left 01.01.2030 Free croissant One butter croissant with any hot drink. Monday - Sunday 06:00 - 11:00"
                        + " Activate Valid in these stores Bäckerei List Lister Meile 40 30161 Hannover 1,2 km"
                        + " Café am Markt Marktstraße 1 30159 Hannover 1,4 km inactive Free croissant",
                Phone.texts(Phone.screen(activity).getView()));

        // No dialog is dismissed here before the bonus level's screen is read.
        activity = Phone.start(Phone.link("playoff://bonuslevels/10"));
        assertEquals("10 more points to your reward 10th coffee free Every coffee gives a point; the tenth is on the house."
                        + " Valid in these stores Café am Markt Marktstraße 1 30159 Hannover 1,4 km 10 points 10th coffee free",
                Phone.texts(Phone.screen(activity).getView()));
        // Second opening of coupon 20: the explanation is shown only once, so Phone.dialog() must
        // return no text.
        Phone.start(Phone.link("playoff://coupons/20"));
        assertEquals("", Phone.dialog());
    }
}
