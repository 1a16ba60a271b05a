// Stand-in for the Facebook SDK (com.facebook, sign-in service; only a stand-in here): CallbackManager. The
// stand-in starts no Facebook activity, so no result of its own ever comes back through onActivityResult.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** True when the result belonged to Facebook; never the case with the stand-in. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
