/*
 * Checks that pressing back while the payout details are still loading returns to the status
 * screen. The AsyncTask executor is replaced by a list, so loading tasks are held instead of run.
 * Back is pressed while they wait. The held tasks run only afterwards, and the status screen must
 * still be showing.
 */
package com.dranotro.android.cashback;

import android.os.Looper;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.account.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Back on the payout details while they are still loading leaves the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class CashbackSettingsBackTest {

    @Test
    public void backWhileLoadingLeaves() {
        SplashActivity activity = Accounts.openCashback("anna@example.com", "anna-pass-1");
        // Collects the tasks started by the settings screen instead of running them.
        List<Runnable> loading = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        activity.findViewById(R.id.cashback_settings).performClick();
        // Idles only the main looper: the fragment switch happens, but the held loading tasks stay
        // unrun.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CashbackSettingsFragment.class, Phone.screen(activity).getClass());

        activity.onBackPressed();
        // Restores the normal executor, so the late tasks and any work they start run as usual.
        ShadowPausedAsyncTask.reset();
        // The load finishes after back. Its results must not bring back or break the settings
        // screen.
        loading.forEach(Runnable::run);
        Phone.settle();
        assertEquals(CashbackStatusFragment.class, Phone.screen(activity).getClass());
    }
}
