package com.dranotro.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dranotro.android.history.MyVisitsFragment;
import com.dranotro.android.qnipser.QnipserFragment;
import com.dranotro.android.qnipser.RedemptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** START_FRAGMENT, USER_MESSAGE and SHOW_UNLOCK reach the main screen by onCreate, onNewIntent and a result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class IntentRoutingTest {

    @Test
    public void intentsOpenTheirScreensAndAlerts() {
        // onCreate: the scanner opens with its URL argument, which hands the code to the redemption (request 3).
        SplashActivity activity = Phone.start(Phone.launcher()
                .putExtra(SplashActivity.KEY_START_FRAGMENT, QnipserFragment.class.getName())
                .putExtra("com.dranotro.android.URL", "http://app.scanner.example/p/7"));
        ShadowActivity.IntentForResult redemption = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(RedemptionActivity.class.getName(), redemption.intent.getComponent().getClassName());
        assertEquals(3, redemption.requestCode);

        // The redemption's result names the visits list with the row to highlight.
        Phone.returnResult(activity, Activity.RESULT_OK, new Intent()
                .putExtra(SplashActivity.KEY_START_FRAGMENT, MyVisitsFragment.class.getName())
                .putExtra("com.dranotro.android.HIGHLIGHT_ID", 4L));
        assertEquals(MyVisitsFragment.class, Phone.screen(activity).getClass());
        assertEquals(4L, Phone.screen(activity).getArguments().getLong("com.dranotro.android.HIGHLIGHT_ID"));

        // onNewIntent: a push message's notification is tapped.
        Phone.newIntent(activity, Phone.launcher()
                .putExtra(SplashActivity.KEY_USER_HEADER, "Hello")
                .putExtra(SplashActivity.KEY_USER_MESSAGE, "Your card is ready."));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your card is ready.", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.dismiss();

        // SHOW_UNLOCK: this build has no unlock modes, so the unlock dialog stays away.
        ShadowDialog.reset();
        Phone.newIntent(activity, Phone.launcher().putExtra(SplashActivity.KEY_SHOW_UNLOCK, true));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
