/*
 * Runs after a barcode scan and shows a thank-you screen for the scanned loyalty program, with
 * optional panels for a callback request and for sharing. The BarcodeScan arrives parceled in the
 * launching intent and is read once in onCreate, and every later handler relies on it. Sharing
 * goes either to a Facebook feed dialog, once FacebookHelper grants publish permission, or to a
 * tweet composer. Pressing finish closes the screen. When the callback box is ticked, finish first
 * sends the callback request in the background, queuing it for retry if the backend call fails.
 */
package com.dranotro.android.qnipser;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.share.internal.ShareFeedContent;
import com.facebook.share.widget.ShareDialog;
import com.dranotro.android.R;
import com.dranotro.android.content.QueueHelper;
import com.dranotro.android.utils.BackActivity;
import com.dranotro.android.utils.FacebookHelper;
import com.dranotro.android.utils.TweetComposer;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.BackendException;
import com.dranotro.android.utils.backend.content.BarcodeScan;
import com.dranotro.android.utils.backend.content.FeedbackOptions;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.moshi.Lexi;

import org.parceler.Parcels;

public class PostScanActivity extends BackActivity implements FacebookHelper.OnGrantedListener {

    @BindView(R.id.header)
    TextView mHeader;
    @BindView(R.id.callback)
    View mCallback;
    @BindView(R.id.callback_check)
    CheckBox mCallbackCheck;
    @BindView(R.id.callback_mail)
    EditText mCallbackMail;
    @BindView(R.id.callback_phone)
    EditText mCallbackPhone;
    @BindView(R.id.callback_privacy)
    TextView mCallbackPrivacy;
    @BindView(R.id.share)
    View mShare;


    private BarcodeScan mScan;
    private FacebookHelper mFacebookHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.post_scan);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // The intent must carry a BarcodeScan under this key. It is unwrapped from its Parcels
        // wrapper and used without a null check.
        mScan = (BarcodeScan) Parcels.unwrap(intent.getParcelableExtra("com.dranotro.android.BARCODE_SCAN"));
        // A missing answer count defaults to 0, which keeps the callback panel hidden even when
        // the program allows callbacks.
        final int numAnswers = intent.getIntExtra("com.dranotro.android.NUM_ANSWERS", 0);

        this.setTitle(mScan.LoyaltyProgramName);

        FeedbackOptions mFeedbackOptions = mScan.FeedbackOptions;
        if (mFeedbackOptions != null && !TextUtils.isEmpty(mFeedbackOptions.ThankForRatingText))
            mHeader.setText(mFeedbackOptions.ThankForRatingText);

        if (mScan.PostScanOptions.AllowCallback && numAnswers > 0) {
            mCallback.setVisibility(View.VISIBLE);

            // Prefills the mail field with the backend username only when it passes the e-mail
            // check. The phone field starts empty.
            String backendUserName = Utils.getBackend(this).getUsername();
            if (Utils.isValidEMailAddress(backendUserName))
                mCallbackMail.setText(backendUserName);

            mCallbackPrivacy.setText(getString(R.string.callback_privacy, mScan.LoyaltyProgramName));
        }

        if (mScan.PostScanOptions.AllowShare())
            mShare.setVisibility(View.VISIBLE);
    }

    /**
     * super.finish is not called here. Every path that calls finish, including performFinish and
     * checkForCallback, goes through Utils.clearBackstack instead.
     */
    @Override
    public void finish() {
        // Correct backstack
        Utils.clearBackstack(this);
    }

    @OnClick(R.id.share_facebook)
    void onShareFacebookClick() {
        // Each click starts a fresh permission request. The previous helper is released first so
        // that only one helper receives onActivityResult.
        if (mFacebookHelper != null)
            mFacebookHelper.release();

        mFacebookHelper = new FacebookHelper(this);
        mFacebookHelper.setPublishPermissions("publish_actions");
        mFacebookHelper.execute(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the results so FacebookHelper can handle the request it started in execute.
        if (mFacebookHelper != null)
            mFacebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * FacebookHelper calls this because the activity passed itself to execute. The token is not
     * used here; the content is shown through a ShareDialog in FEED mode.
     */
    @Override
    public void onGranted(AccessToken token) {
        // Uses the ShareDialog
        ShareFeedContent.Builder content = new ShareFeedContent.Builder();
        content.setLink(mScan.PostScanOptions.SharingOptions.FacebookUrl);
        content.setLinkName(mScan.LoyaltyProgramName);
        content.setPicture(mScan.PictureUrl);

        // Cashback above 0.0 selects the cashback texts, with the amount formatted by
        // Utils.formatCurrency. Zero or a negative amount falls back to the feedback texts.
        if (mScan.IssuedCashback > 0.0) {
            String cashback = Utils.formatCurrency(mScan.IssuedCashback);
            content.setLinkCaption(getString(R.string.facebook_cashback_caption, cashback));
            content.setLinkDescription(getString(R.string.facebook_cashback_description, mScan.LoyaltyProgramName, cashback));
        } else {
            content.setLinkCaption(getString(R.string.facebook_feedback_caption));
            content.setLinkDescription(getString(R.string.facebook_feedback_description, mScan.LoyaltyProgramName));
        }

        new ShareDialog(this).show(content.build(), ShareDialog.Mode.FEED);
    }

    @OnClick(R.id.share_twitter)
    void onShareTwitterClick() {
        String text;
        // Reuses the Facebook description strings as the tweet text and wraps it in
        // R.string.tweet_frame. The cashback rule is the same as in onGranted.
        if (mScan.IssuedCashback > 0.0) {
            String cashback = Utils.formatCurrency(mScan.IssuedCashback);
            text = getString(R.string.facebook_cashback_description, mScan.LoyaltyProgramName, cashback);
        } else {
            text = getString(R.string.facebook_feedback_description, mScan.LoyaltyProgramName);
        }

        new TweetComposer(this)
                .text(getString(R.string.tweet_frame, text))
                .show();
    }

    @OnClick(R.id.finish)
    void onFinishClick() {
        performFinish();
    }

    @OnCheckedChanged(R.id.callback_check)
    void onCallbackCheckedChanged(boolean isChecked) {
        // The callback fields are enabled only while the box is ticked.
        mCallbackMail.setEnabled(isChecked);
        mCallbackPhone.setEnabled(isChecked);
        mCallbackPrivacy.setEnabled(isChecked);
    }

    private void performFinish() {
        if (mCallbackCheck.isChecked()) {
            checkForCallback();
        } else {
            finish();
        }
    }

    private void checkForCallback() {
        final String mail = mCallbackMail.getText().toString();
        final String phone = mCallbackPhone.getText().toString();

        // At least one of mail or phone must be non-empty. The request runs on the thread pool and
        // the screen finishes at once without waiting for the result. If both are empty, a hint
        // toast is shown and the screen stays open.
        if (!TextUtils.isEmpty(mail) || !TextUtils.isEmpty(phone)) {
            new AsyncTask<Object, Object, Object>() {
                @Override
                protected Object doInBackground(Object... params) {
                    sendCallback(mail, phone);
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            Toast.makeText(this, getString(R.string.callback_message, mScan.LoyaltyProgramName), Toast.LENGTH_LONG).show();

            finish();
        } else {
            Toast.makeText(this, R.string.callback_info, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on a background thread. Any BackendException leaves wasAdded false. In that case the
     * same submission id, mail and phone are serialized to JSON with Moshi and stored in the send
     * queue under NEW_CALLBACK_REQUEST for a later attempt. Other exceptions are not caught here.
     */
    void sendCallback(String mail, String phone) {
        boolean wasAdded = false;
        try {
            Api.unwrap(Utils.getApi(this).getNewCallbackRequest(mScan.BarcodeSubmissionId, mail, phone, null));
            wasAdded = true;
        } catch (BackendException e) {
            // queued below for a later retry
        }

        if (!wasAdded) {
            com.dranotro.android.utils.backend.content.Callback callback = new com.dranotro.android.utils.backend.content.Callback();
            callback.BarcodeSubmissionId = mScan.BarcodeSubmissionId;
            callback.Email = mail;
            callback.Telefon = phone;

            QueueHelper.insert(this, "NEW_CALLBACK_REQUEST",
                    Lexi.Moshi.adapter(com.dranotro.android.utils.backend.content.Callback.class).toJson(callback));
        }
    }
}
