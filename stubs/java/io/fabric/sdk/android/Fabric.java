// Stand-in for Fabric (io.fabric.sdk.android, crash-report service, not served here): Fabric. with() only
// remembers that it was called and with which kits; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import com.dranotro.android.utils.L;

import java.util.Arrays;

public class Fabric {

    private static volatile Fabric sInstance;

    private final Kit[] mKits;

    private Fabric(Kit[] kits) {
        mKits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        synchronized (Fabric.class) {
            if (sInstance == null) {
                sInstance = new Fabric(kits.clone());
                L.d("Fabric (stand-in): initialized with " + Arrays.toString(kits));
            }
        }
        return sInstance;
    }

    public static boolean isInitialized() {
        return sInstance != null;
    }

    /** The kit of the given type handed to with(), or null. */
    public static <T extends Kit> T getKit(Class<T> type) {
        final Fabric fabric = sInstance;
        if (fabric != null) {
            for (Kit kit : fabric.mKits) {
                if (type.isInstance(kit)) {
                    return type.cast(kit);
                }
            }
        }
        return null;
    }
}
