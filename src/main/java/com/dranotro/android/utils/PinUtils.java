/*
 * Guards actions with the account password. isPinRequired decides whether a check is needed, and
 * showPasswordDialog asks for the password and reports the outcome through Callback. Social-login
 * accounts cannot enter a password, so they only get an explanation and an error result.
 */
package com.dranotro.android.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.Toast;

import com.dranotro.android.R;
import com.dranotro.android.utils.backend.DranotroBackend;

import java.util.concurrent.TimeUnit;

/**
 * Handling of authentication with the customer's PIN.
 */
public final class PinUtils {

	public static final int MAX_ERROR_COUNT = 5;

	private PinUtils() {}

	private static final long sPinTimeout = TimeUnit.MINUTES.toMillis(10);

	/**
	 * Always returns false, so callers such as the NFC service never launch the app for
	 * authentication.
	 */
	public static boolean isPinRequired(Context context) {
		return false;
	}

	/**
	 * Exactly one of these methods is called per dialog, since neither dialog can be dismissed
	 * without a button.
	 */
	public interface Callback {
		void onPasswordSuccess();

		void onPasswordError();
	}

	public static void showPasswordDialog(@NonNull Context context, Callback callback) {
		DranotroBackend backend = Utils.getBackend(context);
		// This dialog's only button reports an error.
		if (backend.isSocialLogin()) { // TODO: && pin is set
			new AlertDialog.Builder(context)
					.setTitle(R.string.pin_dialog_forgot_title)
					.setMessage(R.string.pin_dialog_forgot_message)
					.setPositiveButton(R.string.ok, (dialog, which) -> callback.onPasswordError())
					.setCancelable(false)
					.show();
		} else {
			InputDialog pinDialog = new InputDialog(context);
			pinDialog.setTitle(R.string.pin_dialog_password_title);
			pinDialog.setMessage(context.getString(R.string.pin_dialog_password_message, backend.getUsername()));
			pinDialog.getInput().setHint(R.string.password);
			pinDialog.getInput().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// The null listener is replaced below, after show(), because the button is fetched
			// from the shown dialog.
			pinDialog.setPositiveButton(R.string.ok, null);
			pinDialog.setNegativeButton(R.string.cancel, (dialog, which) -> callback.onPasswordError());
			pinDialog.setCancelable(false);
			pinDialog.show();
			pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
				// A wrong password shows a toast and returns early, leaving the dialog open for
				// another attempt; only a match dismisses it and reports success.
				if (!backend.checkPassword(pinDialog.getInput().getText().toString())) {
					Toast.makeText(context, R.string.password_wrong, Toast.LENGTH_SHORT).show();
					return;
				}

				pinDialog.dismiss();
				callback.onPasswordSuccess();
			});
		}
	}

}
