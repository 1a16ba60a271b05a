// Stand-in for Google Play services (play-services-gcm): Task, a unit of work that GcmNetworkManager hands to
// the app's GcmTaskService named by getServiceName, under its tag and with its extras.
package com.google.android.gms.gcm;

import android.os.Bundle;

public abstract class Task {
    public static final int NETWORK_STATE_CONNECTED = 0;
    public static final int NETWORK_STATE_UNMETERED = 1;
    public static final int NETWORK_STATE_ANY = 2;

    private final String mServiceName;
    private final String mTag;
    private final boolean mUpdateCurrent;
    private final boolean mPersisted;
    private final int mRequiredNetwork;
    private final boolean mRequiresCharging;
    private final Bundle mExtras;

    Task(String serviceName, String tag, boolean updateCurrent, boolean persisted, int requiredNetwork,
         boolean requiresCharging, Bundle extras) {
        if (serviceName == null) throw new IllegalArgumentException("Must provide an endpoint for this task by calling setService(ComponentName).");
        if (tag == null) throw new IllegalArgumentException("Must provide a tag for this task.");
        mServiceName = serviceName;
        mTag = tag;
        mUpdateCurrent = updateCurrent;
        mPersisted = persisted;
        mRequiredNetwork = requiredNetwork;
        mRequiresCharging = requiresCharging;
        mExtras = extras;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public String getTag() {
        return mTag;
    }

    public boolean isUpdateCurrent() {
        return mUpdateCurrent;
    }

    public boolean isPersisted() {
        return mPersisted;
    }

    public int getRequiredNetwork() {
        return mRequiredNetwork;
    }

    public boolean getRequiresCharging() {
        return mRequiresCharging;
    }

    public Bundle getExtras() {
        return mExtras;
    }
}
