/*
 * Starts the app on the pre-orders list through the START_FRAGMENT extra and checks the first page
 * of ten: its newest-first order, the first row's menu, store and price, and the accent colour on
 * the first date. Tapping "more" must ask for pre-orders before the eldest date shown, and the
 * rows it returns are appended under the first page.
 */
package com.dranotro.android.stores.menu;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Off in this build: my pre-orders, newest first, ten a page; "more" asks for those before the eldest shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "h2400dp")
public class PreordersListTest {

    @Test
    public void preordersArePagedByTheEldestDate() {
        SplashActivity activity = Phone.start(Phone.launcher().putExtra("com.dranotro.android.START_FRAGMENT",
                PreordersFragment.class.getName()));
        // The first page is asked for with take=10 and no before parameter.
        assertTrue(HostApp.server().received.contains("GET Preorders?take=10"));
        View screen = Phone.screen(activity).getView();
        DateTimeFormatter dayMonth = DateTimeFormatter.ofPattern("dd.MM.");
        List<String> dates = Rows.texts(screen, R.id.preorder_date);
        assertEquals(10, dates.size());
        // Newest first: the first row is two days ahead and the tenth is eight days ago.
        assertEquals(LocalDate.now().plusDays(2).format(dayMonth), dates.get(0));
        assertEquals(LocalDate.now().minusDays(8).format(dayMonth), dates.get(9));
        assertEquals("Lunch of the week", Rows.texts(screen, R.id.preorder_menu).get(0));
        assertEquals("Café am Markt", Rows.texts(screen, R.id.name).get(0));
        assertEquals("20,20\u00a0€", Rows.texts(screen, R.id.preorder_price).get(0));
        // The first row's date must use the accent colour and the third row's must not, so the
        // colour depends on the row.
        int accent = ContextCompat.getColor(activity, R.color.accent);
        assertEquals(accent, ((TextView) Rows.find(screen, R.id.preorder_date, dates.get(0))).getCurrentTextColor());
        assertTrue(accent != ((TextView) Rows.find(screen, R.id.preorder_date, dates.get(2))).getCurrentTextColor());

        screen.findViewById(R.id.preorders_more_text).performClick();
        Phone.settle();
        // The before value is LocalDate.toString, an ISO date such as "2024-01-31", taken from the
        // tenth and eldest row.
        assertTrue(HostApp.server().received.contains("GET Preorders?take=10&before=" + LocalDate.now().minusDays(8)));
        dates = Rows.texts(screen, R.id.preorder_date);
        // The second page adds two rows, making 12, and the last one is ten days ago.
        assertEquals(12, dates.size());
        assertEquals(LocalDate.now().minusDays(10).format(dayMonth), dates.get(11));
    }
}
