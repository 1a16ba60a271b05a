/*
 * Goes through the developer settings screen step by step, with one activity kept in mActivity. A
 * refused API key brings an error dialog. A valid key switches the user id. The test then sets the
 * PayPal environment and posts unlocks and resets. It opens the simulated scan screen, adds news
 * of two kinds, and sets a fixed location by dragging the map pin. Last, it reads and resets the
 * log. The helpers click, go back or type and then settle, so each assert sees a finished step.
 * Each step builds on the state the previous one left.
 */
package com.dranotro.android.developer;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.history.ExternalScansFragment;
import com.dranotro.android.utils.InputDialog;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The developer settings: account and backend, API-key overwrite, PayPal, unlocks, scan, news, location, log. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class DeveloperSettingsTest {

    /**
     * Set at the start of the test and used by all helpers.
     */
    private SplashActivity mActivity;

    @Test
    public void settingsWork() {
        Utils.getBackend(Phone.app()).setOverwriteApiKey("7f3c0d2e-dev-anna");
        mActivity = Phone.start();
        shadowOf(mActivity).clickMenuItem(R.id.menu_developer_settings);
        Phone.settle();
        // The overwrite key set before start belongs to the user with id 900.
        assertEquals("900", text(R.id.developer_user_id));
        assertEquals("Local", text(R.id.developer_backend));

        // A key that no account has is refused by the server; the next one is another developer's.
        apiKey("no-such-key");
        // The server refuses the unknown key, and the error dialog names it.
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) refused.findViewById(android.R.id.message)).getText().toString()
                .startsWith("The API key no-such-key is not valid"));
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        apiKey("b91a44c6-dev-jonas");
        assertEquals("b91a44c6-dev-jonas", text(R.id.developer_api_key));
        // The accepted key switches the account, so the user id goes from 900 to 901.
        assertEquals("901", text(R.id.developer_user_id));

        click(R.id.developer_paypal_environment);
        // Item 1 of the environment list selects sandbox.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        Phone.settle();
        assertEquals("sandbox", text(R.id.developer_paypal_environment));

        // The locked store opens with "unlock all", and locks again on reset: both posted to v2/Me.
        int posts = Collections.frequency(HostApp.server().received, "POST v2/Me");
        click(R.id.developer_unlocks_all);
        assertEquals(mActivity.getString(R.string.unlocks_all_success), ShadowToast.getTextOfLatestToast());
        // Store 4 is the one that was locked before "unlock all".
        assertEquals(1, DatabaseHelper.getCount(mActivity, "stores WHERE _id = 4 AND is_unlocked > 0"));
        click(R.id.developer_unlocks_reset);
        assertEquals(mActivity.getString(R.string.unlocks_reset_success), ShadowToast.getTextOfLatestToast());
        // After reset, no store is unlocked.
        assertEquals(0, DatabaseHelper.getCount(mActivity, "stores WHERE is_unlocked > 0"));
        assertEquals(posts + 2, Collections.frequency(HostApp.server().received, "POST v2/Me"));

        click(R.id.developer_simulate_scan);
        assertEquals(ExternalScansFragment.class, Phone.screen(mActivity).getClass());
        back();

        click(R.id.developer_add_news);
        AlertDialog kinds = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(kinds.getListView()).performItemClick(0);
        // Items 0 and 1 are both ticked before OK.
        shadowOf(kinds.getListView()).performItemClick(1);
        kinds.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        assertEquals(mActivity.getString(R.string.add_news_success), ShadowToast.getTextOfLatestToast());
        // Adding the two ticked kinds leaves two news rows with that title.
        assertEquals(2, DatabaseHelper.getCount(mActivity, "news WHERE title = 'Breaking News: Bier schmeckt lecker!'"));

        // The pin dragged to the market: no geocoder answers here, so the coordinates name the place.
        click(R.id.developer_location);
        MapView map = mActivity.findViewById(R.id.map);
        // The drag goes through the map's async callback, and settle lets the screen handle the
        // new position.
        map.getMapAsync(googleMap -> googleMap.performMarkerDrag(googleMap.getMarkers().get(0), new LatLng(52.3717, 9.7353)));
        Phone.settle();
        // No geocoder answers, so the name is built from the coordinates: latitude, degree sign,
        // en dash, longitude.
        assertEquals("52.3717° – 9.7353°", text(R.id.location_name));
        click(R.id.location_save);
        assertEquals("52.3717° – 9.7353°", text(R.id.developer_location));
        assertTrue(Utils.getPreferences(mActivity).getBoolean("com.dranotro.android.LOCATION_STATIC", false));
        // The float is stored as 52.3717f and compared with zero tolerance, so it must come back
        // exactly.
        assertEquals(52.3717f, Utils.getPreferences(mActivity).getFloat("com.dranotro.android.LOCATION_LAT", 0), 0f);

        click(R.id.developer_log);
        // The switch to the second key was written to the log.
        assertTrue(text(R.id.log_text).contains("Enable API Key Overwrite with: b91a44c6-dev-jonas"));
        shadowOf(mActivity).clickMenuItem(R.id.menu_log_reset);
        assertEquals("", text(R.id.log_text));
        // Reset empties both the screen and the log content held by L.
        assertEquals("", L.getLogContent());
    }

    /**
     * Opens the key dialog, types the key and confirms it.
     */
    private void apiKey(String key) {
        click(R.id.developer_api_key);
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
        input.getInput().setText(key);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
    }

    private void click(int id) {
        mActivity.findViewById(id).performClick();
        Phone.settle();
    }

    private void back() {
        mActivity.onBackPressed();
        Phone.settle();
    }

    /**
     * Reads a TextView in the current activity by id.
     */
    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }
}
