// Stand-in for Google Play services (play-services-iid): InstanceIDListenerService, the app's service told in
// onTokenRefresh when its instance id tokens must be fetched anew. The stand-in's tokens change only after
// InstanceID.deleteInstanceID; a test that plays Play services renewing them then calls onTokenRefresh.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
