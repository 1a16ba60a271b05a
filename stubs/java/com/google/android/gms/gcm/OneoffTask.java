// Stand-in for Google Play services (play-services-gcm): OneoffTask, a Task run once within an execution window
// (in seconds from scheduling). The stand-in's GcmNetworkManager starts it at the window's start; it does not
// read the other settings (update current, persisted, network, charging).
package com.google.android.gms.gcm;

import android.os.Bundle;

public class OneoffTask extends Task {
    final long mWindowStart;

    OneoffTask(Builder builder) {
        super(builder.mServiceName, builder.mTag, builder.mExtras);
        mWindowStart = builder.mWindowStart;
    }

    public static class Builder {
        private String mServiceName;
        private String mTag;
        private Bundle mExtras;
        private long mWindowStart;

        public Builder setService(Class<? extends GcmTaskService> service) {
            mServiceName = service.getName();
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            return this;
        }

        public Builder setExtras(Bundle extras) {
            mExtras = extras;
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            return this;
        }

        public Builder setExecutionWindow(long windowStartDelaySeconds, long windowEndDelaySeconds) {
            mWindowStart = windowStartDelaySeconds;
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetworkState) {
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            return this;
        }

        public OneoffTask build() {
            return new OneoffTask(this);
        }
    }
}
