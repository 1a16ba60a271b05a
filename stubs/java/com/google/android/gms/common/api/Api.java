// Stand-in for Google Play services (play-services-base): Api, the key under which a GoogleApiClient is told
// which services it connects to and with what options. Here it is only a named key.
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {
    public interface ApiOptions {
        interface NoOptions extends ApiOptions {
        }
    }

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
