package com.dranotro.android.content;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;

import com.dranotro.android.qnipser.RedemptionActivity;
import com.dranotro.android.utils.gms.GcmService;
import com.google.android.gms.gcm.GcmNetworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scans that arrive while the server can't be reached wait in the send queue; when Play services
 * hands the queue's tasks back after an update, they are sent: the known receipt with its
 * follow-ups and notification, the refused one dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class QueueTest {

    @Test
    public void queuedScansAreSentLater() throws Exception {
        Phone.start();
        HostApp.server().stop();
        scanPush("T1B2");
        scanPush("ZZ99");
        assertEquals(2, queued());
        assertEquals(2, DatabaseHelper.getCount(Phone.app(), "qnipsscans WHERE type = 0"));

        // Play services drops the waiting tasks while it is updated, then hands them back.
        GcmNetworkManager.getInstance(Phone.app()).cancelAllTasks(QueueTaskService.class);
        HostApp.server().restart();
        int before = HostApp.server().received.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Phone.settle();
        assertEquals(before, HostApp.server().received.size());
        Robolectric.buildService(QueueTaskService.class).create().get().onInitializeTasks();
        Phone.settle();

        List<String> sent = HostApp.server().received.subList(before, HostApp.server().received.size());
        assertEquals(sent.toString(), 2, sent.stream().filter("POST Me/NewBarcodeScan"::equals).count());
        // After the scan: the volatiles, Me and the store unlocked for the user.
        assertTrue(sent.toString(), sent.lastIndexOf("GET v2/Me/Volatiles") > sent.indexOf("POST Me/NewBarcodeScan") && sent.contains("POST v2/Me"));
        assertEquals(0, queued());
        assertEquals(1, DatabaseHelper.getCount(Phone.app(), "qnipsscans"));
        assertEquals(1, DatabaseHelper.getCount(Phone.app(), "qnipsscans WHERE type = 1 AND lp_name = 'Café am Markt'"));

        List<Notification> shown = shadowOf((NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Scan sent", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent[] opens = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        assertEquals(RedemptionActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
    }

    /** A till's push of the user's receipt, as GCM hands it to the app. */
    private static void scanPush(String code) {
        Bundle data = new Bundle();
        data.putString("OpId", "4");
        data.putString("Props", "{\"qr\":\"" + code + "\"}");
        Robolectric.buildService(GcmService.class).create().get().onMessageReceived("000000000000", data);
        Phone.settle();
    }

    private static int queued() {
        try (Cursor queue = Phone.app().getContentResolver().query(QueueProvider.CONTENT_URI, null, null, null, null)) {
            return queue.getCount();
        }
    }
}
