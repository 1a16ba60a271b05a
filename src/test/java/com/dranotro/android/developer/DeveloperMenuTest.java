/*
 * Checks the developer menu that appears for a developer's account. Reload asks for the full
 * Master from zero and rebuilds the store table. Changing the backend to Local asks for a URL: one
 * where nothing answers is reported, and a running stub server is accepted. After that the app
 * restarts and saves the API URL. enterUrl() fills and confirms the URL input dialog.
 */
package com.dranotro.android.developer;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.utils.InputDialog;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.DranotroBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;
import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A developer's stores screen has the developer menu: reload the database, change the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class DeveloperMenuTest {

    @Test
    public void menuReloadsAndChangesTheBackend() throws Exception {
        // This phone runs with a developer's account (the server's data marks it).
        Utils.getBackend(Phone.app()).setOverwriteApiKey("7f3c0d2e-dev-anna");
        // The API key is set before start, so the app starts as that developer.
        SplashActivity activity = Phone.start();
        // The reload item is visible only because the account is a developer's.
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_developer_reload).isVisible());

        int before = HostApp.server().received.size();
        shadowOf(activity).clickMenuItem(R.id.menu_developer_reload);
        Phone.settle();
        // since=0 requests the full Master, not a delta.
        assertTrue(HostApp.server().received.subList(before, HostApp.server().received.size()).contains("GET v2/Master?since=0"));
        assertEquals(4, DatabaseHelper.getCount(activity, "stores"));

        // Local asks for the URL; one where nothing answers is reported.
        shadowOf(activity).clickMenuItem(R.id.menu_developer_backend);
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The backend type is clicked by enum ordinal, so the dialog list must keep the enum's
        // order.
        shadowOf(types).performItemClick(DranotroBackend.Type.Local.ordinal());
        Phone.settle();
        // Nothing listens on port 1, so the check fails. The message shows the URL with /cons/api/
        // appended.
        enterUrl("http://127.0.0.1:1");
        AlertDialog invalid = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) invalid.findViewById(android.R.id.message)).getText().toString()
                .startsWith("The backend http://127.0.0.1:1/cons/api/ does not answer"));
        invalid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();

        // A developer's own backend answers: the app restarts pointed at it.
        BackendServer local = BackendServer.start();
        try {
            // The suffix is removed because the app appends /cons/api/ itself. The assert at the
            // end checks the stored full URL.
            enterUrl(local.getApiUrl().replace("/cons/api/", ""));
            // The app probes the new backend with GET v2/Me before switching.
            assertTrue(local.received.contains("GET v2/Me"));
            Intent restart = shadowOf(Phone.app()).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
            // NEW_TASK together with CLEAR_TASK starts the splash screen in a fresh task.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
            assertEquals(local.getApiUrl(), Utils.getPreferences(activity).getString("com.dranotro.android.API_URL", null));
        } finally {
            local.stop();
        }
    }

    /**
     * The latest dialog must be an InputDialog. Confirming it is followed by settle so its result
     * is shown.
     */
    private static void enterUrl(String url) {
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
        input.getInput().setText(url);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
    }
}
