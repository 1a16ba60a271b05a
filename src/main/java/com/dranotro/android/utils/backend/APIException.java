/*
 * Backend error carrying a numeric API id; isRecoverable returns true only for the two ids held in
 * the constants, and false for any other id.
 */
package com.dranotro.android.utils.backend;

public class APIException extends BackendException {

    private static final int ID_TRANSACTION_NOT_SUBMITTED = 22;
    private static final int ID_DRANOTRO_LIGHT_UNCHARGED = 26;

    private final int mId;

    public APIException(int id, String message) {
        super(message);
        mId = id;
    }

    public boolean isRecoverable() {
        return mId == ID_TRANSACTION_NOT_SUBMITTED || mId == ID_DRANOTRO_LIGHT_UNCHARGED;
    }

}
