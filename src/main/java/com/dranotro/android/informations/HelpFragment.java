/*
 * Builds the help screen: it hides some rows outright, shows the mobile-upload toggle only for a
 * cached user record whose ShowSurveys2 flag is set, prints a version line, and turns row clicks
 * into new activities, nested fragments or an e-mail intent. The preferences handle is read in
 * onCreate, which runs before the view exists, so onViewCreated and the click handlers can rely on
 * it. The toggle's state lives in SharedPreferences under one key that onViewCreated and
 * onUploadWithMobileClick must spell the same way.
 */
package com.dranotro.android.informations;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ShareCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.OnboardingActivity;
import com.dranotro.android.R;
import com.dranotro.android.UpdatesActivity;
import com.dranotro.android.content.QueueHelper;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.Me;

import java.util.Locale;

public class HelpFragment extends DrawerFragment {
    /**
     * Preferences from Utils, set once in onCreate; holds the upload-with-mobile flag.
     */
    private SharedPreferences mPrefs;

    @BindView(R.id.help_show_onboarding)
    View mShowOnboarding;
    @BindView(R.id.help_show_updates)
    View mShowUpdates;
    @BindView(R.id.help_upload_with_mobile)
    CheckedTextView mUploadWithMobile;
    @BindView(R.id.help_push_opt_out)
    View mPushOptOut;
    @BindView(R.id.help_version)
    TextView mVersion;
    @BindArray(R.array.updates)
    String[] mUpdates;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefs = Utils.getPreferences(requireContext());
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.help, container, false);
    }

    /**
     * Calls super.onViewCreated before touching any bound field, then hides the onboarding,
     * updates and push opt-out rows, sets up the upload toggle, and writes a version line of the
     * form "label number/version timestamp", where %d prints the integer build number and the
     * timestamp is a fixed millisecond value formatted by Dates.DateTime.
     */
    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mShowOnboarding.setVisibility(View.GONE);
        mShowUpdates.setVisibility(View.GONE);
        // Upload with mobile
        final Me cachedMe = Utils.getBackend(requireContext()).getCachedMe();
        // With no cached user (null) or with the flag off, the row is removed from the layout with
        // GONE; when it is shown, a missing preference counts as true, so uploading over mobile
        // data is on until the user turns it off.
        if ((cachedMe != null) && cachedMe.ShowSurveys2) {
            mUploadWithMobile.setChecked(mPrefs.getBoolean("com.dranotro.android.UPLOAD_WITH_MOBILE", true));
        } else {
            mUploadWithMobile.setVisibility(View.GONE);
        }
        // Push opt out
        mPushOptOut.setVisibility(View.GONE);
        // Version
        mVersion.setText(String.format(Locale.GERMANY, "%s %d/%s %s", "PlayOff", 66, "3.1.7", Dates.DateTime.format(1522841161201L)));
    }

    @OnClick(R.id.help_show_onboarding)
    void onShowOnboardingClick() {
        // Started from the host activity with startActivityForResult, so the result for
        // REQUEST_CODE_ONBOARDING arrives in the activity's onActivityResult, not in this
        // fragment's.
        requireActivity().startActivityForResult(new Intent(requireContext(), OnboardingActivity.class), Utils.REQUEST_CODE_ONBOARDING);
    }

    @OnClick(R.id.help_show_updates)
    void onShowUpdatesClick() {
        // Same pattern as onboarding, with REQUEST_CODE_UPDATES delivered to the activity.
        requireActivity().startActivityForResult(new Intent(requireContext(), UpdatesActivity.class), Utils.REQUEST_CODE_UPDATES);
    }

    @OnClick(R.id.help_upload_with_mobile)
    void onUploadWithMobileClick(final CheckedTextView view) {
        // Toggles first so isChecked() below returns the new state, not the one the user saw
        // before clicking.
        view.toggle();
        final SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("com.dranotro.android.UPLOAD_WITH_MOBILE", view.isChecked());
        // apply() updates the in-memory value at once and writes to disk in the background, so any
        // preference read that follows, including one during the QueueHelper call, sees the new
        // value.
        editor.apply();
        // Passes a selection with one placeholder and its single argument, restricting the call to
        // entries whose type is QUESTION_IMAGE_POST.
        QueueHelper.insertGcmTasks(requireContext(), "type = ?", new String[]{"QUESTION_IMAGE_POST"});
    }

    @OnClick(R.id.help_push_opt_out)
    void onPushOptOutClick() {
        Utils.openFragment(requireActivity(), PushOptOutFragment.class.getName(), null, true);
    }

    @OnClick(R.id.help_location)
    void onLocationClick() {
        Utils.openFragment(requireActivity(), LocationFragment.class.getName(), null, true);
    }

    @OnClick(R.id.help_feedback)
    void onFeedbackClick() {
        // Builds a message/rfc822 intent with the address and subject from string resources, so
        // e-mail apps are the ones offered to handle it; no body is set.
        final Intent intent = ShareCompat.IntentBuilder.from(requireActivity())
                .setType("message/rfc822")
                .setEmailTo(new String[]{getString(R.string.feedback_mail)})
                .setSubject(getString(R.string.feedback_subject))
                .getIntent();
        startActivity(intent);
    }

    @OnClick(R.id.help_send_log)
    void onSendLogClick() {
        Utils.openFragment(requireActivity(), SendLogFragment.class.getName(), null, true);
    }
}
