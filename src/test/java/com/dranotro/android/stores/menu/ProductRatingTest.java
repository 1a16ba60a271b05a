/*
 * Starts on store 2 with location, camera and storage permissions granted, then opens "Fruit
 * salad" from the weekly lunch menu and rates it with four stars, a comment and a photo. It checks
 * that the send button starts disabled, the thank-you toast, and the two uploads. Reopening the
 * dish must show the same rating and comment, read-only. Last, the same dish on tomorrow's page
 * refuses rating through its overlay.
 */
package com.dranotro.android.stores.menu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Today's dish is rated with stars, a comment and a photo; the rating is kept read-only; another day's is closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "h1200dp")
public class ProductRatingTest {

    @Test
    public void ratingIsSentOnceAndKeptForTheDay() {
        // The three permissions are granted up front, so the picture step runs without a
        // permission prompt.
        SplashActivity activity = Phone.start(Phone.link("playoff://stores/2"), Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Rows.find(activity.findViewById(R.id.store_menus), R.id.menu_name, "Lunch of the week").performClick();
        Phone.settle();
        View details = open(activity, "Fruit salad");
        View send = details.findViewById(R.id.menu_product_rating_send);
        // Nothing is rated yet, so sending starts disabled.
        assertFalse(send.isEnabled());
        ((RatingBar) details.findViewById(R.id.rating_bar)).setRating(4);
        ((EditText) details.findViewById(R.id.menu_product_rating_comment)).setText("Fresh, not too sweet");
        details.findViewById(R.id.menu_product_rating_pictures).performClick();
        // The picture button starts an activity for result; its result is answered with a 40×30
        // bitmap under the "data" extra.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        Phone.settle();
        send.performClick();
        Phone.settle();
        assertEquals("Thank you for your rating!", ShadowToast.getTextOfLatestToast());
        // The guid and filename vary, so the image upload for product 5032 and the rating for
        // store 2 are matched by regular expressions.
        assertTrue(HostApp.server().received.stream().anyMatch(line -> line.matches("POST Surveys/Image\\?guid=.*&productId=5032&filename=.*")));
        assertTrue(HostApp.server().received.stream().anyMatch(line -> line.matches("POST Me/NewProductRating\\?guid=.*&storeId=2")));

        activity.onBackPressed();
        Phone.settle();
        // Reopening the same dish on the same day shows the stored rating and comment, with both
        // the comment and send disabled.
        details = open(activity, "Fruit salad");
        assertEquals(4, (int) ((RatingBar) details.findViewById(R.id.rating_bar)).getRating());
        assertEquals("Fresh, not too sweet", ((EditText) details.findViewById(R.id.menu_product_rating_comment)).getText().toString());
        assertFalse(details.findViewById(R.id.menu_product_rating_comment).isEnabled());
        assertFalse(details.findViewById(R.id.menu_product_rating_send).isEnabled());

        // Tomorrow's dishes can't be rated yet: the overlay says so.
        activity.onBackPressed();
        Phone.settle();
        // Day views in the week pager are tagged with their epoch day, so tomorrow's page is found
        // by LocalDate.toEpochDay.
        Phone.screen(activity).getView().findViewById(R.id.menu_week_pager).findViewWithTag(LocalDate.now().plusDays(1).toEpochDay()).performClick();
        Phone.settle();
        // Tomorrow's dish shows a rating overlay, and tapping it only gives a toast.
        open(activity, "Fruit salad").findViewById(R.id.menu_product_rating_overlay).performClick();
        assertEquals("Rating is not possible for this dish.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the row showing the product on the current screen and returns the view of the screen it
     * opens.
     */
    private static View open(SplashActivity activity, String product) {
        Rows.row(Phone.screen(activity).getView(), R.id.menu_product_name, product).performClick();
        Phone.settle();
        return Phone.screen(activity).getView();
    }
}
