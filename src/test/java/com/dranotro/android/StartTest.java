package com.dranotro.android;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.dranotro.android.account.ProfileFragment;
import com.dranotro.android.informations.ImprintFragment;
import com.dranotro.android.offers.OffersFragment;
import com.dranotro.android.qnipser.QnipserFragment;
import com.dranotro.android.stores.StoresFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.host.HostApp;
import stub.host.Services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The start as a phone does it: launcher intent, first-run Bootstrap and Master, main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class StartTest {

    @Test
    public void launcherShowsTheServersStores() throws Exception {
        // The user has allowed location and camera, so no permission dialog stands in the way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        Services.runStarted();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Services.runStarted();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> drawer = visibleLabels(activity.findViewById(R.id.drawer_items));
        drawer.addAll(visibleLabels(activity.findViewById(R.id.drawer_item_imprint)));
        System.out.println("Drawer: " + drawer);
        assertEquals(Arrays.asList("Stores", "Offers", "Scanner", "Profile", "Imprint"), drawer);
        RecyclerView stores = activity.findViewById(R.id.recycler);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < stores.getChildCount(); i++) {
            View item = stores.getChildAt(i);
            TextView name = item.findViewById(R.id.store_name);
            if (name != null) {
                shown.add(name.getText() + " (" + ((TextView) item.findViewById(R.id.store_distance)).getText() + ")");
            }
        }
        System.out.println("Stores: " + shown);
        assertEquals(Arrays.asList("Bäckerei List (1,2 km)", "Café am Markt (1,4 km)", "Trattoria Lindener Berg (2,4 km)"), shown);

        int[] items = {R.id.drawer_item_offers, R.id.drawer_item_scanner, R.id.drawer_item_profile,
                R.id.drawer_item_imprint, R.id.drawer_item_stores};
        Class<?>[] screens = {OffersFragment.class, QnipserFragment.class, ProfileFragment.class,
                ImprintFragment.class, StoresFragment.class};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(screens[i], activity.getSupportFragmentManager().findFragmentById(R.id.fragment).getClass());
        }
    }

    private static List<String> visibleLabels(View view) {
        List<String> labels = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return labels;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            labels.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                labels.addAll(visibleLabels(((ViewGroup) view).getChildAt(i)));
            }
        }
        return labels;
    }
}
