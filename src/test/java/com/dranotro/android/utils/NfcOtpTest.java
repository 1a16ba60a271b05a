/*
 * Checks the card-emulation service's answers to a till's reader. A SELECT command built around
 * the app's own AID, read from a string resource and lower-cased into the hex command, must return
 * an ASCII code, and a different command must get an empty answer.
 */
package com.dranotro.android.utils;

import com.dranotro.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import okio.ByteString;
import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A till's NFC reader selects the app's AID and reads the user's one-time code; any other command is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class NfcOtpTest {

    @Test
    public void selectAnswersTheCode() {
        Phone.start();
        NfcService service = Robolectric.buildService(NfcService.class).create().get();
        String aid = service.getString(R.string.key_nfc_hce_aid);

        byte[] answer = service.processCommandApdu(ByteString.decodeHex("00a4040008" + aid.toLowerCase() + "00").toByteArray(), null);
        String code = new String(answer, StandardCharsets.US_ASCII);
        // The code must be the fixed prefix, six digits, the backend's profile token and the fixed
        // suffix, in that order; if it does not match, the assertion's message is the code itself.
        assertTrue(code, code.matches("OT106\\d{6}" + Utils.getBackend(service).getProfileToken() + "QP"));

        assertEquals(0, service.processCommandApdu(ByteString.decodeHex("00a4040007a000000004101000").toByteArray(), null).length);
    }
}
