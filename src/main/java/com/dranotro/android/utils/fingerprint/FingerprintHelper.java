/*
 * Interface with two calls that start and stop listening.
 */
package com.dranotro.android.utils.fingerprint;

public interface FingerprintHelper {
	void startListening();

	void stopListening();
}
