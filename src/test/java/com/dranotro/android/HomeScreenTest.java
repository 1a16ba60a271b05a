/*
 * Starts the main screen on the home fragment, checks that the slider and news widgets show the
 * stub server's content and that each content tag was asked for once, then stops the server and
 * delivers the same intent to the running activity to check that the widgets still show the same
 * texts. The check helper reads both widgets from the view of the fragment that Phone.screen
 * reports, so it works the same after the first start and after the new intent.
 */
package com.dranotro.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;

/** The home screen's slider and news list from the server's content, and from the cache once offline. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class HomeScreenTest {

    @Test
    public void widgetsShowTheContent() {
        SplashActivity activity = Phone.start(home());
        check(activity);
        // Collections.frequency counts exact matches in the server's received list, so a second
        // load of the same tag during the start would make this 2 and fail.
        assertEquals(1, Collections.frequency(HostApp.server().received, "GET Content?tag=homeslider"));
        assertEquals(1, Collections.frequency(HostApp.server().received, "GET Content?tag=homenews"));
        // This build has no unlock modes: the unlock menu holds no button.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.fab_unlock)).getChildCount());

        // Offline, the home screen opened again shows the answers from the cache.
        HostApp.server().stop();
        // The activity is reused through onNewIntent rather than started again, and with the
        // server stopped the same texts can only come from answers stored on the first load.
        Phone.newIntent(activity, home());
        check(activity);
    }

    private static android.content.Intent home() {
        // A launcher intent alone opens the stores list; naming BaseHomeFragment in
        // KEY_START_FRAGMENT makes the home screen the first screen shown.
        return Phone.launcher().putExtra(SplashActivity.KEY_START_FRAGMENT, BaseHomeFragment.class.getName());
    }

    private static void check(SplashActivity activity) {
        View root = Phone.screen(activity).getView();
        ViewGroup pager = root.findViewById(R.id.pager);
        List<String> slides = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            slides.add(((TextView) pager.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        // The slide names are sorted before the comparison, so the pager's child order doesn't
        // matter; the news titles below are not sorted, so their list order is part of the check.
        Collections.sort(slides);
        assertEquals(Arrays.asList("Pasta week in Linden", "Terrace season at Café am Markt"), slides);
        ListView news = root.findViewById(R.id.news_widget);
        List<String> titles = new ArrayList<>();
        // A ListView's getChildCount counts only the rows it has laid out, so both news rows must
        // be on screen to be read.
        for (int i = 0; i < news.getChildCount(); i++) {
            titles.add(((TextView) news.getChildAt(i).findViewById(R.id.news_title)).getText().toString());
        }
        assertEquals(Arrays.asList("A free croissant", "Bread from the wood oven"), titles);
    }
}
