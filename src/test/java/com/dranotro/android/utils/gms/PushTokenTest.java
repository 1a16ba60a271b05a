package com.dranotro.android.utils.gms;

import android.os.Looper;

import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.DranotroBackend;
import com.google.android.gms.iid.InstanceID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The push token reaches the server at the start and when it is renewed, later if the server can't be reached. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class PushTokenTest {

    @Test
    public void tokenFollowsItsRenewal() throws Exception {
        Phone.start();
        DranotroBackend backend = Utils.getBackend(Phone.app());
        InstanceID instanceId = InstanceID.getInstance(Phone.app());
        String sender = Phone.app().getString(R.string.gcm_defaultSenderId);
        String first = instanceId.getToken(sender, "GCM", null);
        assertEquals(first, HostApp.server().pushToken(backend.getUserId()));

        // Play services renews the token while the server can't be reached: the new one waits in the queue.
        HostApp.server().stop();
        instanceId.deleteInstanceID();
        Robolectric.buildService(InstanceIDService.class).create().get().onTokenRefresh();
        Phone.settle();
        String renewed = instanceId.getToken(sender, "GCM", null);
        assertNotEquals(first, renewed);
        assertEquals(first, HostApp.server().pushToken(backend.getUserId()));
        HostApp.server().restart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Phone.settle();
        assertEquals(renewed, HostApp.server().pushToken(backend.getUserId()));

        // While a developer works as another user, a renewed token isn't sent.
        int before = HostApp.server().received.size();
        backend.setOverwriteApiKey("0a1b2c");
        instanceId.deleteInstanceID();
        Robolectric.buildService(InstanceIDService.class).create().get().onTokenRefresh();
        Phone.settle();
        assertEquals(before, HostApp.server().received.size());
    }
}
