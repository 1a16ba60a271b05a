/*
 * Opens Profile → help from the drawer and checks each entry on that one screen in turn. The
 * upload switch is toggled and then read back from the shared preferences. Feedback and log
 * sending are checked through the intents the activity starts, and the location entry is entered
 * and left again with back. At the end Robolectric is told to check for matching activities, so
 * the same send action finds no handler and shows a toast instead.
 */
package com.dranotro.android.informations;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile → help: version, the mobile upload switch (surveys 2 users), feedback mail, location, sending the log. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class HelpTest {

    @Test
    public void helpEntries() {
        SplashActivity activity = Phone.start();
        activity.findViewById(R.id.drawer_item_profile).performClick();
        Phone.settle();
        activity.findViewById(R.id.profile_help).performClick();
        Phone.settle();

        View help = Phone.screen(activity).getView();
        // Only the start of the version text is fixed; whatever follows the space is not checked.
        assertTrue(((TextView) help.findViewById(R.id.help_version)).getText().toString().startsWith("PlayOff 66/3.1.7 "));
        CheckedTextView upload = help.findViewById(R.id.help_upload_with_mobile);
        assertTrue(upload.getVisibility() == View.VISIBLE && upload.isChecked());
        upload.performClick();
        Phone.settle();
        assertFalse(upload.isChecked());
        // The preference is read with a default of true, so false here shows that the click wrote
        // it.
        assertFalse(Utils.getPreferences(activity).getBoolean("com.dranotro.android.UPLOAD_WITH_MOBILE", true));

        help.findViewById(R.id.help_feedback).performClick();
        Phone.settle();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND + " message/rfc822 Feedback on the app", mail.getAction() + " " + mail.getType() + " " + mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The recipient goes in as a string array, the form EXTRA_EMAIL takes.
        assertArrayEquals(new String[]{"feedback@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        help.findViewById(R.id.help_location).performClick();
        Phone.settle();
        assertEquals(LocationFragment.class, Phone.screen(activity).getClass());
        activity.onBackPressed();
        // Back returns to help, which is why the screen is looked up again for the next entry.
        Phone.settle();

        Phone.screen(activity).getView().findViewById(R.id.help_send_log).performClick();
        Phone.settle();
        Toolbar toolbar = Phone.screen(activity).getView().findViewById(R.id.toolbar);
        assertEquals("Send log", toolbar.getTitle());
        // The send item of the log screen's toolbar menu starts a share intent with the log
        // attached.
        toolbar.getMenu().performIdentifierAction(R.id.menu_send, 0);
        Intent log = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND + " App log", log.getAction() + " " + log.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri attached = log.getParcelableExtra(Intent.EXTRA_STREAM);
        // The log is attached as a content URI from the app's file provider, under its log path.
        assertEquals("content://com.dranotro.playoff.fileprovider/log/dranotro_log.txt", attached.toString());
        // A phone without a mail app says so.
        shadowOf(activity.getApplication()).checkActivities(true);
        // This is the same menu action as before, but now no activity matches it.
        toolbar.getMenu().performIdentifierAction(R.id.menu_send, 0);
        assertEquals("No app found to open this.", ShadowToast.getTextOfLatestToast());
    }
}
