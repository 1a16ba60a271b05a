// Stand-in for Crashlytics (com.crashlytics.android.core, crash-report service, not served here): CrashlyticsCore.
// Only carries the disabled flag of its builder; Crashlytics.logException honours it.
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit {

    private final boolean mDisabled;

    CrashlyticsCore(boolean disabled) {
        mDisabled = disabled;
    }

    public boolean isDisabled() {
        return mDisabled;
    }

    public static class Builder {
        private boolean mDisabled;

        public Builder disabled(boolean isDisabled) {
            mDisabled = isDisabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(mDisabled);
        }
    }
}
