/*
 * Decides whether fingerprint authentication can be offered. It returns a FingerprintHelperM only
 * when every check passes; otherwise it logs the reason and returns null, so callers must check
 * for null. The checks run in order: API level at least M, the fingerprint system feature, the
 * USE_FINGERPRINT permission, a secure keyguard, detected hardware, and enrolled fingerprints.
 */
package com.dranotro.android.utils.fingerprint;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;

public final class FingerprintUtils {
	private FingerprintUtils() {
	}

	/**
	 * The lint warning is suppressed because the permission is checked at runtime before any
	 * FingerprintManager call.
	 */
	@SuppressLint("MissingPermission")
	public static FingerprintHelper get(TextView status, FingerprintCallback callback) {
		Context context = status.getContext();
		// The SDK check comes first, so FingerprintManager, which exists only from M on, is used
		// only on M and later.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			L.e("Fingerprint: Not available (SDK too low)");
			return null;
		} else if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
			L.e("Fingerprint: Not available (Feature missing)");
			return null;
		} else if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
			L.e("Fingerprint: Not available (Permission not granted)");
			return null;
		} else if (!Utils.<KeyguardManager>getService(context, Context.KEYGUARD_SERVICE).isKeyguardSecure()) {
			L.e("Fingerprint: Not available (Keyguard is not secure)");
			return null;
		} else {
			// The manager is fetched only after the cheaper system-level checks pass.
			FingerprintManager manager = Utils.getService(context, Context.FINGERPRINT_SERVICE);
			if (!manager.isHardwareDetected()) {
				L.e("Fingerprint: Not available (Sensor unavailable)");
				return null;
			} else if (!manager.hasEnrolledFingerprints()) {
				L.e("Fingerprint: Not available (No enrolled fingerprints)");
				return null;
			} else {
				return new FingerprintHelperM(status, callback);
			}
		}
	}
}
