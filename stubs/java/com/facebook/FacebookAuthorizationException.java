// Stand-in for the Facebook SDK (com.facebook, sign-in service; only a stand-in here): FacebookAuthorizationException.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
