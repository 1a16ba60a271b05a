// Stand-in for Google Play services (play-services-base): ConnectionResult. Play services are not on these
// machines; here a result is only an error code, and no code has a resolution to start.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public boolean isSuccess() {
        return mErrorCode == SUCCESS;
    }

    /** No resolution activity exists without Play services. */
    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("No resolution for " + this);
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + GoogleApiAvailability.getInstance().getErrorString(mErrorCode) + "}";
    }
}
