/*
 * Registers the device's GCM token with the backend from a background task. It keeps the last
 * token in shared preferences and falls back to the QueueHelper queue when the upload fails.
 */
package com.dranotro.android.utils.gms;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.iid.InstanceID;
import com.dranotro.android.R;
import com.dranotro.android.content.QueueHelper;
import com.dranotro.android.content.QueueProvider;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.BackendException;
import com.dranotro.android.utils.backend.DranotroBackend;

public final class GcmUtils {
	private GcmUtils() {
	}

	/**
	 * Does nothing while the backend runs with an overwrite API key. Otherwise it fetches a token,
	 * and only when isForce is set or the token differs from the stored one does it save the
	 * token, clear older PUSH_TOKEN queue entries and post it.
	 */
	public static void postPushToken(@NonNull final Context context, final boolean isForce) {
		final DranotroBackend backend = Utils.getBackend(context);
		if (!TextUtils.isEmpty(backend.getOverwriteApiKey())) {
			L.e("GCM: Skip POST PushToken as we are simulating another user!");
			return;
		}

		new AsyncTask<Void,Void,Void>() {
			@Override
			protected Void doInBackground(Void... voids) {
				final SharedPreferences preferences = Utils.getPreferences(context);

				try {
					final String currentToken = preferences.getString("com.dranotro.android.GCM_TOKEN", null);
					final String senderId = context.getString(R.string.gcm_defaultSenderId);
					final String token = InstanceID.getInstance(context).getToken(senderId, "GCM", null);
					L.i("GCM: Token received");

					if (isForce || !Utils.equals(token, currentToken)) {
						final SharedPreferences.Editor editor = preferences.edit();
						editor.putString("com.dranotro.android.GCM_TOKEN", token);
						// The token is saved before the post, so a later call with the same token
						// skips the upload; a failed upload is covered by the queue entry instead.
						editor.apply();

						final ContentResolver resolver = context.getContentResolver();
						resolver.delete(QueueProvider.CONTENT_URI, "type = ?", new String[] { "PUSH_TOKEN" });

						try {
							backend.postPushToken(token);
						} catch (BackendException e) {
							QueueHelper.insert(context, "PUSH_TOKEN", token);
						}
					}
				} catch (Exception e) {
					L.e("GCM: Could not register. Try again next time…", e);
				}

				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
