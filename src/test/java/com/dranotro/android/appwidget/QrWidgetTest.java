/*
 * Checks that the home-screen widget shows a readable QR code and draws it again after a refresh.
 * Native graphics mode lets Robolectric really render the widget's bitmap. The test places the
 * widget and takes the bitmap from the widget's ImageView through the shadow AppWidgetManager. It
 * decodes that bitmap with ZXing and matches the text against the expected pattern. It then fires
 * the drawer's refresh listener and expects a new bitmap that holds the same text.
 */
package com.dranotro.android.appwidget;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.utils.Utils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The QR widget on the home screen shows the user's code of the day, drawn anew when Me changes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrWidgetTest {

    @Test
    public void widgetShowsTheDailyCode() throws Exception {
        SplashActivity activity = Phone.start();
        // The shadow manager hands back the inflated views for a widget id, which is how qr()
        // reaches the ImageView.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(activity));
        int id = Phone.placeWidget(AppWidgetQrProvider.class);
        Bitmap drawn = qr(widgets, id);
        String code = read(drawn);
        // The pattern is a fixed prefix, exactly six digits, the backend's profile token, then a
        // fixed suffix. Passing the decoded code as the message shows the actual text when the
        // match fails.
        assertTrue(code, code.matches("OT206\\d{6}" + Utils.getBackend(activity).getProfileToken() + "QP"));

        // Pulling the drawer down refreshes Me, and the widget is drawn again.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(activity.findViewById(R.id.refresher), "mListener").onRefresh();
        // Lets the refresh's queued work and the widget update finish before the bitmap is read
        // again.
        Phone.settle();
        // assertNotSame compares identity, so a new Bitmap object proves a redraw. The next line
        // proves the redraw kept the same code.
        assertNotSame(drawn, qr(widgets, id));
        assertEquals(code, read(qr(widgets, id)));
    }

    private static Bitmap qr(ShadowAppWidgetManager widgets, int id) {
        // Throws ClassCastException unless qr_code is an ImageView that currently holds a
        // BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) widgets.getViewFor(id).findViewById(R.id.qr_code)).getDrawable()).getBitmap();
    }

    /** The code read from the widget's QR on a white home screen, as a till's scanner reads it. */
    private static String read(Bitmap qr) throws Exception {
        // RGBLuminanceSource uses only the colour channels, so a transparent pixel (all zero)
        // would count as black. Painting the QR over white first keeps the background light, as on
        // a real screen.
        Bitmap screen = Bitmap.createBitmap(qr.getWidth(), qr.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(qr, 0, 0, null);
        // One int per pixel, read row by row with a stride equal to the width.
        int[] pixels = new int[screen.getWidth() * screen.getHeight()];
        screen.getPixels(pixels, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        // decode throws if no QR code is found, which fails the test instead of returning a wrong
        // string.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(screen.getWidth(), screen.getHeight(), pixels)))).getText();
    }
}
