/*
 * Opens the scanner from the drawer and scans a quality-management URL. The scan is posted to the
 * server, and the survey it opens first asks which store the feedback is for. After picking the
 * nearest store, a no answer is sent through POST Me/NewAnswers.
 */
package com.dranotro.android.stores;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A scanned quality-management code opens its survey (Surveys/NewScan), which asks for the store first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class SurveyScanTest {

    @Test
    public void scannedCodeOpensItsSurvey() throws Exception {
        SplashActivity activity = Phone.start();
        activity.findViewById(R.id.drawer_item_scanner).performClick();
        Phone.settle();
        // The scanned text is a URL, and it reaches the server as POST Surveys/NewScan.
        Phone.scan(activity, "http://app.scanner.example/qm/hygiene");
        assertTrue(HostApp.server().received.contains("POST Surveys/NewScan"));
        assertEquals(SurveyFragment.class, Phone.screen(activity).getClass());

        // The survey's stores, nearest first.
        AlertDialog stores = (AlertDialog) ShadowDialog.getLatestDialog();
        // The store choice is the latest AlertDialog, and its list is read from its children.
        ListView list = stores.getListView();
        assertEquals("Bäckerei List", ((TextView) list.getChildAt(0).findViewById(R.id.store_name)).getText().toString());
        // Picking row 0 selects Bäckerei List, the first store offered.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Phone.settle();
        // A no answer is enough to send.
        activity.findViewById(R.id.question_yesno_no).performClick();
        activity.findViewById(R.id.questions_send).performClick();
        Phone.settle();
        assertTrue(HostApp.server().received.contains("POST Me/NewAnswers"));
    }
}
