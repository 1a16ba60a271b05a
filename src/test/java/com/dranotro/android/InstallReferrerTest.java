package com.dranotro.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.history.ExternalScansFragment;
import com.dranotro.android.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The Play Store's referrer with the app's prefix is kept; the next start offers it and "send" scans it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class InstallReferrerTest {

    private static final String KEY = "com.dranotro.android.INSTALL_REFERRER";

    @Test
    public void referrerIsOfferedAndScanned() {
        // A campaign of another source is not the app's: nothing is kept.
        referrer("utm_source=google-play&utm_medium=organic");
        assertNull(Utils.getPreferences(Phone.app()).getString(KEY, null));
        referrer("utm_source=http%3A%2F%2Fapp.company.example%2Fp%2F9&utm_medium=flyer");
        assertEquals("http://app.company.example/p/9", Utils.getPreferences(Phone.app()).getString(KEY, null));

        SplashActivity activity = Phone.start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.install_referrer_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(Utils.getPreferences(Phone.app()).getString(KEY, null));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        // The scanner took the code as a QR code of another kind: it is listed with the external scans.
        assertEquals(ExternalScansFragment.class, Phone.screen(activity).getClass());
        assertEquals(1, DatabaseHelper.getCount(activity, "externalscans WHERE content = 'http://app.company.example/p/9'"));
    }

    private static void referrer(String referrer) {
        Phone.app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(Phone.app().getPackageName()).putExtra("referrer", referrer));
        Phone.settle();
    }
}
