package com.dranotro.android.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.otto.DatabaseUpdateEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A store's news button: the first page (a sync ending meanwhile), rows marked opened, the next page near the end, a row opened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class StoreNewsTest {

    @Test
    public void storeNewsPageAndOpen() {
        SplashActivity activity = Phone.start(Phone.link("playoff://stores/1"));
        Phone.screen(activity).getView().findViewById(R.id.store_news).performClick();
        // A Master sync ends while the first page is still on its way.
        activity.getSupportFragmentManager().executePendingTransactions();
        Utils.getBus().post(new DatabaseUpdateEvent());
        Phone.settle();

        assertTrue(HostApp.server().received.contains("GET Stores/1/News?take=5"));
        RecyclerView recycler = Phone.screen(activity).getView().findViewById(R.id.recycler);
        assertEquals(5, recycler.getAdapter().getItemCount());
        View first = recycler.getChildAt(0);
        assertEquals("Croissant coupon", Phone.text(first, R.id.news_title));
        assertTrue(Phone.text(first, R.id.news_type).startsWith("Offer | "));
        // The rows that the feed brought in are marked opened as they show.
        assertTrue(HostApp.server().received.contains("POST News/41/Opened"));

        recycler.scrollBy(0, 2000);
        Phone.settle();
        assertTrue(HostApp.server().received.contains("GET Stores/1/News?take=5&eldestId=33"));
        assertEquals(7, recycler.getAdapter().getItemCount());

        recycler.scrollToPosition(6);
        Phone.settle();
        View last = recycler.findViewHolderForAdapterPosition(6).itemView;
        assertEquals("A new pastry chef", Phone.text(last, R.id.news_title));
        last.findViewById(R.id.news_overlay).performClick();
        Phone.settle();
        View news = Phone.screen(activity).getView();
        assertEquals(NewsFragment.class, Phone.screen(activity).getClass());
        assertEquals("A new pastry chef Welcome, Lena!", Phone.text(news, R.id.news_title) + " " + Phone.text(news, R.id.news_message));
    }
}
