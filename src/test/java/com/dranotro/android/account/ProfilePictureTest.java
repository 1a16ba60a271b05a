/*
 * Drives the three context-menu items of the profile picture against the host app's server:
 * capture with the camera, select from the gallery, and reset. The allowAndStart helper handles
 * the permission step for the first two. The test answers each started Intent by hand through the
 * shadow activity, after writing an image file that the app reads. After the capture the cached
 * ProfileImageUrl ends in /1, after the selection in /2, and the reset leaves it null.
 */
package com.dranotro.android.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer header's picture: taken with the camera, chosen from the gallery, reset; each asks its permission first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ProfilePictureTest {

    @Test
    public void uploadsCapturedAndSelectedPicturesAndResets() throws IOException {
        // Only the location permission is passed at start; camera and storage are granted later,
        // inside allowAndStart.
        SplashActivity activity = Phone.start(Phone.launcher(), Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> received = HostApp.server().received;

        // 4 is the permission request code of the capture item.
        Intent capture = allowAndStart(activity, R.id.menu_image_capture, Manifest.permission.CAMERA, 4);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera app writes the picture to the file that EXTRA_OUTPUT grants it.
        assertEquals("content://com.dranotro.playoff.fileprovider/pictures/temp.jpg",
                capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        // The file goes in the app's external Pictures directory, under the name temp.jpg that
        // ends the content Uri above. The test writes it itself because no camera app runs here.
        try (OutputStream out = new FileOutputStream(new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp.jpg"))) {
            // A 40×30 JPEG at quality 90 is only a valid image to upload; its pixels are never
            // checked.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data Intent, and the picture is only in the file written above.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        Phone.settle();
        assertTrue(received.toString(), received.contains("POST v2/UserProfileImage"));
        String url = Utils.getBackend(activity).getCachedMe().UserInfo.ProfileImageUrl;
        // \d+ covers the server's port and the numeric segment before the trailing /1.
        assertTrue(url, url.matches("http://127.0.0.1:\\d+/cons/api/v2/UserProfileImage/\\d+/1"));

        // 13 is the permission request code of the select item.
        Intent pick = allowAndStart(activity, R.id.menu_image_select, Manifest.permission.READ_EXTERNAL_STORAGE, 13);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked image goes in the cache directory and comes back as a file Uri in the
        // result's data.
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Phone.settle();
        url = Utils.getBackend(activity).getCachedMe().UserInfo.ProfileImageUrl;
        assertTrue(url, url.matches("http://127.0.0.1:\\d+/cons/api/v2/UserProfileImage/\\d+/2"));
        // The drawer header loads the new picture from the server, on Picasso's own threads.
        String load = "GET " + url.substring(url.indexOf("v2/"));
        // The loop calls settle up to 20 times, because the load runs on Picasso's threads and not
        // in one pass. It stops as soon as the GET shows up.
        for (int i = 0; i < 20 && !received.contains(load); i++) Phone.settle();
        assertTrue(received.toString(), received.contains(load));

        // Reset starts no picture app; its effect shows in the DELETE request and the cleared URL.
        activity.onContextItemSelected(new RoboMenuItem(R.id.menu_image_reset));
        Phone.settle();
        assertTrue(received.contains("DELETE v2/UserProfileImage"));
        assertNull(Utils.getBackend(activity).getCachedMe().UserInfo.ProfileImageUrl);
    }

    /** Picks the context menu item, which asks for the permission; the user allows it; the picture app starts. */
    private static Intent allowAndStart(SplashActivity activity, int item, String permission, int requestCode) {
        activity.onContextItemSelected(new RoboMenuItem(item));
        Phone.settle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        shadowOf(activity.getApplication()).grantPermissions(permission);
        // The grant goes on the application shadow before the callback runs, so a permission check
        // inside the callback also finds it granted.
        activity.onRequestPermissionsResult(requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Both picture apps start with request code 2, separate from the permission codes 4 and
        // 13.
        assertEquals(2, started.requestCode);
        return started.intent;
    }
}
