/*
 * Runs fingerprint authentication on API 23 and up and shows its progress in a status TextView.
 * startListening calls authenticate with a new CancellationSignal and shows the touch prompt. Help
 * and failure callbacks show a warning that returns to the prompt after ERROR_TIMEOUT. Hard errors
 * show a warning that stays. Success shows a confirmation and calls the callback after
 * SUCCESS_DELAY. All delayed runnables are posted on the TextView. stopListening marks the cancel
 * error that follows as self-caused so it is ignored.
 */
package com.dranotro.android.utils.fingerprint;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;

@TargetApi(Build.VERSION_CODES.M)
final class FingerprintHelperM extends FingerprintManager.AuthenticationCallback implements FingerprintHelper {
	/**
	 * Delays are in milliseconds for View.postDelayed.
	 */
	private static final long ERROR_TIMEOUT = 1600L;
	private static final long SUCCESS_DELAY = 800L;
	/**
	 * Filled by ButterKnife.bind in the constructor through FingerprintHelperM_ViewBinding.
	 */
	@BindColor(R.color.grey_middle) int mColorNormal;
	@BindColor(R.color.grey_dark) int mColorSuccess;
	@BindColor(R.color.textcolor_warning) int mColorWarning;
	@BindString(R.string.fingerprint_not_recognized) String mStringNotRecognized;
	final TextView mStatus;
	final FingerprintCallback mCallback;
	private final FingerprintManager mFingerprintManager;
	private CancellationSignal mCancellationSignal;
	/**
	 * Set before cancel, so the onAuthenticationError that the cancellation triggers is swallowed.
	 */
	private boolean mSelfCancelled;
	/**
	 * Resets the status to the normal prompt. startListening also runs it directly.
	 */
	private final Runnable mRunnableErrorTimeout = new Runnable() {
		@Override
		public void run() {
			mStatus.setTextColor(mColorNormal);
			mStatus.setText(R.string.fingerprint_touch);
		}
	};
	private final Runnable mRunnableSuccessDelay = new Runnable() {
		@Override
		public void run() {
			mCallback.onSuccess();
		}
	};

	FingerprintHelperM(TextView status, FingerprintCallback callback) {
		mStatus = status;
		mCallback = callback;
		mFingerprintManager = Utils.getService(status.getContext(), Context.FINGERPRINT_SERVICE);
		// Binding must happen before any runnable or callback reads the colors or string.
		ButterKnife.bind(this, mStatus);
		mStatus.setVisibility(View.VISIBLE);
	}

	@Override
	public void startListening() {
		// A cancelled CancellationSignal stays cancelled, so each start needs a new one.
		mCancellationSignal = new CancellationSignal();
		mSelfCancelled = false;
		mFingerprintManager.authenticate(null, mCancellationSignal, 0, this, null);
		mRunnableErrorTimeout.run();
	}

	@Override
	public void stopListening() {
		// Calling stop twice, or calling it before start, does nothing.
		if (mCancellationSignal != null) {
			mSelfCancelled = true;
			mCancellationSignal.cancel();
			mCancellationSignal = null;
		}
	}

	@Override
	public void onAuthenticationError(int errMsgId, CharSequence errString) {
		if (!mSelfCancelled) {
			// cancel=true makes the error permanent: no revert timer is posted.
			onError(errString, true);
		}
	}

	@Override
	public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
		onError(helpString, false);
	}

	@Override
	public void onAuthenticationFailed() {
		onError(mStringNotRecognized, false);
	}

	@Override
	public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
		L.e("Fingerprint: Success");
		mStatus.setText(R.string.fingerprint_recognized);
		mStatus.setTextColor(mColorSuccess);
		// The pending revert is removed so it cannot overwrite the success text.
		mStatus.removeCallbacks(mRunnableErrorTimeout);
		mStatus.postDelayed(mRunnableSuccessDelay, SUCCESS_DELAY);
	}

	private void onError(CharSequence errString, boolean cancel) {
		L.e("Fingerprint: Error (" + errString + ")");
		mStatus.setText(errString);
		mStatus.setTextColor(mColorWarning);
		// Any earlier revert is dropped, so each new error restarts the full timeout. For example,
		// help at 0 ms and a failure at 1000 ms bring the prompt back at 2600 ms.
		mStatus.removeCallbacks(mRunnableErrorTimeout);
		if (!cancel) {
			mStatus.postDelayed(mRunnableErrorTimeout, ERROR_TIMEOUT);
		}
	}
}
