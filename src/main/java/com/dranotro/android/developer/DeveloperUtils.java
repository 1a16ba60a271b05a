/*
 * Static helpers for developer features: a developer flag in shared preferences, the developer
 * menu, switching the backend, restarting the app and reloading local data. Switching to a
 * different non-local backend restarts at once. Choosing the local backend first asks for a URL,
 * saves it, then checks it by fetching the user before restarting. The restart clears stored menu
 * and PIN values and relaunches into a fresh task.
 */
package com.dranotro.android.developer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;

import com.dranotro.android.R;
import com.dranotro.android.content.AsyncService;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.content.QueueHelper;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.InputDialog;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.DranotroBackend;
import com.dranotro.android.utils.backend.content.Me;
import com.dranotro.android.utils.gms.GcmUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public final class DeveloperUtils {
	/**
	 * Preference key of the flag that updateDeveloper sets and isDeveloperRaw reads.
	 */
	private static final String KEY_DEVELOPER = "com.dranotro.android.DEVELOPER";

	private DeveloperUtils() {
	}

	/**
	 * Check whether the user is a developer.
	 *
	 * @see DeveloperUtils#isDeveloperRaw(Context)
	 */
	public static boolean isDeveloper(@NonNull Context context) {
		// Returns exactly the stored flag, by delegating to isDeveloperRaw.
		return isDeveloperRaw(context);
	}

	/**
	 * Check whether the user is a developer.
	 *
	 * @see DeveloperUtils#isDeveloper(Context)
	 */
	public static boolean isDeveloperRaw(@NonNull Context context) {
		return Utils.getPreferences(context).getBoolean(KEY_DEVELOPER, false);
	}

	/**
	 * Check if the user is a developer and set it in the shared preferences.
	 *
	 * @param me User object, if null nothing happens
	 * @see DeveloperUtils#isDeveloper(Context)
	 */
	public static void updateDeveloper(@NonNull Context context, @Nullable Me me) {
		// The flag is only ever set to true here; a user who is not a developer does not clear an
		// earlier true value.
		if (me != null && me.IsDeveloper) {
			SharedPreferences.Editor prefs = Utils.getPreferences(context).edit();
			prefs.putBoolean(KEY_DEVELOPER, true);
			prefs.apply();
		}
	}

	/**
	 * Check if the developer options menu should be visible or not and inflates it if necessary.
	 *
	 * @see DeveloperUtils#isDeveloper(Context)
	 */
	public static void inflateMenu(@NonNull Context context, @NonNull Menu menu, @NonNull MenuInflater inflater) {
		if (isDeveloper(context)) {
			inflater.inflate(R.menu.developer, menu);
			Utils.tintIcons(context, menu);
		}
	}

	public static void showChangeBackendDialog(@NonNull Context context) {
		DranotroBackend backend = Utils.getBackend(context);
		DranotroBackend.Type[] backendTypes = DranotroBackend.Type.values();
		// The current type's ordinal preselects an entry, and which indexes backendTypes, so the
		// list must follow the order of Type.values().
		int type = backend.getBackendType().ordinal();

		new AlertDialog.Builder(context)
			.setTitle(R.string.backend_change)
			.setSingleChoiceItems(Utils.toStringArray(backendTypes), type, (dialog, which) -> {
				// Local always opens the URL dialog, even when it is already selected, so the URL
				// can be edited; another type restarts only when it differs from the current one.
				if (which == DranotroBackend.Type.Local.ordinal()) {
					DeveloperUtils.showUrlInputDialog(context, backend);
				} else if (which != type) {
					backend.setBackendType(backendTypes[which]);
					restartAppAfterBackendChange(context);
				}
				dialog.dismiss();
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
	}

	static void showUrlInputDialog(@NonNull Context context, @NonNull final DranotroBackend backend) {
		SharedPreferences prefs = Utils.getPreferences(context);
		final InputDialog dialog = new InputDialog(context);
		dialog.setTitle(R.string.backend_url_input);
		// A URI keyboard, prefilled with the last saved development URL, or empty the first time.
		dialog.getInput().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		dialog.getInput().setText(prefs.getString("com.dranotro.android.API_URL_DEVELOPMENT", ""));
		dialog.getInput().setHint(R.string.backend_url_hint);
		dialog.setPositiveButton(R.string.ok, null);
		dialog.setNegativeButton(R.string.cancel, null);
		dialog.show();
		//noinspection ConstantConditions
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
			String url = dialog.getInput().getText().toString().toLowerCase(Locale.GERMANY);
			if (TextUtils.isEmpty(url))
				return;
			try {
				new URL(url);
			} catch (MalformedURLException e) {
				return;
			}
			if (!url.endsWith("/"))
				url += "/";
			if (!url.endsWith("/cons/api/"))
				url += "cons/api/";

			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("com.dranotro.android.API_URL_DEVELOPMENT", url);
			editor.apply();
			L.i("Enable Development Backend with: " + url);
			// The URL and the Local type are stored before validation, so they stay selected even
			// when the check fails.
			backend.setBackendType(DranotroBackend.Type.Local);
			dialog.dismiss();
			new BackgroundDialog<Me>(context) {
				@Override
				protected String getProgressTitle() {
					return mContext.getString(R.string.backend_url_validate);
				}

				@Override
				protected Me loadInBackground() throws Exception {
					// Fetching the user checks that the new URL answers; success restarts the app,
					// and failure shows onError's dialog.
					return backend.forceGetMe();
				}

				@Override
				protected void onResult(Me me) {
					restartAppAfterBackendChange(mContext);
				}

				@Override
				protected void onError(Exception e) {
					// Not cancelable, so the user must either edit the URL again (yes) or restart
					// with it anyway (no).
					new AlertDialog.Builder(mContext)
						.setTitle(R.string.backend_url_validate)
						.setMessage(mContext.getString(R.string.backend_url_invalid, backend.getLocalApiUrl(), e.getLocalizedMessage()))
						.setPositiveButton(R.string.yes, (dialog1, which1) -> showUrlInputDialog(mContext, backend))
						.setNegativeButton(R.string.no, (dialog1, which) -> restartAppAfterBackendChange(mContext))
						.setCancelable(false)
						.show();
				}
			};
		});
	}

	static void restartAppAfterBackendChange(@NonNull Context context) {
		SharedPreferences.Editor prefs = Utils.getPreferences(context).edit();
		// These stored values are removed before the restart, so the new backend starts without
		// them.
		prefs.remove("com.dranotro.android.GLOBAL_MENU_ID");
		prefs.remove("com.dranotro.android.PIN_MD5");
		prefs.remove("com.dranotro.android.PIN_ERROR_COUNT");
		prefs.apply();
		GcmUtils.postPushToken(context, true);

		Intent launch = Utils.getLaunchIntent(context);
		// NEW_TASK with CLEAR_TASK drops the whole back stack, so the app relaunches from its
		// start screen.
		launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(launch);
	}

	public static void reloadDatabase(@NonNull Context context) {
		// Local tables, the backend cache and the queue are cleared first, so the asynchronous
		// reload that follows is not wiped afterwards.
		DatabaseHelper.clearDatabase(context);
		DatabaseHelper.clearScans(context);
		DatabaseHelper.clearNews(context);
		Utils.getBackend(context).clearCache();
		QueueHelper.clear(context);
		AsyncService.async(context, "Master", "Me", "Scans", "News");
	}
}
