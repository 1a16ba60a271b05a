// Stand-in for Google Play services (play-services-gcm): TaskParams, the extras of the Task that
// GcmTaskService.onRunTask runs.
package com.google.android.gms.gcm;

import android.os.Bundle;

public class TaskParams {
    private final Bundle mExtras;

    TaskParams(Bundle extras) {
        mExtras = extras;
    }

    public Bundle getExtras() {
        return mExtras;
    }
}
