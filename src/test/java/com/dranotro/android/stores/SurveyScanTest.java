package com.dranotro.android.stores;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;
import android.widget.ListView;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J7: a scanned quality-management code opens its survey (Surveys/NewScan), which asks for the store first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class SurveyScanTest {

    @Test
    public void scannedCodeOpensItsSurvey() throws Exception {
        SplashActivity activity = Phone.start();
        activity.findViewById(R.id.drawer_item_scanner).performClick();
        Phone.settle();
        scan(activity, "http://app.scanner.example/qm/hygiene");
        assertTrue(HostApp.server().received.contains("POST Surveys/NewScan"));
        assertEquals(SurveyFragment.class, Phone.screen(activity).getClass());

        // The survey's stores, nearest first.
        AlertDialog stores = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = stores.getListView();
        assertEquals("Bäckerei List", ((TextView) list.getChildAt(0).findViewById(R.id.store_name)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Phone.settle();
        activity.findViewById(R.id.question_yesno_no).performClick();
        activity.findViewById(R.id.questions_send).performClick();
        Phone.settle();
        assertTrue(HostApp.server().received.contains("POST Me/NewAnswers"));
    }

    /** Holds the code in front of the scanner's camera. */
    @SuppressWarnings("unchecked")
    private static void scan(SplashActivity activity, String content) throws Exception {
        Object camera = field(Phone.screen(activity).getView().findViewById(R.id.scanner_camera), "mCameraSource");
        Barcode barcode = new Barcode();
        barcode.rawValue = content;
        SparseArray<Barcode> items = new SparseArray<>();
        items.put(1, barcode);
        ((Detector<Barcode>) field(camera, "mDetector")).deliver(items);
        Phone.settle();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
