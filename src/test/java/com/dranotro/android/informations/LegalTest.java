/*
 * Opens Profile → legal and checks the privacy, terms and licences entries. The open helper taps
 * an entry, expects the in-app browser, reads its toolbar title and the last URL it loaded, and
 * then goes back so the legal screen is current again, which lets the two page checks run one
 * after another. The licences entry shows a list whose link views start view intents, and these
 * are checked through the application's shadow.
 */
package com.dranotro.android.informations;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.utils.BrowserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Profile → legal: privacy and terms in the in-app browser, the licences listed with their links. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class LegalTest {

    @Test
    public void legalPagesAndLicences() {
        SplashActivity activity = Phone.start();
        activity.findViewById(R.id.drawer_item_profile).performClick();
        Phone.settle();
        activity.findViewById(R.id.profile_legal).performClick();
        Phone.settle();

        assertEquals("Privacy policy https://www.example.com/privacy", open(activity, R.id.legal_privacy));
        assertEquals("Terms of use https://www.example.com/terms", open(activity, R.id.legal_terms_of_use));

        Phone.screen(activity).getView().findViewById(R.id.legal_licences).performClick();
        Phone.settle();
        ListView list = Phone.screen(activity).getView().findViewById(android.R.id.list);
        // The list holds fifteen licences. The first, at position 0, has a link, and the last, at
        // 14, has none.
        assertEquals(15, list.getCount());
        View okHttp = list.getAdapter().getView(0, null, list);
        assertEquals("OkHttp", ((TextView) okHttp.findViewById(R.id.licences_name)).getText().toString());
        okHttp.findViewById(R.id.licences_url).performClick();
        // The started intent is read from the application's shadow, not the activity's.
        Intent link = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://github.com/square/okhttp", link.getAction() + " " + link.getDataString());
        // The support library has no page to link to.
        assertEquals(View.GONE, list.getAdapter().getView(14, null, list).findViewById(R.id.licences_url).getVisibility());
    }

    /** Taps an entry of the legal screen; the browser's title and page, then back. */
    private static String open(SplashActivity activity, int entry) {
        Phone.screen(activity).getView().findViewById(entry).performClick();
        Phone.settle();
        assertEquals(BrowserFragment.class, Phone.screen(activity).getClass());
        View screen = Phone.screen(activity).getView();
        // Title and URL are joined with a space so that one assertion checks both.
        String shown = ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle() + " "
                + shadowOf((WebView) screen.findViewById(R.id.browser_webview)).getLastLoadedUrl();
        // Going back brings the legal screen back, and the next call looks it up again.
        activity.onBackPressed();
        Phone.settle();
        return shown;
    }
}
