/*
 * Follows premium pass 12 through two purchases. A scanner link carries the first receipt, and a
 * GCM push with OpId 4 stands for a table scan. Each purchase leads to RedemptionActivity, whose
 * texts show the pass's purchases so far. The pass's detail screen then shows the remaining count
 * and the value, and its purchases button opens PurchasesFragment, which lists both purchases.
 */
package com.dranotro.android.offers;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.history.PurchasesFragment;
import com.dranotro.android.qnipser.RedemptionActivity;
import com.dranotro.android.utils.gms.GcmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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

        // The first purchase comes in through a scanner link with a receipt code.
        Phone.start(Phone.link("playoff://scanner/http://app.scanner.example/b/3001"));
        // The rewards screen counts the purchase on the pass.
        String rewards = Phone.texts(Phone.next(RedemptionActivity.class).getWindow().getDecorView());
        assertTrue(rewards, rewards.contains("Bread pass 4,20 € Purchase 2"));
        // The next one comes as the table scan's push; its dialog's Show opens the rewards.
        Bundle push = new Bundle();
        // The push bundle sets only OpId and Props, and it is delivered by calling
        // onMessageReceived directly on a created GcmService.
        push.putString("OpId", "4");
        push.putString("Props", "{\"qr\":\"T3A1\"}");
        Robolectric.buildService(GcmService.class).create().get().onMessageReceived("sender", push);
        Phone.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settles after Show so that Phone.next can pick up the RedemptionActivity it starts.
        Phone.settle();
        rewards = Phone.texts(Phone.next(RedemptionActivity.class).getWindow().getDecorView());
        assertTrue(rewards, rewards.contains("Bread pass 4,20 € 5,90 € Purchase 3"));
        activity = Phone.start(Phone.link("playoff://bonuslevels/12"));
        OfferFragment offer = (OfferFragment) Phone.screen(activity);
        // The purchases of 4,20 € and 5,90 € count as passes, with their 10 % so far.
        assertEquals("3 more passes to your reward 1,01\u00a0€", Phone.text(offer.getView(), R.id.point_label)
                + " " + Phone.text(offer.getView(), R.id.point_premium_pass_value));
        offer.mPointPremiumPassPurchases.performClick();
        Phone.settle();
        assertTrue(Phone.screen(activity) instanceof PurchasesFragment);
        String purchases = Phone.texts(Phone.screen(activity).getView());
        // The {2} repeat requires exactly two rows, each with store, date and time, and +1.
        assertTrue(purchases, purchases.matches("Purchases Bread pass( Bäckerei List \\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d \\+1){2}"));
    }
}
