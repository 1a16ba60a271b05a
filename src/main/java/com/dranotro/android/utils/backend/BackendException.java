/*
 * Base backend failure; extending IOException lets callers catch it together with ordinary I/O
 * errors.
 */
package com.dranotro.android.utils.backend;

import java.io.IOException;

public class BackendException extends IOException {

    public BackendException() {
    }

    public BackendException(String message) {
        super(message);
    }

    public BackendException(Throwable cause) {
        super(cause);
    }

}
