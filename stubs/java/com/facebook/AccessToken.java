// Stand-in for the Facebook SDK (com.facebook, sign-in service; only a stand-in here): AccessToken. Nobody can
// sign in here, so the current token is null unless the stand-in's own entry setCurrentAccessToken set one
// (LoginManager.logOut clears it again).
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {

    private static AccessToken sCurrent;

    private final String mToken;
    private final String mUserId;
    private final Set<String> mPermissions;

    /** The stand-in's own entry, for a test that plays a signed-in user. */
    public AccessToken(String token, String userId, Collection<String> permissions) {
        mToken = token;
        mUserId = userId;
        mPermissions = Collections.unmodifiableSet(new HashSet<>(permissions));
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    /** The stand-in's own entry; null signs out. */
    public static synchronized void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public Set<String> getPermissions() {
        return mPermissions;
    }
}
