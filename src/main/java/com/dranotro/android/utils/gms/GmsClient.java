/*
 * Wraps one Google API client, holding the location and Google sign-in APIs, and supplies the
 * app's current location. The location is a static one from preferences, the last fused fix (also
 * written back to preferences), or a remembered fallback. Play services errors are shown as
 * dialogs or resolutions on a weakly held activity, so setActivity should come before onResume for
 * those to appear. onResume connects the client; onConnected requests a single location update and
 * restarts Geofences; each delivered fix only posts a DatabaseUpdateEvent on the bus.
 */
package com.dranotro.android.utils.gms;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.MapsInitializer;
import com.dranotro.android.R;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.otto.DatabaseUpdateEvent;

import java.lang.ref.WeakReference;

public class GmsClient implements GoogleApiClient.ConnectionCallbacks,
                                  GoogleApiClient.OnConnectionFailedListener,
                                  ResultCallback<Status>, LocationListener {

    /**
     * Preference keys for the last fused fix: getLastLocation writes them and the constructor
     * reads them to seed the fallback.
     */
    private static final String KEY_LAST_LOCATION_LAT = "com.dranotro.android.LAST_LOCATION_LAT";
    private static final String KEY_LAST_LOCATION_LNG = "com.dranotro.android.LAST_LOCATION_LNG";

    final Context mContext;
    final SharedPreferences mPrefs;
    private final GoogleApiClient mApiClient;
    /**
     * Shared by onConnected and the refresh in getLastLocation; setNumUpdates(1) makes each
     * request deliver at most one fix.
     */
    private final LocationRequest mLocationRequest;

    /**
     * A weak reference, so this client does not keep an activity alive; when it is null or
     * cleared, every dialog and resolution path returns without doing anything.
     */
    private WeakReference<Activity> mActivity;

    /**
     * Never null: seeded in the constructor and replaced only by a non-null fused fix.
     */
    @NonNull
    private Location mLastLocation;

    public GmsClient(Context context) {
        mContext = context;
        mPrefs = Utils.getPreferences(mContext);

        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationRequest.setNumUpdates(1);

        // Seeded from the stored coordinates, or from the built-in default on first run; stored as
        // floats, so precision is limited to float.
        mLastLocation = new Location("Fallback Position");
        mLastLocation.setLatitude(mPrefs.getFloat(KEY_LAST_LOCATION_LAT, 52.38411f));
        mLastLocation.setLongitude(mPrefs.getFloat(KEY_LAST_LOCATION_LNG, 9.73001f));

        // This object receives both connection callbacks and failures; requestIdToken takes the
        // server client id string so sign-in can return an ID token.
        mApiClient = new GoogleApiClient.Builder(mContext)
                .addApi(LocationServices.API)
                .addApi(Auth.GOOGLE_SIGN_IN_API, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(mContext.getString(R.string.key_google_server_client_id))
                        .requestEmail()
                        .build())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @NonNull
    public GoogleApiClient getApiClient() {
        return mApiClient;
    }

    /**
     * Passing null clears the reference, after which error handling has no activity to show
     * anything on.
     */
    public void setActivity(Activity activity) {
        if (activity == null) {
            mActivity = null;
        } else {
            mActivity = new WeakReference<>(activity);
        }
    }

    /**
     * Checks Play services availability first, then Maps initialization, and stops at the first
     * failure with an error dialog. It connects only when the client is neither connected nor
     * connecting, so repeated calls never start a second connection.
     */
    public void onResume() {
        int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext);
        if (errorCode != ConnectionResult.SUCCESS) {
            handleErrorCode(errorCode);
            return;
        }

        errorCode = MapsInitializer.initialize(mContext);
        if (errorCode != ConnectionResult.SUCCESS) {
            handleErrorCode(errorCode);
            return;
        }

        if (!mApiClient.isConnected() && !mApiClient.isConnecting()) {
            mApiClient.connect();
        }
    }

    /**
     * If Play services are now available this does nothing; otherwise it finishes the held
     * activity, if that activity is still reachable.
     */
    public void onActivityResult() {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext) == ConnectionResult.SUCCESS) {
            return;
        }

        if (mActivity == null) return;
        final Activity activity = mActivity.get();
        if (activity == null) return;

        activity.finish();
    }

    /**
     * A set static-position preference wins and builds a new Location on each call. Otherwise,
     * while disconnected it starts connecting and returns the remembered location. When connected
     * with fine location permission, a non-null fix is stored and returned; a null fix requests
     * one update and returns the remembered location. Example: first launch, not yet connected →
     * connect() is called and the seeded default comes back.
     */
    @NonNull
    public Location getLastLocation() {
        if (mPrefs.getBoolean("com.dranotro.android.LOCATION_STATIC", false)) {
            final Location location = new Location("Static Position");
            location.setLatitude(mPrefs.getFloat("com.dranotro.android.LOCATION_LAT", 52.38411f));
            location.setLongitude(mPrefs.getFloat("com.dranotro.android.LOCATION_LNG", 9.73001f));
            return location;
        }

        if (!mApiClient.isConnected()) {
            if (!mApiClient.isConnecting()) {
                mApiClient.connect();
            }
        } else if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            final Location location = LocationServices.FusedLocationApi.getLastLocation(mApiClient);
            if (location != null) {
                // Persisted so that the next GmsClient's constructor seeds its fallback from this
                // fix; apply() writes asynchronously.
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putFloat(KEY_LAST_LOCATION_LAT, (float) location.getLatitude());
                editor.putFloat(KEY_LAST_LOCATION_LNG, (float) location.getLongitude());
                editor.apply();

                mLastLocation = location;
            } else {
                L.w("Last location is null. Returning default position and request" +
                        " a location update.");

                // Listener callbacks arrive on the main looper whatever thread calls this; the
                // request's status goes to onResult.
                LocationServices.FusedLocationApi.requestLocationUpdates(mApiClient,
                        mLocationRequest, this, Looper.getMainLooper()).setResultCallback(this);
            }
        } else {
            L.e("Last location is null and we don't hold the permission. Return fallback…");
        }

        return mLastLocation;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        L.i("LocationClient: Connection failed (" + result + ")");

        // With no reachable activity, the failure is only logged.
        if (mActivity == null || mActivity.get() == null) return;
        if (result.hasResolution()) {
            try {
                // Its outcome reaches the activity under REQUEST_CODE_GMS_CLIENT.
                result.startResolutionForResult(mActivity.get(), Utils.REQUEST_CODE_GMS_CLIENT);
            } catch (IntentSender.SendIntentException e) {
                L.e("Google Play Services canceled the PendingIntent", e);
            }
        } else {
            handleErrorCode(result.getErrorCode());
        }
    }

    /**
     * Receives the status of location update requests; success is ignored, and a failure is
     * resolved or reported the same way as a connection failure.
     */
    @Override
    public void onResult(@NonNull Status status) {
        if (status.isSuccess()) return;
        if (mActivity == null || mActivity.get() == null) return;
        if (status.hasResolution()) {
            try {
                status.startResolutionForResult(mActivity.get(), Utils.REQUEST_CODE_GMS_CLIENT);
            } catch (IntentSender.SendIntentException e) {
                L.e("Google Play Services canceled the PendingIntent", e);
            }
        } else {
            handleErrorCode(status.getStatusCode());
        }
    }

    /**
     * Cancelling the dialog finishes the activity, and an error code with no dialog finishes it at
     * once.
     */
    private void handleErrorCode(int errorCode) {
        if (mActivity == null) return;
        final Activity activity = mActivity.get();
        if (activity == null) return;

        Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(mActivity.get(), errorCode,
                1, dialogInterface -> activity.finish());

        if (dialog != null) {
            dialog.show();
        } else {
            activity.finish();
        }
    }

    /**
     * Without fine location permission, connecting triggers no update and no geofence restart, and
     * getLastLocation keeps returning the remembered location.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mApiClient,
                    mLocationRequest, this).setResultCallback(this);

            Geofences.restart(mContext);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        L.i("LocationClient: Disconnected (" + toString(cause) + ")");
    }

    /**
     * The fix itself is not kept here; subscribers only get an event telling them to refresh.
     */
    @Override
    public void onLocationChanged(Location location) {
        Utils.getBus().post(new DatabaseUpdateEvent());
    }

    public void clearAllUserData() {
        // Signs out of Google sign-in on the shared client; the outcome is only logged.
        Auth.GoogleSignInApi.signOut(mApiClient).setResultCallback(status ->
                L.e("Google: Signed out"));
    }

    /**
     * Maps the cause constants inherited from ConnectionCallbacks to names for logging; any other
     * value gives "N/A".
     */
    private static String toString(int cause) {
        switch (cause) {
            case CAUSE_SERVICE_DISCONNECTED:
                return "SERVICE_DISCONNECTED";
            case CAUSE_NETWORK_LOST:
                return "NETWORK_LOST";
            default:
                return "N/A";
        }
    }
}
