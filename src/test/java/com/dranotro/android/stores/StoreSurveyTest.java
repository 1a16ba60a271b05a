/*
 * Opens store 1 by link and goes through its feedback flow. The survey is loaded from the server,
 * sending is refused while the mandatory question is unanswered, and a yes answer is then posted.
 * The toast and the final thank-you dialog show each outcome.
 */
package com.dranotro.android.stores;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A store's feedback button opens its only survey; a mandatory question must be answered before sending. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class StoreSurveyTest {

    @Test
    public void storeFeedbackIsSent() {
        SplashActivity activity = Phone.start(Phone.link(Phone.app().getString(R.string.uri_scheme) + "://stores/1"));
        // The feedback button loads the store's surveys; with only one, it goes straight to
        // SurveyFragment.
        activity.findViewById(R.id.store_surveys).performClick();
        Phone.settle();
        assertTrue(HostApp.server().received.contains("GET Stores/1/Surveys"));
        assertEquals(SurveyFragment.class, Phone.screen(activity).getClass());
        // The trailing asterisk marks the question as mandatory.
        assertEquals("Were you served quickly?*", ((TextView) activity.findViewById(R.id.question_text)).getText().toString());

        activity.findViewById(R.id.questions_send).performClick();
        Phone.settle();
        // Sending with no answer gives this toast.
        assertEquals("Please answer all mandatory questions.", ShadowToast.getTextOfLatestToast());

        // Tapping yes answers the question; no settle is needed between the two taps because both
        // go to the same screen.
        activity.findViewById(R.id.question_yesno_yes).performClick();
        activity.findViewById(R.id.questions_send).performClick();
        Phone.settle();
        assertTrue(HostApp.server().received.contains("POST Me/NewAnswers"));
        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        // The thank-you text is read from the dialog's standard android.R.id.message view.
        assertEquals("Thank you for your feedback!", ((TextView) thanks.findViewById(android.R.id.message)).getText().toString());
    }
}
