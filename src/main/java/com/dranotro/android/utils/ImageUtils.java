package com.dranotro.android.utils;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * Helper utility class to manage all image picking actions.
 */
public final class ImageUtils {

  private ImageUtils() {
    // no instance
  }

  /**
   * Returns an intent to launch a camera application for capturing a new image without cropping.
   *
   * @return An intent to capture a new image
   */
  public static Intent getCaptureIntent(@NonNull Context context) {
    // The camera writes to the same fixed temp file that saveImagesToDisk reads when the result
    // carries no data.
    final File file = getTempFile(context);
    final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      intent.putExtra(MediaStore.EXTRA_OUTPUT,
          FileProvider.getUriForFile(context, "com.dranotro.playoff.fileprovider", file));
      intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    } else {
      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
    }
    return intent;
  }

  /**
   * Returns an intent to launch a file explorer for picking an image without cropping.
   *
   * @return An intent to pick an image
   */
  public static Intent getPickIntent() {
    final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setType("image/*");
    // Only content that can be opened as a stream is offered.
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    return intent;
  }

  /**
   * Save the result from capture or pick intent to disk.
   *
   * <ul>
   * <li>If this result comes from capture intent, the file is loaded, saved and deleted.
   * <li>If this result comes from pick intent, the content is loaded and scaled down.
   *
   * @param context Application context
   * @param data Result intent
   * @return Saved images names
   */
  public static List<String> saveImagesToDisk(@NonNull Context context, Intent data, String name) throws IOException {
    final List<String> imagePathList = new LinkedList<>();

    // Checked in order: a single URI, then multiple clip data items, then a bitmap extra, and
    // finally the camera temp file.
    if (data != null && data.getData() != null) {
      final Uri uri = data.getData();
      L.d("Load bitmap from content uri… (" + uri + ")");
      // The width is capped at 1000 with the height kept proportional, e.g. 4000x3000 becomes
      // 1000x750. onlyScaleDown leaves smaller images as they are. Picasso's get() blocks and
      // throws on the main thread.
      final Bitmap cropped =
          Picasso.get().load(uri).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(1000, 0)
              .onlyScaleDown().get();
      imagePathList.add(saveBitmapToFile(context, cropped, name + ".png"));
    } else if (data != null && data.getClipData() != null) {
      final ClipData clipData = data.getClipData();
      final int count = clipData.getItemCount();
      for (int i = 0; i < count; i++) {
        ClipData.Item item = clipData.getItemAt(i);
        final Uri uri = item.getUri();
        L.d("Load bitmap from clip data… (" + uri + ")");
        final Bitmap cropped =
            Picasso.get().load(uri).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(1000, 0)
                .onlyScaleDown().get();
        // Multiple picks are saved as name_0.png, name_1.png, and so on.
        imagePathList.add(saveBitmapToFile(context, cropped, name + "_" + i + ".png"));
      }
    } else if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
      L.d("Load bitmap from extras…");
      final Bitmap extra = (Bitmap) data.getExtras().get("data");
      imagePathList.add(saveBitmapToFile(context, extra, name + ".png"));
    } else {
      final File tempFile = getTempFile(context);
      L.d("Load bitmap from temp file…");
      try {
        final Bitmap temp =
            Picasso.get().load(tempFile).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(1000, 0)
                .onlyScaleDown().get();
        imagePathList.add(saveBitmapToFile(context, temp, name + ".png"));
      } finally {
        if (tempFile.exists()) {
          //noinspection ResultOfMethodCallIgnored
          tempFile.delete();
        }
      }
    }

    return imagePathList;
  }

  private static File getTempFile(@NonNull Context context) {
    File[] dirs = ContextCompat.getExternalFilesDirs(context, Environment.DIRECTORY_PICTURES);
    // Uses the primary app-specific pictures directory.
    return new File(dirs[0], "temp.jpg");
  }

  private static String saveBitmapToFile(@NonNull Context context, Bitmap bitmap, String name) throws IOException {
    // Written to app-private internal storage, replacing any file with the same name. Only the
    // file name is returned, not a full path.
    try (FileOutputStream stream = context.openFileOutput(name, Context.MODE_PRIVATE)) {
      // PNG is lossless, so the quality value has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
    }
    return name;
  }
}
