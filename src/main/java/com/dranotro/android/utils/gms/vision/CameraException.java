package com.dranotro.android.utils.gms.vision;

/**
 * The camera could not be opened or its preview not started.
 */
public class CameraException extends Exception {
    public CameraException(Throwable cause) {
        super(cause);
    }
}
