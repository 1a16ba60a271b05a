// Stand-in for the PayPal Android SDK (com.paypal.android.sdk.payments, billing; only a stand-in here that
// answers unpaid): PayPalService. Keeps no PayPal session and no user data.
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dranotro.android.utils.L;

public final class PayPalService extends Service {

    public static final String EXTRA_PAYPAL_CONFIGURATION = "com.paypal.android.sdk.paypalConfiguration";

    /** The stand-in stores nothing about the user, so there is nothing to clear. */
    public static void clearAllUserData(Context context) {
        L.d("PayPal (stand-in): clearAllUserData, nothing stored");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
