package com.dranotro.android.offers;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Drawer Offers: one tab per child tag of "Offer-Selector", the rows, the empty tab's refresh and the tag filter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class OffersBrowseTest {

    @Test
    public void drawerOffersShowsOneTabPerSelectorTag() {
        SplashActivity activity = Phone.start();
        activity.findViewById(R.id.drawer_item_offers).performClick();
        Phone.settle();
        OffersFragment offers = (OffersFragment) Phone.screen(activity);
        TabLayout tabs = offers.mIndicator;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals(Arrays.asList("Breakfast", "Lunch", "Dinner"), titles);
        // The coupon's row has the activation circle; the point offer names its nearest store.
        List<String> breakfast = rows(offers.mTabs.get(0));
        assertEquals(Arrays.asList("10 % per pass Bread pass Purchase 1 Purchase 2 Purchase 3 Purchase 4 Bäckerei List 1,2 km",
                "1 cake Cake of the day Bäckerei List and 1 more 1,2 km", "inactive Free croissant",
                "10 points 10th coffee free Café am Markt 1,4 km"), breakfast);

        // The empty tab's button asks the server for the master data again.
        tabs.getTabAt(2).select();
        Phone.settle();
        OffersTabView dinner = offers.mTabs.get(2);
        assertEquals(View.VISIBLE, dinner.mEmpty.getVisibility());
        HostApp.server().received.clear();
        dinner.mEmptyButton.performClick();
        Phone.settle();
        assertTrue(HostApp.server().received.toString(), HostApp.server().received.get(0).startsWith("GET v2/Master?since="));
        // The tabs built again from the refreshed tags are the pages shown, with their offers.
        tabs.getTabAt(0).select();
        Phone.settle();
        assertEquals(breakfast, rows(offers.mTabs.get(0)));
        assertEquals(offers.mPager, offers.mTabs.get(0).getParent());

        // The tag filter kept in the preferences narrows every tab to offers with the tag.
        Utils.getPreferences(activity).edit().putString("com.dranotro.android.OFFER_FILTER_TAG_IDS", "[141]").commit();
        activity.findViewById(R.id.drawer_item_stores).performClick();
        Phone.settle();
        activity.findViewById(R.id.drawer_item_offers).performClick();
        Phone.settle();
        offers = (OffersFragment) Phone.screen(activity);
        assertEquals(Arrays.asList("inactive Free croissant"), rows(offers.mTabs.get(0)));
        assertEquals(Arrays.asList("+1 point 5 % off from 5 visits Trattoria Lindener Berg 2,4 km"), rows(offers.mTabs.get(1)));
    }

    /** The visible texts of each row of a tab, laid out as on a phone screen. */
    static List<String> rows(OffersTabView tab) {
        RecyclerView recycler = tab.mRecycler;
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) rows.add(Phone.texts(recycler.getChildAt(i)));
        return rows;
    }
}
