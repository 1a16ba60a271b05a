/*
 * Handles APDUs from an NFC reader through host card emulation: each command is hex-encoded and
 * logged, then compared against a select command built for the AID from resources. A match returns
 * the NFC OTP as bytes, and any other case returns an empty array.
 */
package com.dranotro.android.utils;

import android.annotation.TargetApi;
import android.nfc.cardemulation.HostApduService;
import android.os.Build;
import android.os.Bundle;

import com.dranotro.android.R;

import java.util.Locale;

import okio.ByteString;

/**
 * Host-based card emulation. Answers the select command for the app's AID with an OTP via NFC.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class NfcService extends HostApduService {

	@Override
	public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
		String hexCommandApdu = ByteString.of(commandApdu).hex();
		L.i("HCE <- " + hexCommandApdu);

		// The AID is a hex string, so half its length is its byte count, written as two decimal
		// digits; a 14-character AID gives "07".
		String hceAid = getString(R.string.key_nfc_hce_aid);
		// 00 A4 04 00 // select APDU and AID length
		// %02d // length of the AID
		// 00 // le
		String hceSelect = String.format(Locale.GERMANY, "00A40400%02d%s00", hceAid.length() / 2, hceAid);

		// Case is ignored because the AID resource and the hex of the received bytes may differ in
		// letter case.
		if (hceSelect.equalsIgnoreCase(hexCommandApdu)) {
			if (PinUtils.isPinRequired(this)) {
				startActivity(Utils.getLaunchIntent(this));
			} else {
				String otp = OtpUtils.getOtp(this, true);
				if (otp != null) {
					L.i("HCE -> OTP (" + otp.length() + " chars)");
					return otp.getBytes();
				}
			}
		}

		// Also reached after launching the app for a PIN, or when no OTP could be built.
		L.e("HCE: Unknown APDU received…");
		return new byte[0];
	}

	@Override
	public void onDeactivated(int reason) {
		switch (reason) {
			case HostApduService.DEACTIVATION_LINK_LOSS:
				L.i("HCE: Deactivated! (LINK_LOSS)");
				break;
			case HostApduService.DEACTIVATION_DESELECTED:
				L.i("HCE: Deactivated! (DESELECTED)");
				break;
			default:
				L.i("HCE: Deactivated!");
		}
	}

}
