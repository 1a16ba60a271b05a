// Stand-in for Google Play services (play-services-gcm): OneoffTask, a Task run once within an execution window
// (in seconds from scheduling). The stand-in's GcmNetworkManager starts it at the window's start.
package com.google.android.gms.gcm;

import android.os.Bundle;

public class OneoffTask extends Task {
    private final long mWindowStart;
    private final long mWindowEnd;

    OneoffTask(Builder builder) {
        super(builder.mServiceName, builder.mTag, builder.mUpdateCurrent, builder.mPersisted,
                builder.mRequiredNetwork, builder.mRequiresCharging, builder.mExtras);
        mWindowStart = builder.mWindowStart;
        mWindowEnd = builder.mWindowEnd;
    }

    public long getWindowStart() {
        return mWindowStart;
    }

    public long getWindowEnd() {
        return mWindowEnd;
    }

    public static class Builder {
        String mServiceName;
        String mTag;
        boolean mUpdateCurrent;
        boolean mPersisted;
        int mRequiredNetwork = NETWORK_STATE_CONNECTED;
        boolean mRequiresCharging;
        Bundle mExtras;
        long mWindowStart = -1;
        long mWindowEnd = -1;

        public Builder setService(Class<? extends GcmTaskService> service) {
            mServiceName = service.getName();
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            mUpdateCurrent = updateCurrent;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            mExtras = extras;
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            mPersisted = persisted;
            return this;
        }

        /** Both in seconds from the time of scheduling. */
        public Builder setExecutionWindow(long windowStartDelaySeconds, long windowEndDelaySeconds) {
            mWindowStart = windowStartDelaySeconds;
            mWindowEnd = windowEndDelaySeconds;
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetworkState) {
            mRequiredNetwork = requiredNetworkState;
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            mRequiresCharging = requiresCharging;
            return this;
        }

        public OneoffTask build() {
            if (mWindowStart < 0 || mWindowEnd < mWindowStart) {
                throw new IllegalArgumentException("Must specify a valid execution window using setExecutionWindow.");
            }
            return new OneoffTask(this);
        }
    }
}
