/*
 * Places a menu widget on a simulated home screen and runs its configure activity. It fills the
 * widget's list from its RemoteViews service the way a launcher would, then taps a row.
 * Configuring picks the second menu in a dialog, shows that saving needs a category, checks two
 * categories and saves with RESULT_OK. The rows helper reaches the list's remote adapter by
 * reflection, binds AppWidgetMenuService and asks its factory for each view. The test reads
 * product names from the applied rows, checks that they survive a rebuilt widget view, and sends
 * the list's pending intent with a row's fill-in intent to open the product in the app.
 */
package com.dranotro.android.appwidget;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.host.HostApp;
import stub.host.Phone;
import stub.host.WidgetHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu widget: configured with a menu and its categories, it lists their products; a row opens the menu in the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = WidgetHost.class)
public class MenuWidgetTest {

    @Test
    public void widgetListsTheChosenCategories() throws Exception {
        Phone.start();
        // The returned widget id is used by the configure intent and by every manager and shadow
        // call below.
        int id = Phone.placeWidget(AppWidgetMenuProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(Phone.app());
        // The configure component is taken from the widget's provider info, as a launcher would
        // take it, and setup() runs the activity through to resume.
        Activity configure = Robolectric.buildActivity(AppWidgetMenuConfigureActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(manager.getAppWidgetInfo(id).configure)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        Phone.settle();

        // The nearest store's second menu; saving asks for a category first.
        ListView menus = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 picks the second menu, and its adapter item id is passed along as a real list
        // click would.
        menus.performItemClick(null, 1, menus.getAdapter().getItemId(1));
        Phone.settle();
        configure.findViewById(R.id.save).performClick();
        Phone.settle();
        // Saving with no category checked is refused by toast, and no OK result is checked at this
        // point.
        assertEquals("Please select at least one category.", ShadowToast.getTextOfLatestToast());
        ListView categories = configure.findViewById(android.R.id.list);
        // Checking positions 0 and 1 picks the first two categories, which give the two drinks and
        // two cakes expected below.
        categories.setItemChecked(0, true);
        categories.setItemChecked(1, true);
        configure.findViewById(R.id.save).performClick();
        Phone.settle();
        // RESULT_OK tells the home screen that the widget is configured.
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());

        // The home screen fills the list from the widget's service, then turns: the list stays.
        ShadowAppWidgetManager widgets = shadowOf(manager);
        // The first fill loads the widget's data, and the request for menu 51 of store 1 must have
        // reached the server by then.
        rows(widgets.getViewFor(id).findViewById(R.id.menu_list));
        assertTrue(HostApp.server().received.contains("GET Menus/51?storeId=1"));
        // The view is rebuilt as a rotation would rebuild it, and filled again from the service.
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);
        View widget = widgets.getViewFor(id);
        ListView list = widget.findViewById(R.id.menu_list);
        List<RemoteViews> rows = rows(list);
        List<String> products = new ArrayList<>();
        for (RemoteViews row : rows) {
            products.add(((TextView) row.apply(Phone.app(), list).findViewById(R.id.menu_product_name)).getText().toString());
        }
        // List equality checks order too, element by element.
        assertEquals(Arrays.asList("Espresso", "Cappuccino", "Cheesecake", "Plum cake"), products);
        // menu_date and menu_name are joined with one space for a single comparison.
        assertEquals("Menu Drinks and cakes", ((TextView) widget.findViewById(R.id.menu_date)).getText() + " "
                + ((TextView) widget.findViewById(R.id.menu_name)).getText());

        // A tap on a row: the home screen sends the list's template with the row's fill-in intent.
        shadowOf(Phone.app()).clearNextStartedActivities();
        // rows.get(2) is the third product, Cheesecake. Its applied view holds the fill-in intent
        // as a tag under the framework's internal id.
        Object tapped = rows.get(2).apply(Phone.app(), list).getTag(com.android.internal.R.id.fillInIntent);
        ((PendingIntent) list.getTag()).send(Phone.app(), 0, ReflectionHelpers.<Intent>getField(tapped, "mFillIntent"));
        // The started list was cleared just before, so the next started activity is the one this
        // send opened, and Phone.start launches it.
        SplashActivity app = Phone.start(shadowOf(Phone.app()).getNextStartedActivity());
        assertEquals(AppWidgetMenuFragment.class, Phone.screen(app).getClass());
        // 5121 is the product id carried in the tapped row's fill-in intent.
        assertEquals(5121, Phone.screen(app).getArguments().getLong("com.dranotro.android.PRODUCT_ID"));
    }

    /** The rows of the widget's list, from the service that the list names, as the home screen loads them. */
    private static List<RemoteViews> rows(ListView list) {
        // mRemoteAdapter and getRemoteViewsServiceIntent are framework internals, so they are
        // reached by reflection. The intent they give names the service that builds the rows.
        Intent intent = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(list, "mRemoteAdapter"), "getRemoteViewsServiceIntent");
        IBinder factory = Robolectric.buildService(AppWidgetMenuService.class, intent).create().get().onBind(intent);
        // onDataSetChanged runs before getCount, as a launcher calls it, so the factory has its
        // data when the rows are counted.
        ReflectionHelpers.callInstanceMethod(factory, "onDataSetChanged");
        List<RemoteViews> rows = new ArrayList<>();
        // count is read once, when the loop starts, and each row is fetched by its index.
        for (int i = 0, count = ReflectionHelpers.callInstanceMethod(factory, "getCount"); i < count; i++) {
            rows.add(ReflectionHelpers.callInstanceMethod(factory, "getViewAt", ClassParameter.from(int.class, i)));
        }
        return rows;
    }
}
