// Stand-in for Google Play services (play-services-iid): InstanceID. Without Play services no token can be
// fetched from Google; a token is generated once per install for each authorized entity and scope, from
// random bytes, and kept in the stand-in's own SharedPreferences. No network is used.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

public class InstanceID {
    private static final String PREFERENCES = "com.google.android.gms.iid.InstanceID";

    private static InstanceID sInstance;

    private final SharedPreferences mPreferences;

    private InstanceID(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (sInstance == null) {
            final Context appContext = context.getApplicationContext();
            sInstance = new InstanceID(appContext != null ? appContext : context);
        }
        return sInstance;
    }

    /** The same token for the same entity and scope until the app's data is cleared; extras are not used. */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        final String key = "token|" + authorizedEntity + "|" + scope;
        synchronized (this) {
            String token = mPreferences.getString(key, null);
            if (token == null) {
                token = getId() + ":" + random(105);
                mPreferences.edit().putString(key, token).commit();
            }
            return token;
        }
    }

    /** The id of this install, generated once and kept with the tokens. */
    public synchronized String getId() {
        String id = mPreferences.getString("id", null);
        if (id == null) {
            id = random(8);
            mPreferences.edit().putString("id", id).commit();
        }
        return id;
    }

    private static String random(int bytes) {
        final byte[] data = new byte[bytes];
        new SecureRandom().nextBytes(data);
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
