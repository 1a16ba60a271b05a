/*
 * Full-screen hint whose icon, title, message, button labels and skip label are found by resource
 * name, built from a hint id in the intent. Missing resources hide the matching view, except the
 * first button, which falls back to R.string.ok. The result is RESULT_OK from either button and
 * RESULT_CANCELED from skip, or at once when the id is empty or neither title nor message exists.
 * Back is ignored, so the user must pick an option. Under Setup.IS_NORDSEE the "mail" hint gets an
 * HTML message and a second button that confirms the mail in the background.
 */
package com.dranotro.android;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.HtmlCompat;
import com.dranotro.android.utils.Utils;

import java.util.Locale;

public class HintActivity extends AppCompatActivity {

	public static final String KEY_HINT_ID = "com.dranotro.android.HINT_ID";

	@BindView(R.id.icon) ImageView mIcon;
	@BindView(R.id.title) TextView mTitle;
	@BindView(R.id.message) TextView mMessage;
	@BindView(R.id.button1) Button mButton1;
	@BindView(R.id.button2) Button mButton2;
	@BindView(R.id.skip) TextView mSkip;

	private String mHintId;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);

		mHintId = getIntent().getStringExtra(KEY_HINT_ID);
		// Checked before setContentView, so a missing id finishes without inflating the layout.
		if (TextUtils.isEmpty(mHintId)) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}

		setContentView(R.layout.hint);
		ButterKnife.bind(this);

		Resources res = getResources();
		// Example: id "welcome" yields "ic_hint_welcome" in the drawable type of APPLICATION_ID's
		// package; getIdentifier returns 0 when no such resource exists. The fixed locale keeps
		// name formatting independent of the device locale.
		int iconResId = res.getIdentifier(String.format(Locale.GERMANY, "ic_hint_%s", mHintId), "drawable", BuildConfig.APPLICATION_ID);
		int titleResId = res.getIdentifier(String.format(Locale.GERMANY, "hint_%s_title", mHintId), "string", BuildConfig.APPLICATION_ID);
		int messageResId = res.getIdentifier(String.format(Locale.GERMANY, "hint_%s_message", mHintId), "string", BuildConfig.APPLICATION_ID);
		int button1ResId = res.getIdentifier(String.format(Locale.GERMANY, "hint_%s_button1", mHintId), "string", BuildConfig.APPLICATION_ID);
		int button2ResId = res.getIdentifier(String.format(Locale.GERMANY, "hint_%s_button2", mHintId), "string", BuildConfig.APPLICATION_ID);
		int skipResId = res.getIdentifier(String.format(Locale.GERMANY, "hint_%s_skip", mHintId), "string", BuildConfig.APPLICATION_ID);

		// A hint needs at least a title or a message; with only one of them, the other view is
		// hidden below.
		if ((titleResId == 0) && (messageResId == 0)) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}

		if (iconResId > 0) {
			mIcon.setImageResource(iconResId);
		} else {
			mIcon.setVisibility(View.GONE);
		}

		if (titleResId > 0) {
			mTitle.setText(titleResId);
		} else {
			mTitle.setVisibility(View.GONE);
		}

		if (messageResId > 0) {
			if (Setup.IS_NORDSEE && mHintId.equals("mail")) {
				String username = Utils.getBackend(this).getUsername();
				String feedbackMail = getString(R.string.feedback_mail);

				// The message string must take two format arguments, username then feedback mail;
				// LinkMovementMethod makes the HTML links clickable.
				mMessage.setText(HtmlCompat.fromHtml(getString(messageResId, username, feedbackMail)));
				mMessage.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				mMessage.setText(messageResId);
			}
		} else {
			mMessage.setVisibility(View.GONE);
		}

		if (button1ResId > 0) {
			mButton1.setText(button1ResId);
		} else {
			mButton1.setText(R.string.ok);
		}

		if (button2ResId > 0) {
			mButton2.setText(button2ResId);
		} else {
			mButton2.setVisibility(View.GONE);
		}

		if (skipResId > 0) {
			mSkip.setText(skipResId);
		} else {
			mSkip.setVisibility(View.GONE);
		}
	}

	/**
	 * Empty and without super, so the system back key never closes the hint.
	 */
	@Override
	public void onBackPressed() {
	}

	@OnClick(R.id.button1)
	void onButton1Click() {
		setResult(Activity.RESULT_OK);
		finish();
	}

	@OnClick(R.id.button2)
	void onButton2Click() {
		if (Setup.IS_NORDSEE && mHintId.equals("mail")) {
			// The activity stays open here; the toast, RESULT_OK and finish happen only in
			// onResult.
			new BackgroundDialog<Void>(this) {
				@Override
				protected Void loadInBackground() throws Exception {
					Utils.getBackend(mContext).postConfirmMail();

					return null;
				}
				@Override
				protected void onResult(Void result) {
					Toast.makeText(mContext, R.string.confirm_mail_success, Toast.LENGTH_LONG).show();

					// Qualified with HintActivity.this to reach the activity's methods from inside
					// the dialog subclass.
					HintActivity.this.setResult(Activity.RESULT_OK);
					HintActivity.this.finish();
				}
			};
		} else {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@OnClick(R.id.skip)
	void onSkipClick() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

}
