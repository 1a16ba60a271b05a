/*
 * Checks the onboarding that Help's hidden row starts for result with request code 6, once left
 * early and once completed. The onboarding helper takes the intent SplashActivity recorded for
 * that request and builds the OnboardingActivity from it; returnResult then feeds the onboarding's
 * result back, since the test framework doesn't run started activities itself. Backing out makes
 * the main screen finish, while pressing next on the single default page returns RESULT_OK, leaves
 * Help on screen and sets KEY_ONBOARDED. In between, a tag page is filled by hand to check that
 * ticked boxes become the store filter preference.
 */
package com.dranotro.android;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranotro.android.informations.HelpFragment;
import com.dranotro.android.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Onboarding from Help's hidden row: its one default page, a tag page's filter, and its result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class OnboardingTest {

    @Test
    public void onboardingReturnsToTheMainScreen() {
        // Leaving the onboarding before it is done closes the app.
        SplashActivity first = openHelp();
        OnboardingActivity onboarding = onboarding(first);
        // Back before the last page leaves a result code other than RESULT_OK, and the main screen
        // finishes when that code comes back.
        onboarding.onBackPressed();
        Phone.returnResult(first, shadowOf(onboarding).getResultCode(), null);
        assertTrue(first.isFinishing());

        SplashActivity activity = openHelp();
        onboarding = onboarding(activity);
        // The first child of the pager is the first page; with one default page it is also the
        // page whose next button ends the onboarding below.
        View page = onboarding.mPager.getChildAt(0);
        assertEquals("Welcome", ((TextView) page.findViewById(R.id.onboarding_title)).getText().toString());
        // With a single page the page indicator is hidden as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, onboarding.mIndicator.getVisibility());

        // A tag page (in other brands' lists) offers the payment tags and keeps the ticked ones as the store filter.
        OnboardingActivity.ViewHolder holder = new OnboardingActivity.ViewHolder(
                onboarding.mInflater.inflate(R.layout.onboarding_screen, null));
        // The tag page is not in the default list, so its fillView runs on a holder inflated from
        // onboarding_screen outside the pager.
        OnboardingActivity.Screen.TagCreditCards.fillView(onboarding, holder);
        LinearLayout boxes = holder.mCustom;
        assertEquals("Credit card", ((CheckBox) boxes.getChildAt(0)).getText().toString());
        assertEquals(2, boxes.getChildCount());
        // Ticking only the second of the two boxes stores only that tag's id, so the preference
        // holds a one-element array.
        boxes.getChildAt(1).performClick();
        assertEquals("[133]", Utils.getPreferences(onboarding).getString("com.dranotro.android.STORE_FILTER_TAG_IDS", null));

        page.findViewById(R.id.onboarding_button_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).getResultCode());
        // The onboarding's own result intent is handed back, so the main screen gets the same data
        // it would from a real finish.
        Phone.returnResult(activity, Activity.RESULT_OK, shadowOf(onboarding).getResultIntent());
        assertFalse(activity.isFinishing());
        assertEquals(HelpFragment.class, Phone.screen(activity).getClass());
        assertTrue(Utils.getPreferences(activity).getBoolean(Utils.KEY_ONBOARDED, false));
    }

    private static SplashActivity openHelp() {
        SplashActivity activity = Phone.start(Phone.launcher()
                .putExtra(SplashActivity.KEY_START_FRAGMENT, HelpFragment.class.getName()));
        // The row is hidden in this build; its click is what the hidden entry does.
        activity.findViewById(R.id.help_show_onboarding).performClick();
        return activity;
    }

    private static OnboardingActivity onboarding(SplashActivity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
        // Request code 6 is how SplashActivity tells this result apart in onActivityResult; a
        // different code would route the result elsewhere.
        assertEquals(6, started.requestCode);
        return Robolectric.buildActivity(OnboardingActivity.class, started.intent).setup().get();
    }
}
