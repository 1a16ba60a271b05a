// Stand-in for the Facebook SDK (com.facebook.login, sign-in service; only a stand-in here): LoginManager.
// Nobody can sign in here: every logIn... call reports onCancel to the callback registered last, at once and
// without starting an activity. logOut clears the current access token.
package com.facebook.login;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.dranotro.android.utils.L;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static LoginManager sInstance;

    private FacebookCallback<LoginResult> mCallback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        cancelLogin(permissions);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        cancelLogin(permissions);
    }

    public void logInWithPublishPermissions(Fragment fragment, Collection<String> permissions) {
        cancelLogin(permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        cancelLogin(permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void cancelLogin(Collection<String> permissions) {
        L.w("Facebook (stand-in): login for " + permissions + " not available, reported as cancelled");
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }
}
