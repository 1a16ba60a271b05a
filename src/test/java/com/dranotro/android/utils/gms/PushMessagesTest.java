/*
 * Plays four push messages into the GCM service, each picked by its OpId, and checks for each the
 * notification on its channel and what its tap opens. Some pushes reach the host's server: the
 * scan posts a barcode scan, the top-up fetches its transaction and opening the news posts a
 * noticed call. The server is therefore prepared with scans before the activity starts and with
 * news before the news push. Each tap is replayed from the notification's saved intents onto the
 * running activity, and the latest dialog is dismissed between steps.
 */
package com.dranotro.android.utils.gms;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.history.TransactionsFragment;
import com.dranotro.android.news.NewsFragment;
import com.dranotro.android.qnipser.RedemptionActivity;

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
import static org.robolectric.Shadows.shadowOf;

/** Push messages as GCM hands them to the app: each shows its notification, whose tap opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class PushMessagesTest {

    @Test
    public void pushesNotifyAndOpen() {
        Phone.settle();
        HostApp.server().giveScans();
        SplashActivity activity = Phone.start();

        // The till of the bakery sends the user's receipt: it is posted and kept, the tap opens its rewards.
        push("4", "Props", "{\"qr\":\"T3A1\"}", "Placeholders", "[\"Bäckerei List\"]");
        assertTrue(HostApp.server().received.contains("POST Me/NewBarcodeScan"));
        Notification scan = shown("PUSH_NEW_SCAN");
        assertEquals("PlayOff: Your visit at Bäckerei List has been recorded.", texts(scan));
        ShadowDialog.getLatestDialog().dismiss();
        Intent[] opened = shadowOf(scan.contentIntent).getSavedIntents();
        // The pending intent holds a stack of intents, and the last one is the screen that ends up
        // on top, here the rewards activity.
        Intent rewards = opened[opened.length - 1];
        assertEquals(RedemptionActivity.class.getName(), rewards.getComponent().getClassName());
        // Exactly one stored scan row must have type 1, the scan id carried by the intent and this
        // store's name.
        assertEquals(1, DatabaseHelper.getCount(Phone.app(), "qnipsscans WHERE type = 1 AND _id = "
                + rewards.getLongExtra("com.dranotro.android.DRANOTRO_SCAN_ID", 0) + " AND lp_name = 'Bäckerei List'"));
        // Clears the posted notifications because shown returns the first match, and the top-up
        // below posts on the same PUSH_NEW_SCAN channel as this scan.
        cancelAll();

        // A message to the user opens as an alert over the main screen.
        push("7", "Props", "{\"Header\":\"Closed on Monday\",\"Message\":\"The café is closed for a private party.\"}");
        Notification message = shown("PUSH_SYSTEM");
        assertEquals("Closed on Monday: The café is closed for a private party.", texts(message));
        Phone.newIntent(activity, shadowOf(message.contentIntent).getSavedIntent());
        // The tapped system message must come back as a dialog whose body is the message text.
        assertEquals("The café is closed for a private party.", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // A top-up of the balance: the server's transaction goes into the history, the tap opens the balance history, which lists it.
        push("9", "Props", "{\"BalanceTransactionId\":\"601\"}");
        assertTrue(HostApp.server().received.contains("GET v2/BalanceTransactions?id=601"));
        Notification transaction = shown("PUSH_NEW_SCAN");
        // The amount is formatted with a no-break space before the euro sign, so a plain space
        // would not match.
        assertEquals("New scan: Top-up (20,00\u00a0€)", texts(transaction));
        ShadowDialog.getLatestDialog().dismiss();
        Phone.newIntent(activity, shadowOf(transaction.contentIntent).getSavedIntent());
        assertEquals(TransactionsFragment.class, Phone.screen(activity).getClass());

        // News: the feed brings what the operator published, the tap opens the newest as noticed.
        HostApp.server().publishNews();
        push("6", "Alert", "{\"Title\":\"Café am Markt\",\"Body\":\"News from your stores\"}");
        Notification news = shown("PUSH_NEW_NEWS");
        assertEquals("Café am Markt: News from your stores", texts(news));
        Phone.newIntent(activity, shadowOf(news.contentIntent).getSavedIntent());
        assertEquals(NewsFragment.class, Phone.screen(activity).getClass());
        assertEquals("Pizza oven is hot", ((TextView) activity.findViewById(R.id.news_title)).getText().toString());
        // Opening the news must also report the newest entry, id 46, to the server as noticed.
        assertTrue(HostApp.server().received.contains("POST News/46/Noticed"));
    }

    /**
     * Each pair of varargs becomes one string entry next to OpId, so the list must have even
     * length; an odd count throws ArrayIndexOutOfBoundsException when the last key's value is
     * read.
     */
    private static void push(String opId, String... keyValues) {
        Bundle data = new Bundle();
        data.putString("OpId", opId);
        for (int i = 0; i < keyValues.length; i += 2) data.putString(keyValues[i], keyValues[i + 1]);
        // Each push gets a new service instance with a fixed sender id, and the settle afterwards
        // lets queued work finish before the caller checks notifications or requests.
        Robolectric.buildService(GcmService.class).create().get().onMessageReceived("000000000000", data);
        Phone.settle();
    }

    private static void cancelAll() {
        ((NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /** The notification shown on the channel. */
    private static Notification shown(String channel) {
        // Returns the first posted notification whose channel id is the app prefix plus the given
        // name; if none matches, the test fails with the channel named in the message.
        for (Notification notification : shadowOf((NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (notification.getChannelId().equals("com.dranotro.android." + channel)) return notification;
        }
        throw new AssertionError("No notification on " + channel);
    }

    private static String texts(Notification notification) {
        // Joins title and text with ": "; a missing extra shows up as the word null, so the
        // comparison fails visibly.
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT);
    }
}
