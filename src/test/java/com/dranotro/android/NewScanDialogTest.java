package com.dranotro.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import static org.robolectric.Shadows.shadowOf;

/** The new-scan dialog over the main screen: Show opens the rewards of a scan URL, or the balance history at the transaction's row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class NewScanDialogTest {

    @Test
    public void showOpensTheScan() {
        SplashActivity activity = Phone.start();

        // A payment scan's push: no history row yet, the rewards open for its URL.
        Bundle push = new Bundle();
        push.putString("OpId", "5");
        push.putString("Props", "{\"qr\":\"K7Q2\"}");
        push.putString("Placeholders", "[\"Café am Markt\"]");
        Robolectric.buildService(GcmService.class).create().get().onMessageReceived("sender", push);
        Phone.settle();
        show("Your visit at Café am Markt has been recorded.");
        Intent rewards = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals(RedemptionActivity.class.getName(), rewards.getComponent().getClassName());
        assertEquals("http://app.scanvendor.example/tt/K7Q2", rewards.getStringExtra("com.dranotro.android.URL"));

        // A balance transaction's push carries no URL, only its history row: Show flashes that row
        // in the balance history.
        HostApp.server().giveScans();
        push.putString("OpId", "9");
        push.putString("Props", "{\"BalanceTransactionId\":\"601\"}");
        Robolectric.buildService(GcmService.class).create().get().onMessageReceived("sender", push);
        Phone.settle();
        show("Top-up (20,00\u00a0€)");
        ListView list = activity.findViewById(android.R.id.list);
        View flashed = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getBackground() instanceof AnimationDrawable) flashed = list.getChildAt(i);
        }
        assertEquals("Top-up +20,00\u00a0€", Phone.text(flashed, R.id.scan_type) + " " + Phone.text(flashed, R.id.scan_amount));
    }

    private static void show(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
    }
}
