package com.dranotro.android.utils.fingerprint;

public interface FingerprintCallback {
	/**
	 * Called on the main thread once a fingerprint was recognized.
	 */
	void onSuccess();
}
