package com.dranotro.android.stores.menu;

import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A store's menu button shows its week menu for today, then for a picked day; a refused load shows the error view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "h1200dp")
public class StoreMenuTest {

    @Test
    public void menuButtonShowsTheDaysMenu() {
        SplashActivity activity = Phone.start(Phone.link("playoff://stores/2"));
        Rows.find(activity.findViewById(R.id.store_menus), R.id.menu_name, "Lunch of the week").performClick();
        Phone.settle();
        LocalDate today = LocalDate.now(), tomorrow = today.plusDays(1);
        assertTrue(HostApp.server().received.contains("GET Menus/50?storeId=2"));
        View screen = Phone.screen(activity).getView();
        assertEquals(Arrays.asList("Tomato soup", dish(today), "Schnitzel with fries", "Apple strudel", "Fruit salad"),
                Rows.texts(screen, R.id.menu_product_name));

        screen.findViewById(R.id.menu_week_pager).findViewWithTag(tomorrow.toEpochDay()).performClick();
        Phone.settle();
        assertTrue(HostApp.server().received.contains("GET Menus/50?storeId=2&date=" + tomorrow));
        assertEquals(dish(tomorrow), Rows.texts(screen, R.id.menu_product_name).get(1));

        // The store stops offering its menus: the load is refused, the error view shows, its reload asks again.
        HostApp.server().delete("Stores", 2);
        activity.onBackPressed();
        Phone.settle();
        Rows.find(activity.findViewById(R.id.store_menus), R.id.menu_name, "Lunch of the week").performClick();
        Phone.settle();
        screen = Phone.screen(activity).getView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.menu_error).getVisibility());
        screen.findViewById(R.id.loading_error_reload).performClick();
        Phone.settle();
        assertEquals(3, Collections.frequency(HostApp.server().received, "GET Menus/50?storeId=2"));
    }

    /** The week menu's dish of the day: Goulash on Monday, Wednesday, Friday and Sunday, else the curry. */
    private static String dish(LocalDate day) {
        return day.getDayOfWeek().ordinal() % 2 == 0 ? "Goulash with dumplings" : "Vegetable curry";
    }
}
