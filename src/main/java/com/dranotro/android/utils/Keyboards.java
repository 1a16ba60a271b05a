package com.dranotro.android.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Utility class to manipulate the keyboard.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class Keyboards {

	private Keyboards() {}

	/**
	 * Requests the keyboard to be shown. The given view must have focus.
	 *
	 * @param view The view to be focused for the keyboard.
	 */
	public static void showKeyboard(View view) {
		if (view == null) return;
		InputMethodManager imm = (InputMethodManager) Utils.getService(view.getContext(), Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}

	/**
	 * Requests the keyboard to be hidden.
	 *
	 * @param view View to get the windowToken from.
	 */
	public static void hideKeyboard(View view) {
		if (view == null) return;
		InputMethodManager imm = (InputMethodManager) Utils.getService(view.getContext(), Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

}
