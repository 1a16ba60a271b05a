/*
 * Drives the app through the drawer as a user would: three codes go to the scanner, then Profile →
 * my scans is opened and its list is checked, and the site row is tapped to see which intent
 * starts. The scan helper goes back after each code, so every scan starts from the drawer again.
 */
package com.dranotro.android.history;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dranotro.android.R;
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
import static org.robolectric.Shadows.shadowOf;

/** Foreign QR codes from the scanner land in my scans, each by its type; a tap hands it to its app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ExternalScansTest {

    @Test
    public void scannedCodesAreListedAndOpened() throws Exception {
        SplashActivity activity = Phone.start();
        scan(activity, "https://example.org/menu");
        scan(activity, "tel:+49511100100");
        scan(activity, "WIFI:S:Cafe;T:WPA;P:secret;;");
        // Only the latest toast is read, so this message belongs to the third code, the last one
        // scanned; the list below holds two rows, not three.
        assertEquals(activity.getString(R.string.scanner_not_supported), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.drawer_item_profile).performClick();
        Phone.settle();
        activity.findViewById(R.id.profile_my_scans).performClick();
        Phone.settle();

        // The scans reach the stub server before the list is read, so its log of received requests
        // must hold this POST.
        assertTrue(HostApp.server().received.contains("POST v2/ExternalScans"));
        ListView list = Phone.screen(activity).getView().findViewById(android.R.id.list);
        assertEquals(2, list.getCount());
        // Rows come newest first: position 0 is the phone code scanned second, and position 1 is
        // the site scanned first.
        View phone = list.getAdapter().getView(0, null, list), site = list.getAdapter().getView(1, null, list);
        assertEquals("Phone +49511100100", Phone.text(phone, R.id.scan_type) + " " + Phone.text(phone, R.id.scan_text));
        assertEquals("Website https://example.org/menu", Phone.text(site, R.id.scan_type) + " " + Phone.text(site, R.id.scan_text));
        // The row's own list id is passed with the click, just as a real tap would pass it.
        list.performItemClick(site, 1, list.getItemIdAtPosition(1));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://example.org/menu", open.getAction() + " " + open.getDataString());
    }

    /** Opens the scanner from the drawer, holds the code in front of the camera, then goes back. */
    private static void scan(SplashActivity activity, String content) throws Exception {
        activity.findViewById(R.id.drawer_item_scanner).performClick();
        Phone.settle();
        Phone.scan(activity, content);
        // Leaving the scanner puts the drawer screen back, so the next call can open the scanner
        // again from there.
        activity.onBackPressed();
        Phone.settle();
    }
}
