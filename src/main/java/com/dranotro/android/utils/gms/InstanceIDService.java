/*
 * On each instance ID token refresh, logs it and posts the push token again through GcmUtils.
 */
package com.dranotro.android.utils.gms;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.dranotro.android.utils.L;

public class InstanceIDService extends InstanceIDListenerService {

    public InstanceIDService() {
    }

    @Override
    public void onTokenRefresh() {
        L.e("GCM: Token refreshed…");
        GcmUtils.postPushToken(this, false);
    }
}
