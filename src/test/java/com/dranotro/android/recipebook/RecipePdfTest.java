/*
 * Opens a recipe from the Soups category and sends its PDF from the toolbar's send item. Two
 * addresses go through the same InputDialog: one without an @ and one valid. The toast after each
 * attempt and the server's request log show how each was handled.
 */
package com.dranotro.android.recipebook;

import android.content.DialogInterface;
import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.stores.menu.Rows;
import com.dranotro.android.utils.InputDialog;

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

/** A recipe with a PDF is mailed to the address given; an invalid address is refused by the app first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class RecipePdfTest {

    @Test
    public void pdfIsMailedToTheGivenAddress() {
        SplashActivity activity = Phone.start(Phone.launcher().putExtra("com.dranotro.android.START_FRAGMENT",
                RecipeBookFragment.class.getName()));
        Rows.row(Phone.screen(activity).getView(), R.id.menu_category_name, "Soups").performClick();
        Phone.settle();
        Rows.row(Phone.screen(activity).getView(), R.id.recipe_name, "Pumpkin soup").performClick();
        Phone.settle();
        View recipe = Phone.screen(activity).getView();
        // The send item opens an InputDialog, taken as the latest dialog shown.
        Rows.tapMenuItem(recipe, R.id.menu_send);
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        // The address has no @, and the app refuses it with a toast before anything reaches the
        // server.
        dialog.getInput().setText("cook at example.org");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter a valid e-mail address.", ShadowToast.getTextOfLatestToast());

        // The same dialog object is reused, so the refusal must leave it open for a second
        // attempt.
        dialog.getInput().setText("cook@example.org");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        assertEquals("The e-mail has been sent.", ShadowToast.getTextOfLatestToast());
        // The @ reaches the query string URL-encoded as %40, and the request is addressed to the
        // recipe's SendPdf path.
        assertTrue(HostApp.server().received.contains("POST Recipes/601/SendPdf?email=cook%40example.org"));
    }
}
