package com.dranotro.android.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.dranotro.android.utils.backend.DranotroBackend;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.ByteString;

/**
 * Utility class to generate one-time-passwords based on a secret provided by the backend.
 */
public final class OtpUtils {

	private OtpUtils() {}

	private static final int OTP_LENGTH = 6;
	private static final String OTP_PREFIX_NFC = "OT1";
	private static final String OTP_PREFIX_DEF = "OT2";
	private static final String OTP_SUFFIX = "QP";

	private static final long TIME_STEP_NFC = TimeUnit.MINUTES.toMillis(3); // OTP-validity: 3 Minutes
	private static final long TIME_STEP_DEF = TimeUnit.DAYS.toMillis(1); // OTP-validity: 1 Day

	public static String getOtp(@NonNull Context context, boolean isNfc) {
		DranotroBackend backend = Utils.getBackend(context);
		String rfid = backend.getProfileToken();

		String newOtp = getOtp(backend.getProfileSecret(), System.currentTimeMillis() / (isNfc ? TIME_STEP_NFC : TIME_STEP_DEF));
		if (newOtp == null) return null;
		return String.format(Locale.GERMANY, "%s%02d%s%s%s", isNfc ? OTP_PREFIX_NFC : OTP_PREFIX_DEF, OTP_LENGTH, newOtp, rfid, OTP_SUFFIX);
	}

	/**
	 * Calculates an HMAC-SHA1 based One-Time Password.
	 *
	 * @param secret The secret, used as UTF-8 bytes for the HMAC key.
	 * @param time   The time-step counter to be used.
	 * @return the OTP based on the given secret or {@code null} in case it cannot be created
	 */
	@Nullable
	@VisibleForTesting
	static String getOtp(String secret, long time) {
		try {
			// Use the UTF-8 bytes of the secret as key
			ByteString hmacKey = ByteString.encodeUtf8(secret);

			// Represent the time-step counter as byte-array
			Buffer timeValue = new Buffer().writeLong(time);

			Buffer timeBuffer = new Buffer().write(timeValue.hmacSha1(hmacKey));

			// Truncate
			int offset = timeBuffer.getByte(timeBuffer.size() - 1) & 0xf;
			timeBuffer.skip(offset);

			int binCode = (timeBuffer.readInt() & 0x7FFFFFFF) % (int) Math.pow(10, OTP_LENGTH);
			return String.format(Locale.GERMAN, "%06d", binCode);
		} catch (Exception ex) {
			L.e("Could not create OTP", ex);
			return null;
		}
	}

}
