/*
 * Sets or removes a PIN lock. With no stored PIN hash, it asks for a new PIN, asks for the same
 * PIN again, and stores it. With a stored hash, it asks for the PIN or a fingerprint and removes
 * the lock on a match. mState drives both updateUi and onPinComplete. Wrong entries are counted in
 * preferences, and the fifth miss hands control to a password dialog whose result either removes
 * the lock or closes the screen.
 */
package com.dranotro.android.informations;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.utils.PinUtils;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.fingerprint.FingerprintCallback;
import com.dranotro.android.utils.fingerprint.FingerprintHelper;
import com.dranotro.android.utils.fingerprint.FingerprintUtils;
import com.dranotro.android.utils.widgets.PinInputView;

public class PinFragment extends DrawerFragment implements PinInputView.OnPinCompleteListener,
	FingerprintCallback, PinUtils.Callback
{
	private SharedPreferences mPrefs;

	/**
	 * Holds the stored hash in DEACTIVATE mode, and the first entry's hash during
	 * ACTIVATE_CONFIRM.
	 */
	private String mPinMd5;

	private State mState;

	private FingerprintHelper mFingerprintHelper;

	/**
	 * Failed-entry count, written back to preferences after each miss so it carries over between
	 * visits.
	 */
	private int mErrorCount;

	@BindView(R.id.pin_fingerprint)
	TextView mFingerprint;

	@BindView(R.id.pin_hint)
	TextView mHint;

	@BindView(R.id.pin_input)
	PinInputView mPinInput;

	@Override
	public void onCreate(final Bundle savedState)
	{
		super.onCreate(savedState);
		mPrefs = Utils.getPreferences(requireContext());
		mPinMd5 = mPrefs.getString("com.dranotro.android.PIN_MD5", null);

		// A missing or empty hash both mean that no PIN is set.
		if (TextUtils.isEmpty(mPinMd5))
		{
			mState = State.ACTIVATE;
		}
		else
		{
			mState = State.DEACTIVATE;
		}
	}

	@Nullable
	@Override
	public View onCreateView(
		@NonNull final LayoutInflater inflater,
		final ViewGroup container,
		final Bundle savedState)
	{
		return inflater.inflate(R.layout.pin, container, false);
	}

	@Override
	public void onViewCreated(@NonNull final View view, final Bundle savedState)
	{
		super.onViewCreated(view, savedState);
		updateUi();
		mPinInput.setOnPinCompleteListener(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Keeps the keyboard visible while the PIN is entered; onPause restores the unspecified
		// mode.
		requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		mPinInput.focus();

		// Null unless updateUi has run in DEACTIVATE mode.
		if (mFingerprintHelper != null)
		{
			mFingerprintHelper.startListening();
		}
	}

	@Override
	public void onPause()
	{
		if (mFingerprintHelper != null)
		{
			mFingerprintHelper.stopListening();
		}

		requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
		super.onPause();
	}

	private void updateUi()
	{
		switch (mState)
		{
			case ACTIVATE:
				setTitle(R.string.pin_new);
				mHint.setText(R.string.pin_new_hint);
				break;
			case ACTIVATE_CONFIRM:
				setTitle(R.string.pin_confirm);
				mHint.setText(R.string.pin_confirm_hint);
				break;
			case DEACTIVATE:
				// Created only in this state, which is the only one that accepts a fingerprint.
				mFingerprintHelper = FingerprintUtils.get(mFingerprint, this);
				mErrorCount = mPrefs.getInt("com.dranotro.android.PIN_ERROR_COUNT", 0);
				setTitle(R.string.pin_enter);
				mHint.setText(R.string.pin_deactivate_hint);

				// The count reaches five only in onPinComplete, so reopening the screen after five
				// misses goes straight to the password dialog.
				if (mErrorCount == 5)
				{
					PinUtils.showPasswordDialog(requireContext(), this);
				}

				break;
		}
	}

	@Override
	public void onPinComplete(String pinMd5)
	{
		switch (mState)
		{
			case ACTIVATE:
				// The first entry is kept only in memory; nothing is saved until the confirmation
				// matches.
				mPinMd5 = pinMd5;
				mState = State.ACTIVATE_CONFIRM;
				mPinInput.clear();
				updateUi();
				break;
			case ACTIVATE_CONFIRM:
				if (pinMd5.equals(mPinMd5))
				{
					final SharedPreferences.Editor editor = mPrefs.edit();
					editor.putString("com.dranotro.android.PIN_MD5", pinMd5);
					editor.putInt("com.dranotro.android.PIN_ERROR_COUNT", 0);
					// Stores the PIN, resets the error count and records the time of
					// authorization.
					editor.putLong("com.dranotro.android.LAST_AUTHORIZATION", System.currentTimeMillis());
					editor.apply();
					Toast.makeText(requireContext(), R.string.pin_activate_success, Toast.LENGTH_LONG).show();
					finish();
				}
				else
				{
					// A mismatch discards the first entry and restarts at ACTIVATE.
					mPinMd5 = null;
					mState = State.ACTIVATE;
					mPinInput.error();
					updateUi();
				}

				break;
			case DEACTIVATE:
				if (pinMd5.equals(mPinMd5))
				{
					onSuccess();
				}
				else
				{
					// For example, with 4 earlier misses, this miss makes 5. That value is saved,
					// and the password dialog replaces the error indication.
					++mErrorCount;
					final SharedPreferences.Editor editor = mPrefs.edit();
					editor.putInt("com.dranotro.android.PIN_ERROR_COUNT", mErrorCount);
					editor.apply();

					if (mErrorCount == 5)
					{
						mPinInput.clear();
						PinUtils.showPasswordDialog(requireContext(), this);
					}
					else
					{
						mPinInput.error();
					}
				}

				break;
		}
	}

	@Override
	public void onSuccess()
	{
		final SharedPreferences.Editor editor = mPrefs.edit();
		editor.remove("com.dranotro.android.PIN_MD5");
		editor.remove("com.dranotro.android.PIN_ERROR_COUNT");
		editor.apply();
		Toast.makeText(requireContext(), R.string.pin_deactivate_success, Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	public void onPasswordSuccess()
	{
		onSuccess();
	}

	@Override
	public void onPasswordError()
	{
		finish();
	}

	/**
	 * ACTIVATE and ACTIVATE_CONFIRM set a PIN; DEACTIVATE removes one.
	 */
	private enum State
	{
		ACTIVATE,
		ACTIVATE_CONFIRM,
		DEACTIVATE
	}
}
