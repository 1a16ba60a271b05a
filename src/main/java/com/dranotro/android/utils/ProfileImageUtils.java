/*
 * Changes the profile image on the server and keeps the backend's cached image URL in step. Both
 * methods run their network call inside a BackgroundDialog and only update the cache after the
 * call returns without throwing; their result handlers do nothing.
 */
package com.dranotro.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dranotro.android.utils.backend.BackendUtils;
import com.dranotro.android.utils.backend.retrofit.Api;

import java.io.File;
import java.util.List;

/**
 * Utility class to upload and reset the profile image.
 */
@SuppressWarnings("WeakerAccess")
public final class ProfileImageUtils {

	private ProfileImageUtils() {}

	// Filename without extension for the temporary profile image
	static final String sProfileImageTemp = "profile_temp";

	public static void uploadProfileImage(@NonNull Context context, int resultCode, Intent intent) {
		// A cancelled or failed image pick does nothing.
		if (resultCode != Activity.RESULT_OK) return;

		// The anonymous dialog does its work in loadInBackground; creating it is all that is
		// needed to start it.
		new BackgroundDialog<Void>(context) {
			@Override
			protected Void loadInBackground() throws Exception {
				// Save the images and get their filenames back
				List<String> resultFilenames = ImageUtils.saveImagesToDisk(mContext, intent, sProfileImageTemp);
				// An empty result uploads nothing and leaves the cached URL unchanged.
				if (!resultFilenames.isEmpty()) {
					// Only process the first one
					try {
						// Only the first saved file is uploaded; the finally block deletes
						// profile_temp.png whether the upload succeeds or throws.
						File imageFile = mContext.getFileStreamPath(resultFilenames.get(0));
						// Upload the image
						String imageUrl = Api.unwrap(Utils.getApi(mContext).postProfileImage(BackendUtils.wrap(imageFile)));
						Utils.getBackend(mContext).setCachedProfileImageUrl(imageUrl);
					} finally {
						// Cleaning up...
						mContext.deleteFile(sProfileImageTemp + ".png");
					}
				}
				return null;
			}

			@Override
			protected void onResult(Void result) {}
		};
	}

	public static void resetProfileImage(@NonNull Context context) {
		new BackgroundDialog<Void>(context) {
			@Override
			protected Void loadInBackground() throws Exception {
				// If the delete request throws, the cached URL is kept.
				Api.unwrap(Utils.getApi(mContext).deleteProfileImage());
				Utils.getBackend(mContext).setCachedProfileImageUrl(null);
				return null;
			}

			@Override
			protected void onResult(Void result) {}
		};
	}

}
