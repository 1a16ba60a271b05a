// Stand-in for Crashlytics (com.crashlytics.android, crash-report service, not served here): Crashlytics. Reports
// go to the app's own log (com.dranotro.android.utils.L) instead of the crash-report service; a core built
// with disabled(true) turns them off.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;
import com.dranotro.android.utils.L;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private final CrashlyticsCore mCore;

    Crashlytics(CrashlyticsCore core) {
        mCore = core;
    }

    public static void logException(Throwable throwable) {
        final Crashlytics kit = Fabric.getKit(Crashlytics.class);
        if (kit != null && kit.mCore.isDisabled()) {
            return;
        }
        L.e("Crashlytics (stand-in): logException", throwable);
    }

    public static class Builder {
        private CrashlyticsCore mCore;

        public Builder core(CrashlyticsCore core) {
            mCore = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(mCore != null ? mCore : new CrashlyticsCore.Builder().build());
        }
    }
}
