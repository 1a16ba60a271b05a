// Stand-in for Google Play services (play-services-gcm): Task, a unit of work that GcmNetworkManager hands to
// the app's GcmTaskService, under its tag and with its extras.
package com.google.android.gms.gcm;

import android.os.Bundle;

public abstract class Task {
    public static final int NETWORK_STATE_CONNECTED = 0;
    public static final int NETWORK_STATE_UNMETERED = 1;

    final String mServiceName;
    final String mTag;
    final Bundle mExtras;

    Task(String serviceName, String tag, Bundle extras) {
        mServiceName = serviceName;
        mTag = tag;
        mExtras = extras;
    }
}
