/*
 * Checks the callback request on the screen after feedback. It goes from a receipt scan through
 * the feedback questions to PostScanActivity, where a checked callback box needs a phone number or
 * an e-mail before Finish sends it. giveFeedback runs twice on the same redemption screen, first
 * with the stub server up and then after stopping it. The second request therefore lands in the
 * send queue instead of the server log.
 */
package com.dranotro.android.qnipser;

import android.database.Cursor;
import android.widget.EditText;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.content.QueueProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After the feedback the user asks to be called back, then finishes to the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class CallbackRequestTest {

    /** Answers a question of the receipt's feedback and sends it. */
    private static PostScanActivity giveFeedback(RedemptionActivity redemption) {
        // The give-feedback button opens QuestionsActivity; the element at index 7 holds a comment
        // field, and one answer is enough to send.
        redemption.findViewById(R.id.redemption_feedback_give).performClick();
        QuestionsActivity questions = Phone.next(QuestionsActivity.class);
        ((EditText) questions.mElements.get(7).getView().findViewById(R.id.question_comment)).setText("Cheesecake");
        questions.mSend.performClick();
        Phone.settle();
        return Phone.next(PostScanActivity.class);
    }

    @Test
    public void callbackIsRequested() {
        Phone.start(Phone.link("playoff://scanner/http://app.scanner.example/b/1001"));
        RedemptionActivity redemption = Phone.next(RedemptionActivity.class);
        // The full-screen rewards are closed before the feedback is given.
        redemption.findViewById(R.id.redemption_fullscreen_close).performClick();
        Phone.settle();
        PostScanActivity postScan = giveFeedback(redemption);
        assertEquals("Café am Markt Thank you! Your feedback goes straight to our team. Please contact me"
                + " Your contact details are passed to Café am Markt only to get back to you. Facebook Twitter Finish",
                Phone.texts(postScan.findViewById(android.R.id.content)));

        // With the box checked but both contact fields empty, Finish is refused with a toast.
        postScan.mCallbackCheck.performClick();
        postScan.findViewById(R.id.finish).performClick();
        Phone.settle();
        assertEquals("Please enter an e-mail address or a phone number.", ShadowToast.getTextOfLatestToast());
        postScan.mCallbackPhone.setText("+49 511 123456");
        postScan.findViewById(R.id.finish).performClick();
        Phone.settle();
        assertEquals("Café am Markt will get back to you.", ShadowToast.getTextOfLatestToast());
        // The phone number is URL-encoded in the query, with + as %2B and spaces as %20, and the
        // empty email parameter is still sent.
        assertTrue(HostApp.server().received.contains("GET Me/NewCallbackRequest?barcodeSubmissionId=5001&email=&phone=%2B49%20511%20123456"));
        // Finishing returns to the main screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(postScan).getNextStartedActivity().getComponent().getClassName());

        // A request that can't be sent waits in the send queue.
        HostApp.server().stop();
        // The server is already stopped when this second request is made, so Finish cannot reach
        // it.
        postScan = giveFeedback(redemption);
        postScan.mCallbackCheck.performClick();
        postScan.mCallbackMail.setText("guest@example.org");
        postScan.findViewById(R.id.finish).performClick();
        Phone.settle();
        // Counts only queued rows of type NEW_CALLBACK_REQUEST; exactly one shows the request was
        // stored once.
        try (Cursor queue = postScan.getContentResolver().query(QueueProvider.CONTENT_URI, null, "type = ?", new String[]{"NEW_CALLBACK_REQUEST"}, null)) {
            assertEquals(1, queue.getCount());
        }
    }
}
