/*
 * Walks the feedback questionnaire after a receipt scan. It checks the text of each of the nine
 * question elements, answers several question types, attaches, deletes and re-attaches a picture,
 * passes the low-rating dialog and sends. Location, camera and storage permissions are granted at
 * start for the picture flow. After sending, the answers are read back from the stored scan's JSON
 * through Moshi. A second send with the server stopped leaves one row in the send queue, while the
 * local scan still takes the new comment.
 */
package com.dranotro.android.qnipser;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dranotro.android.R;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.content.QueueProvider;
import com.dranotro.android.utils.backend.content.BarcodeScan;
import com.dranotro.android.utils.moshi.Lexi;
import com.dranotro.android.utils.widgets.VerboseRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feedback questions after a scan: each type drawn, answers with a picture, the bad-feedback dialog, sending. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class FeedbackQuestionsTest {

    /**
     * The index is the position in mElements, in the order asserted in drawn below.
     */
    private static View question(QuestionsActivity questions, int index) {
        return questions.mElements.get(index).getView();
    }

    /** The methods of the picture requests, in order. */
    private static List<String> imageRequests() {
        List<String> methods = new ArrayList<>();
        // Keeps only picture requests whose questionId is 2, the id these requests carry for the
        // coffee question at index 1, and of each only the HTTP method, the first word of the
        // logged line.
        for (String request : HostApp.server().received) {
            if (request.contains(" Surveys/Image?guid=") && request.contains("&questionId=2&filename=")) methods.add(request.split(" ")[0]);
        }
        return methods;
    }

    /**
     * Takes the first row stored for receipt 1001 and parses its scan_result column as a
     * BarcodeScan.
     */
    private static BarcodeScan scanResult(QuestionsActivity questions) throws Exception {
        try (Cursor scan = DatabaseHelper.query(questions, "SELECT scan_result FROM qnipsscans WHERE content = ?",
                new String[]{"http://app.scanner.example/b/1001"})) {
            scan.moveToFirst();
            return Lexi.Moshi.adapter(BarcodeScan.class).fromJson(scan.getString(0));
        }
    }

    @Test
    public void answersAreSent() throws Exception {
        // The permissions are granted up front so that taking and uploading a picture is not
        // stopped by a permission request.
        Phone.start(Phone.link("playoff://scanner/http://app.scanner.example/b/1001"),
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        RedemptionActivity redemption = Phone.next(RedemptionActivity.class);
        redemption.findViewById(R.id.redemption_fullscreen_close).performClick();
        Phone.settle();
        redemption.findViewById(R.id.redemption_feedback_give).performClick();
        QuestionsActivity questions = Phone.next(QuestionsActivity.class);
        List<String> drawn = new ArrayList<>();
        for (QuestionsElement element : questions.mElements) drawn.add(Phone.texts(element.getView()));
        // Each entry joins a question's text with the labels of its answer widgets, so the list
        // also shows which kind of element was drawn.
        assertEquals(Arrays.asList("Were you served quickly?* Yes No Service", "How was your coffee? Not rated Food Pictures",
                "What did you have?", "How did you find us?", "Table or counter? Table Counter",
                "What could be better? Waiting time Choice Cleanliness Pictures", "Rate a product Not rated",
                "Your favourite cake?", "Anything else?"), drawn);

        question(questions, 0).findViewById(R.id.question_yesno_yes).performClick();
        ((VerboseRatingBar) question(questions, 1).findViewById(R.id.question_5stars_rating)).setRating(2);
        ((ViewGroup) question(questions, 4).findViewById(R.id.question_choices)).getChildAt(0).performClick();
        // Two dishes checked in the list and confirmed with OK.
        question(questions, 2).findViewById(R.id.question_multiselect).performClick();
        // Items 0 and 1 of the list are checked and confirmed with OK; they come back below as
        // Coffee and Cake, in list order.
        AlertDialog dishes = (AlertDialog) ShadowDialog.getLatestDialog();
        dishes.getListView().performItemClick(null, 0, 0);
        dishes.getListView().performItemClick(null, 1, 1);
        dishes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        ((EditText) question(questions, 7).findViewById(R.id.question_comment)).setText("Cheesecake");
        // The hint button of the last question shows its hint as a toast.
        question(questions, 8).findViewById(R.id.question_hint).performClick();
        Phone.settle();
        assertEquals("Ideas and wishes are welcome.", ShadowToast.getTextOfLatestToast());

        // A photo to the coffee: taken with the camera, uploaded, then deleted again and taken anew.
        for (int i = 0; i < 2; i++) {
            // In each round the pictures button starts a chooser, and its result carries an 8 × 8
            // bitmap in the data extra, which is uploaded with POST.
            question(questions, 1).findViewById(R.id.question_pictures).performClick();
            Phone.settle();
            Intent chooser = shadowOf(questions).getNextStartedActivity();
            shadowOf(questions).receiveResult(chooser, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
            Phone.settle();
            // Only after the first picture does the button open a dialog whose delete sends
            // DELETE, so the rounds give POST, DELETE, POST and one picture remains.
            if (i == 0) {
                question(questions, 1).findViewById(R.id.question_pictures).performClick();
                Phone.settle();
                ShadowDialog.getLatestDialog().findViewById(R.id.questions_image_delete).performClick();
                Phone.settle();
            }
        }
        assertEquals(Arrays.asList("POST", "DELETE", "POST"), imageRequests());

        // Two stars without a comment: the program asks for one, once.
        questions.mSend.performClick();
        Phone.settle();
        // A rating of two stars with no comment brings up this dialog. After it is dismissed, the
        // second send goes through without asking again.
        assertEquals("Café am Markt We are sorry. Would you tell us in a comment what went wrong? OK", Phone.dialog());
        ShadowDialog.getLatestDialog().dismiss();
        questions.mSend.performClick();
        Phone.settle();
        assertTrue(HostApp.server().received.contains("POST Me/NewAnswers"));
        // A successful send logs POST Me/NewAnswers and starts PostScanActivity.
        assertEquals(PostScanActivity.class.getName(), shadowOf(questions).getNextStartedActivity().getComponent().getClassName());
        // The answers are kept with the scan.
        BarcodeScan scan = scanResult(questions);
        // Index 1 holds the rating 2 and the one picture left after the delete, index 2 the two
        // dishes and index 4 its first choice, Table.
        assertEquals(Integer.valueOf(2), scan.Questions[1].Rating);
        assertEquals(1, scan.Questions[1].Pictures.size());
        assertEquals(Arrays.asList("Coffee", "Cake"), scan.Questions[2].Selections);
        assertEquals(Arrays.asList("Table"), scan.Questions[4].Selections);
        assertEquals("Cheesecake", scan.Questions[7].Comment);

        // Answers that can't be sent wait in the send queue.
        redemption.findViewById(R.id.redemption_feedback_give).performClick();
        questions = Phone.next(QuestionsActivity.class);
        ((EditText) question(questions, 7).findViewById(R.id.question_comment)).setText("Plum cake");
        // The server is stopped after the questions open, so only the send fails.
        HostApp.server().stop();
        questions.mSend.performClick();
        Phone.settle();
        // Exactly one NEW_ANSWERS row is waiting in the queue.
        try (Cursor queue = questions.getContentResolver().query(QueueProvider.CONTENT_URI, null, "type = ?", new String[]{"NEW_ANSWERS"}, null)) {
            assertEquals(1, queue.getCount());
        }
        // The new comment is written to the local scan even though it could not be sent.
        assertEquals("Plum cake", scanResult(questions).Questions[7].Comment);
    }
}
