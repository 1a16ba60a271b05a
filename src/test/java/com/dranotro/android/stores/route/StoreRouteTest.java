package com.dranotro.android.stores.route;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;

/**
 * Off in this build (IS_TND): the route screen through START_FRAGMENT. Its searches need Google's Directions or
 * Geocoding answer, which can't be had here: a search shows the screen's own error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class StoreRouteTest {

    @Test
    public void routeScreenChecksItsInput() {
        SplashActivity activity = Phone.start(Phone.launcher().putExtra("com.dranotro.android.START_FRAGMENT", StoreRouteFragment.class.getName()));
        View route = Phone.screen(activity).getView();
        Toolbar toolbar = route.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_list, 0);
        assertEquals("Nothing found.", ShadowToast.getTextOfLatestToast());

        route.findViewById(R.id.fab).performClick();
        assertEquals("Please enter a destination.", ShadowToast.getTextOfLatestToast());

        // The stores around a place: the place is Google's to find.
        ((Spinner) route.findViewById(R.id.toolbar_spinner)).setSelection(1);
        Phone.settle();
        assertEquals(View.GONE, route.findViewById(R.id.route_destination_row).getVisibility());
        ((EditText) route.findViewById(R.id.route_origin)).setText("Hannover");
        route.findViewById(R.id.fab).performClick();
        Phone.settle();
        assertEquals("The route could not be loaded.", ShadowToast.getTextOfLatestToast());
    }
}
