// Stand-in for the Facebook SDK (com.facebook, sign-in service; only a stand-in here): FacebookRequestError, the
// error of a GraphResponse.
package com.facebook;

public final class FacebookRequestError {

    private final FacebookException mException;

    FacebookRequestError(String message) {
        mException = new FacebookException(message);
    }

    public FacebookException getException() {
        return mException;
    }
}
