/*
 * Lock screen that asks for a PIN, or a fingerprint where available, and finishes with RESULT_OK
 * once either succeeds. Failed entries are counted in shared preferences so the count survives
 * restarts; at five, a password dialog takes over from PIN entry. Success resets the count and
 * stores the authorization time.
 */
package com.dranotro.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.utils.L;
import com.dranotro.android.utils.PinUtils;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.fingerprint.FingerprintCallback;
import com.dranotro.android.utils.fingerprint.FingerprintHelper;
import com.dranotro.android.utils.fingerprint.FingerprintUtils;
import com.dranotro.android.utils.widgets.PinInputView;

public class PinActivity extends AppCompatActivity
    implements PinInputView.OnPinCompleteListener, FingerprintCallback, PinUtils.Callback {

  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.pin_fingerprint) TextView mFingerprint;
  @BindView(R.id.pin_hint) TextView mHint;
  @BindView(R.id.pin_input) PinInputView mPinInput;

  private SharedPreferences mPrefs;

  private FingerprintHelper mFingerprintHelper;

  private int mErrorCount;
  private String mPinMd5;

  @Override protected void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    L.e("Open PinActivity…");

    // Starts as cancelled so leaving the screen any way other than onSuccess reports
    // RESULT_CANCELED to the caller.
    setResult(RESULT_CANCELED);
    setContentView(R.layout.pin);
    ButterKnife.bind(this);

    setSupportActionBar(mToolbar);

    mPrefs = Utils.getPreferences(this);
    mPinMd5 = mPrefs.getString("com.dranotro.android.PIN_MD5", null);
    mErrorCount = mPrefs.getInt("com.dranotro.android.PIN_ERROR_COUNT", 0);

    // The helper can be null, as onResume and onPause check.
    mFingerprintHelper = FingerprintUtils.get(mFingerprint, this);
    mHint.setText(R.string.pin_enter_hint);

    mPinInput.setOnPinCompleteListener(this);

    // A count already at five from an earlier visit goes straight to the password dialog.
    if (mErrorCount == 5) {
      PinUtils.showPasswordDialog(this, this);
    }
  }

  @Override protected void onResume() {
    super.onResume();

    if (mFingerprintHelper != null) {
      mFingerprintHelper.startListening();
    }
  }

  @Override protected void onPause() {
    if (mFingerprintHelper != null) {
      mFingerprintHelper.stopListening();
    }

    super.onPause();
  }

  @Override public void onPinComplete(String input) {
    // The completed input is compared as-is with the stored PIN_MD5 string; a null stored value
    // never matches.
    if (input.equals(mPinMd5)) {
      onSuccess();
    } else {
      // The count is saved at once, so closing the activity does not reset it.
      mErrorCount++;

      SharedPreferences.Editor editor = mPrefs.edit();
      editor.putInt("com.dranotro.android.PIN_ERROR_COUNT", mErrorCount);
      editor.apply();

      // Only the fifth failure since the last success opens the dialog; earlier ones just show the
      // input error.
      if (mErrorCount == 5) {
        mPinInput.clear();
        PinUtils.showPasswordDialog(this, this);
      } else {
        mPinInput.error();
      }
    }
  }

  @Override public void onSuccess() {
    SharedPreferences.Editor editor = mPrefs.edit();
    editor.putInt("com.dranotro.android.PIN_ERROR_COUNT", 0);
    editor.putLong("com.dranotro.android.LAST_AUTHORIZATION", System.currentTimeMillis());
    editor.apply();

    setResult(RESULT_OK);
    finish();
  }

  @Override public void onPasswordSuccess() {
    onSuccess();
  }

  @Override public void onPasswordError() {
    finish();
  }
}
