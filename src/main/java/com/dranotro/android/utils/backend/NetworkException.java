/*
 * Backend failure created either from a message or from a wrapped cause.
 */
package com.dranotro.android.utils.backend;

public class NetworkException extends BackendException {

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }

}
