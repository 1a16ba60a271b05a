// Stand-in for Google Play services (play-services-gcm): GcmListenerService, the app's service that receives
// GCM messages in onMessageReceived. No GCM connection exists here, so no message comes.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {
    /** The data holds the message's key/value pairs; from is the sender id or topic. */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
