package com.dranotro.android.content;

import android.content.Context;

import com.dranotro.android.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.host.HostApp;
import stub.host.Services;

import static org.junit.Assert.assertEquals;

/** The first-run sync and the Master delta rules: deletions and the IntegrityCheck recovery. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class MasterSyncTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void masterDeltaFollowsTheServer() throws Exception {
        Services.runStarted();
        assertEquals(4, DatabaseHelper.getCount(mContext, "stores"));
        assertEquals(6, DatabaseHelper.getCount(mContext, "offers WHERE c_coupon_id IS NOT NULL"));
        AsyncService.async(mContext, "News");
        Services.runStarted();
        assertEquals(2, DatabaseHelper.getCount(mContext, "news"));

        // A store the server deleted since the last update goes from the local tables.
        HostApp.server().delete("Stores", 3);
        AsyncService.async(mContext, "Master");
        Services.runStarted();
        assertEquals(0, DatabaseHelper.getCount(mContext, "stores WHERE _id = 3"));
        assertEquals(3, DatabaseHelper.getCount(mContext, "stores"));

        // A local row lost outside the delta fails the IntegrityCheck, which reloads everything.
        Database.getInstance(mContext).getWritableDatabase().delete("offers", "c_coupon_id = ?", new String[]{"21"});
        Utils.getPreferences(mContext).edit().putLong("com.dranotro.android.LAST_TIMESTAMP", Long.MAX_VALUE / 2).commit();
        AsyncService.async(mContext, "Master");
        Services.runStarted();
        assertEquals(1, DatabaseHelper.getCount(mContext, "offers WHERE c_coupon_id = 21"));
    }
}
