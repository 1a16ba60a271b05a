// Stand-in for the Facebook SDK (com.facebook, sign-in service; only a stand-in here): FacebookException.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
