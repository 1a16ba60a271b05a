/*
 * Helpers for OkHttp. One builds an on-disk response cache under the app cache directory, sized
 * from its filesystem. The other wraps a local file as a multipart form part, with a content type
 * chosen from its extension.
 */
package com.dranotro.android.utils.backend;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class BackendUtils {

    public static final String HTTP = "http-cache";
    public static final String PICASSO = "picasso-cache";

    private static final int MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024;
    private static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;

    public static final String FORCE_CACHE = CacheControl.FORCE_CACHE.toString();

    private BackendUtils() {
    }

    /**
     * Each cache name gets its own subdirectory and its own Cache, so the HTTP and PICASSO caches
     * each get a separate size limit.
     */
    public static Cache getHttpCache(Context context, String cacheName) {
        File cacheDirectory = new File(context.getApplicationContext().getCacheDir(), cacheName);
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
        long size = calculateDiskCacheSize(cacheDirectory);
        return new Cache(cacheDirectory, size);
    }

    /**
     * The size starts at the 5 MiB minimum, which is kept if StatFs rejects the path with
     * IllegalArgumentException.
     */
    private static long calculateDiskCacheSize(File dir) {
        long size = MIN_DISK_CACHE_SIZE;

        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            //noinspection deprecation
            long available = ((long) statFs.getBlockCount()) * statFs.getBlockSize();
            // The size is one fiftieth of the filesystem's total size (block count times block
            // size), then clamped to 5–50 MiB. For example, 1 GiB gives about 20.5 MiB, and 100
            // GiB gives 2 GiB, which is clamped to 50 MiB.
            size = available / 50;
        } catch (IllegalArgumentException ignored) {
        }

        // Bound inside min/max size for disk cache.
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

    /**
     * The suffix match is case sensitive: .jpg and .jpeg map to image/jpg, .txt maps to
     * text/plain, and any other name, including one without an extension, falls back to image/png.
     */
    public static MultipartBody.Part wrap(File file) {
        String extension;
        final String fileName = file.getName();
        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")) {
            extension = "image/jpg";
        }
        else if (fileName.endsWith(".txt")) {
            extension = "text/plain";
        }
        else
            extension = "image/png";

        // The file name is used both as the form field name and as the uploaded file name.
        return MultipartBody.Part.createFormData(file.getName(), file.getName(), RequestBody
                .create(MediaType.parse(extension), file));
    }

}
