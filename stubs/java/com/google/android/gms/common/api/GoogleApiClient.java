// Stand-in for Google Play services (play-services-base): GoogleApiClient. There is no Play services process
// to bind to, so connect() always succeeds: the connection callbacks are told "connected" on the main thread,
// as Play services would.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        int CAUSE_SERVICE_DISCONNECTED = 1;
        int CAUSE_NETWORK_LOST = 2;

        void onConnected(android.os.Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context mContext;
        private final List<ConnectionCallbacks> mConnectionCallbacks = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        /** Every stand-in API is served locally, so the list of APIs and their options is not needed. */
        public Builder addApi(Api<? extends Api.ApiOptions.NoOptions> api) {
            return this;
        }

        public <O extends Api.ApiOptions> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mConnectionCallbacks.add(callbacks);
            return this;
        }

        /** Connecting never fails here, so the listener is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Context mContext;
    private final List<ConnectionCallbacks> mConnectionCallbacks;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mConnected;
    private volatile boolean mConnecting;

    GoogleApiClient(Builder builder) {
        mContext = builder.mContext.getApplicationContext() != null
                ? builder.mContext.getApplicationContext() : builder.mContext;
        mConnectionCallbacks = new ArrayList<>(builder.mConnectionCallbacks);
    }

    /** The application context the client was built with; the location and sign-in stand-ins work in it. */
    public Context getContext() {
        return mContext;
    }

    public void connect() {
        if (mConnected || mConnecting) return;
        mConnecting = true;
        mMainHandler.post(() -> {
            mConnecting = false;
            mConnected = true;
            for (ConnectionCallbacks callbacks : mConnectionCallbacks) {
                callbacks.onConnected(null);
            }
        });
    }

    public boolean isConnected() {
        return mConnected;
    }

    public boolean isConnecting() {
        return mConnecting;
    }
}
