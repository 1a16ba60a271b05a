// Stand-in for Google Play services (play-services-base): Api, the key under which a GoogleApiClient is told
// which service it connects to. The stand-ins serve every API themselves, so here it is only a token.
package com.google.android.gms.common.api;

public final class Api<O> {
}
