// Stand-in for Google Play services (play-services-iid): InstanceID. Without Play services no token can be
// fetched from Google; a random token is made once per install for each authorized entity and scope and kept in
// the stand-in's own SharedPreferences, until deleteInstanceID drops them all (as Play services does when it
// renews an app's tokens; the next getToken then makes a new one). No network is used.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private final SharedPreferences mPreferences;

    private InstanceID(Context context) {
        mPreferences = context.getSharedPreferences("com.google.android.gms.iid.InstanceID", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /** The same token for the same entity and scope until the app's data is cleared; extras are not used. */
    public String getToken(String authorizedEntity, String scope, Bundle extras) {
        final String key = authorizedEntity + "|" + scope;
        synchronized (InstanceID.class) {
            String token = mPreferences.getString(key, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                mPreferences.edit().putString(key, token).commit();
            }
            return token;
        }
    }

    public void deleteInstanceID() throws IOException {
        synchronized (InstanceID.class) {
            mPreferences.edit().clear().commit();
        }
    }
}
