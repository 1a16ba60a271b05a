/*
 * Holds one shared static instance whose install-referrer and registration callbacks do nothing
 * when called.
 */
package com.dranotro.android.utils.analytics;

import android.content.Context;
import android.content.Intent;

public class Analytics {
    public static Analytics INSTANCE = new Analytics();

    public void onReceiveInstallReferrer(Context context,
                                         Intent intent) {
        ;
    }

    public void onRegister() {
        ;
    }
}
