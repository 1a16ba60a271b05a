/*
 * Logs in, opens the profile hub from the drawer, and checks which rows and badges it shows before
 * clicking through eight of its rows. Only the favourites badge has a number; the other badges,
 * several rows and the developer section are GONE. The loop pairs rows[i] with screens[i]. Each
 * click must open that screen, and going back returns to the hub before the next row is looked up.
 */
package com.dranotro.android.account;

import android.view.View;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.cashback.CashbackStatusFragment;
import com.dranotro.android.history.ExternalScansFragment;
import com.dranotro.android.history.MyVisitsFragment;
import com.dranotro.android.informations.HelpFragment;
import com.dranotro.android.informations.LegalFragment;
import com.dranotro.android.offers.MyPointsFragment;
import com.dranotro.android.stores.MyFavoritesFragment;
import com.dranotro.android.stores.SurveysFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;

/** The profile hub from the drawer: its rows, the badge counts of the local tables, each row's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ProfileTest {

    @Test
    public void showsRowsWithBadgesAndOpensEachScreen() {
        SplashActivity activity = Phone.start();
        Accounts.logIn(activity, "anna@example.com", "anna-pass-1");
        activity.findViewById(R.id.drawer_item_profile).performClick();
        Phone.settle();
        assertEquals(ProfileFragment.class, Phone.screen(activity).getClass());

        // Anna's two favourite stores; no visits, points or scans in the local tables yet.
        assertEquals("2", ((TextView) activity.findViewById(R.id.profile_my_favorites_badge)).getText().toString());
        // These views must be GONE, which takes them out of the layout, not just INVISIBLE.
        int[] gone = {R.id.profile_my_visits_badge, R.id.profile_my_points_badge, R.id.profile_my_scans_badge,
                R.id.profile_link_card, R.id.profile_transactions, R.id.profile_pin,
                R.id.profile_developer_section};
        for (int id : gone) assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        // The account section stays visible for a logged-in user.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.profile_my_account_section).getVisibility());

        // The two arrays are parallel: a row added to one needs its screen at the same index in
        // the other, or the loop compares the wrong pair or goes out of bounds.
        int[] rows = {R.id.profile_my_visits, R.id.profile_my_favorites, R.id.profile_my_points, R.id.profile_my_scans,
                R.id.profile_cashback, R.id.profile_quality_management, R.id.profile_help, R.id.profile_legal};
        Class<?>[] screens = {MyVisitsFragment.class, MyFavoritesFragment.class, MyPointsFragment.class,
                ExternalScansFragment.class, CashbackStatusFragment.class, SurveysFragment.class, HelpFragment.class,
                LegalFragment.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Phone.settle();
            assertEquals(screens[i], Phone.screen(activity).getClass());
            // Going back before the next click matters, because findViewById on the activity finds
            // the next row only while the hub is showing again.
            activity.onBackPressed();
            Phone.settle();
        }
    }
}
