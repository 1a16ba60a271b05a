package com.dranotro.android.payment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.qnipser.RedemptionActivity;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.DranotroBackend;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The payment QR (off in this build: started through START_FRAGMENT) with the user's code, token and points. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentQrTest {

    /** The text of the QR code that the view shows in its window, drawn whole in software, read as a till's scanner reads it. */
    private static String read(View qr) throws Exception {
        View window = qr.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        window.draw(canvas);
        int[] at = new int[2];
        qr.getLocationInWindow(at);
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        bitmap.getPixels(pixels, 0, qr.getWidth(), at[0], at[1], qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    @Test
    public void qrShowsTheUser() throws Exception {
        // A receipt of 12,40 € gives 12 action points.
        Phone.start(Phone.link("playoff://scanner/http://app.scanner.example/b/1001"));
        Phone.next(RedemptionActivity.class);
        SplashActivity activity = Phone.start(Phone.launcher()
                .putExtra("com.dranotro.android.START_FRAGMENT", PaymentQrFragment.class.getName()));
        DranotroBackend backend = Utils.getBackend(activity);
        String token = backend.getShortToken();
        assertEquals("PlayOff 12 Balance: 0,00 € " + token.substring(0, 3) + " " + token.substring(3, 6) + " "
                + token.substring(6, 8) + " " + token.substring(8), Phone.texts(Phone.screen(activity).getView()));
        // The one-time password of six digits between the prefix and the user's profile token.
        String code = read(activity.findViewById(R.id.qr_code));
        assertTrue(code, code.matches("OT206\\d{6}" + backend.getProfileToken() + "QP"));
    }
}
