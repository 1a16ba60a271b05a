/*
 * Opens a single news the way a notification would: news() builds a launch intent with
 * START_FRAGMENT set to NewsFragment, the id and the noticed flag. For id 33 the test checks the
 * stub server's requests, the title and message, and the store shown in two places. For id 99 it
 * checks only the toast.
 */
package com.dranotro.android.news;

import android.content.Intent;
import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A noticed news by id (START_FRAGMENT, as a news notification opens it): loaded from the server, shown, noticed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class NewsTest {

    @Test
    public void newsByIdIsLoadedShownAndNoticed() {
        SplashActivity activity = Phone.start(news(33));

        List<String> received = HostApp.server().received;
        // Not stored and not in the newer feed: fetched by its id.
        assertTrue(received.contains("GET News/Feed?take=5&newestId=41"));
        // For id 33 both the fetch by id and the Noticed post must reach the server.
        assertTrue(received.contains("GET News/33"));
        assertTrue(received.contains("POST News/33/Noticed"));
        View news = Phone.screen(activity).getView();
        assertEquals("Our terrace is open Coffee in the sun.", Phone.text(news, R.id.news_title) + " " + Phone.text(news, R.id.news_message));
        // The store block must be visible, and its name must match the entry in the stores list
        // below.
        assertEquals(View.VISIBLE, news.findViewById(R.id.news_store).getVisibility());
        assertEquals("Café am Markt", Phone.text(news.findViewById(R.id.news_store), R.id.store_name));
        assertEquals("Café am Markt", Phone.text(news.findViewById(R.id.news_stores), R.id.name));

        // Id 99 has no news on the server; only the toast is checked, not the screen.
        Phone.start(news(99));
        assertEquals("No news 99", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The id goes in as a long extra, and NEWS_NOTICED is set to true for every intent built here.
     */
    private static Intent news(long id) {
        return Phone.launcher().putExtra("com.dranotro.android.START_FRAGMENT", NewsFragment.class.getName())
                .putExtra("com.dranotro.android.NEWS_ID", id).putExtra("com.dranotro.android.NEWS_NOTICED", true);
    }
}
