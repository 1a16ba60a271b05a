package com.dranotro.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dranotro.android.offers.OfferFragment;
import com.dranotro.android.offers.OffersFragment;
import com.dranotro.android.qnipser.QnipserFragment;
import com.dranotro.android.qnipser.RedemptionActivity;
import com.dranotro.android.stores.StoreFragment;
import com.dranotro.android.stores.StoresFragment;
import com.dranotro.android.stores.SurveyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Links with the app's scheme, and another scheme's URL, each open their screen with its arguments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class DeepLinkTest {

    @Test
    public void linksOpenTheirScreens() {
        link("playoff://offers", OffersFragment.class, null, null);
        link("playoff://stores", StoresFragment.class, null, null);
        link("playoff://stores/2", StoreFragment.class, "com.dranotro.android.STORE_ID", 2L);
        link("playoff://coupons", OffersFragment.class, null, null);
        link("playoff://coupons/21", OfferFragment.class, "com.dranotro.android.COUPON_ID", 21L);
        link("playoff://bonuslevels/10", OfferFragment.class, "com.dranotro.android.BONUS_LEVEL_ID", 10L);
        // The survey's list holds this one survey alone, so the survey itself opens.
        link("playoff://surveys/51", SurveyFragment.class, null, null);
        link("playoff://scanner", QnipserFragment.class, null, null);
        // A scan link goes to the scanner, which hands the app's own code on to the redemption.
        scan("playoff://qnipser/http://app.scanner.example/p/1", "http://app.scanner.example/p/1");
        scan("http://app.scanner.example/p/2", "http://app.scanner.example/p/2");
        // A store the data doesn't hold: its screen closes itself and the list shows again.
        link("playoff://stores/99", StoresFragment.class, null, null);
    }

    private static void scan(String uri, String url) {
        // The app takes the link from a browser.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(uri, SplashActivity.class.getName(), Phone.app().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Phone.start(Phone.link(uri));
        Intent started = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals(uri, RedemptionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(uri, url, started.getStringExtra("com.dranotro.android.URL"));
    }

    private static void link(String uri, Class<?> screen, String key, Object value) {
        SplashActivity activity = Phone.start(Phone.link(uri));
        Fragment shown = Phone.screen(activity);
        assertEquals(uri, screen, shown.getClass());
        if (key != null) {
            Bundle args = shown.getArguments();
            assertEquals(uri, value, args.get(key));
        }
    }
}
