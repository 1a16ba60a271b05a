/*
 * Drives the news feed that SplashActivity opens for MyNewsFragment, after the stub server has
 * published its news. Starting the screen marks one news opened and launches NewsActivity for
 * result as a popover. The test builds that activity by hand from the captured intent, then checks
 * the feed's first page and the request for the next, older page.
 */
package com.dranotro.android.news;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hidden news feed (START_FRAGMENT) pages older news in; a news with a popover opens over the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class MyNewsTest {

    @Test
    public void feedAndPopover() {
        Phone.settle();
        HostApp.server().publishNews();
        SplashActivity activity = Phone.start(Phone.launcher()
                .putExtra("com.dranotro.android.START_FRAGMENT", MyNewsFragment.class.getName()));

        // The oldest unopened news with a popover, marked opened.
        List<String> received = HostApp.server().received;
        assertTrue(received.contains("POST News/42/Opened?customId=7"));
        // Robolectric does not start the activity on its own, so the intent is taken from the
        // shadow and NewsActivity is built from it below.
        Intent popover = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NewsActivity.class.getName(), popover.getComponent().getClassName());
        NewsActivity shown = Robolectric.buildActivity(NewsActivity.class, popover).setup().get();
        Phone.settle();
        assertEquals("Summer raffle Take part", ((TextView) shown.findViewById(R.id.news_title)).getText() + " "
                + ((TextView) shown.findViewById(R.id.news_general)).getText());

        // The feed's five newest news, one hidden from the feed; scrolling loads the older ones.
        RecyclerView feed = Phone.screen(activity).getView().findViewById(R.id.recycler);
        // 4 rows come from a request that takes 5.
        assertEquals(4, feed.getAdapter().getItemCount());
        assertEquals("Pizza oven is hot", ((TextView) feed.getChildAt(0).findViewById(R.id.news_title)).getText().toString());
        // Scrolling far past the end makes the feed ask for more; the request carries eldestId=42
        // and the same customId as the opened call.
        feed.scrollBy(0, 2000);
        Phone.settle();
        assertTrue(received.contains("GET News/Feed?take=5&eldestId=42&customId=7"));
        // The older page adds two rows, from 4 to 6.
        assertEquals(6, feed.getAdapter().getItemCount());
    }
}
