/*
 * Keeps the launcher's dynamic shortcuts in step with the app and the OS. updateShortcuts compares
 * the version code and SDK level stored in preferences with the current ones and rebuilds the
 * shortcuts only when either has changed, then saves the new pair. reportUsed tells the launcher
 * that a shortcut was used. Both methods return at once below Android 7.1, where ShortcutManager
 * does not exist.
 */
package com.dranotro.android.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.support.annotation.NonNull;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.N_MR1)
@SuppressWarnings("WeakerAccess")
public final class Shortcuts {

	private Shortcuts() {}

	private static final String KEY_LAST_VERSION_CODE = "com.dranotro.android.SHORTCUTS_LAST_VERSION_CODE";
	private static final String KEY_LAST_SDK_INT = "com.dranotro.android.SHORTCUTS_LAST_SDK_INT";
	/**
	 * These keys live in the app's shared preferences, so clearing app data forces a rebuild on
	 * the next call.
	 */
	private static final String KEY_QM_SHORTCUT = "com.dranotro.android.QM_SHORTCUT";

	/**
	 * Ids passed to reportUsed must match the ids of the shortcuts the launcher knows.
	 */
	public static final String SHORTCUT_ID_UNLOCK = "shortcutUnlock";
	public static final String SHORTCUT_ID_HISTORY = "shortcutHistory";
	public static final String SHORTCUT_ID_STORES = "shortcutStores";
	public static final String SHORTCUT_ID_OFFERS = "shortcutOffers";
	public static final String SHORTCUT_ID_QNIPSER = "shortcutQnipser";
	public static final String SHORTCUT_ID_PAYMENT_QR = "shortcutPaymentQR";
	public static final String SHORTCUT_ID_NEWS = "shortcutNews";
	public static final String SHORTCUT_ID_QM_SURVEY = "shortcutQMSurvey";
	public static final String SHORTCUT_ID_RECIPE_BOOK = "shortcutRecipeBook";
	public static final String SHORTCUT_ID_MENU = "shortcutMenu";

	public static void updateShortcuts(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return;
		ShortcutManager shortcuts = (ShortcutManager) Utils.getService(context, Context.SHORTCUT_SERVICE);

		final SharedPreferences prefs = Utils.getPreferences(context);
		// Both keys default to 0, so the first run always rebuilds; a stored version code of 65,
		// or an OS update, also triggers a rebuild, after which 66 and the new SDK level are
		// saved.
		if (prefs.getInt(KEY_LAST_VERSION_CODE, 0) != 66
				|| prefs.getInt(KEY_LAST_SDK_INT, 0) != Build.VERSION.SDK_INT) {
			// Version change -> re-create shortcuts
			ArrayList<ShortcutInfo> dynamicShortcuts = new ArrayList<>();

			// The list is left empty here, so after these two calls the app has no dynamic
			// shortcuts.
			shortcuts.removeAllDynamicShortcuts();
			shortcuts.setDynamicShortcuts(dynamicShortcuts);

			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(KEY_LAST_VERSION_CODE, 66);
			editor.putInt(KEY_LAST_SDK_INT, Build.VERSION.SDK_INT);
			// apply() writes asynchronously; the new values are visible in memory at once, so a
			// second call right away does not rebuild again.
			editor.apply();
		}
	}

	/**
	 * Below Android 7.1 the report is dropped without error.
	 */
	public static void reportUsed(@NonNull Context context, @NonNull String id) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return;
		((ShortcutManager) Utils.getService(context, Context.SHORTCUT_SERVICE)).reportShortcutUsed(id);
	}

}
