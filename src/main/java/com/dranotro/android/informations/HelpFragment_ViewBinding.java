/*
 * Connects HelpFragment to its inflated layout: the constructor looks up each required view by id
 * in source, stores it in the fragment's field where one exists, and installs a
 * DebouncingOnClickListener that calls the matching fragment handler. Views that carry listeners
 * are also kept in private fields so unbind can detach them later. unbind may run only once; it
 * clears the target first, nulls the fragment's view fields, removes every listener and then lets
 * the base binding release its own state. The updates string array is loaded from resources at
 * bind time.
 */
package com.dranotro.android.informations;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class HelpFragment_ViewBinding extends DrawerFragment_ViewBinding {
    /**
     * Fragment being bound; set to null by unbind, which is how a second unbind is detected.
     */
    private HelpFragment target;

    /**
     * Seven clickable views, one per handler; the location, feedback and send-log rows have no
     * fragment field, so these fields are their only references here.
     */
    private View view2131296491;
    private View view2131296492;
    private View view2131296493;
    private View view2131296489;
    private View view2131296488;
    private View view2131296487;
    private View view2131296490;

    @UiThread
    public HelpFragment_ViewBinding(final HelpFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source; the description string names
        // the field and method for that error message.
        view = Utils.findRequiredView(source, R.id.help_show_onboarding, "field 'mShowOnboarding' and method 'onShowOnboardingClick'");
        target.mShowOnboarding = view;
        view2131296491 = view;
        // The debouncing listener ignores further clicks until a re-enable posted after the first
        // one has run on the main thread, so a double tap starts the activity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowOnboardingClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.help_show_updates, "field 'mShowUpdates' and method 'onShowUpdatesClick'");
        target.mShowUpdates = view;
        view2131296492 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowUpdatesClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.help_upload_with_mobile, "field 'mUploadWithMobile' and method 'onUploadWithMobileClick'");
        // castView checks that the found view is a CheckedTextView and fails with the given
        // description otherwise; the uncast view is still kept for unbind.
        target.mUploadWithMobile = Utils.castView(view, R.id.help_upload_with_mobile, "field 'mUploadWithMobile'", CheckedTextView.class);
        view2131296493 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The click parameter is cast the same way so onUploadWithMobileClick receives the
                // CheckedTextView it toggles.
                target.onUploadWithMobileClick(Utils.castParam(p0, "doClick", 0, "onUploadWithMobileClick", 0, CheckedTextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.help_push_opt_out, "field 'mPushOptOut' and method 'onPushOptOutClick'");
        target.mPushOptOut = view;
        view2131296489 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPushOptOutClick();
            }
        });
        // mVersion only receives text, so it is bound by type with no listener and no private
        // field.
        target.mVersion = Utils.findRequiredViewAsType(source, R.id.help_version, "field 'mVersion'", TextView.class);

        // Handler-only rows from here on: no fragment field is set, only the listener and the
        // private reference.
        view = Utils.findRequiredView(source, R.id.help_location, "method 'onLocationClick'");
        view2131296488 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLocationClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.help_feedback, "method 'onFeedbackClick'");
        view2131296487 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFeedbackClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.help_send_log, "method 'onSendLogClick'");
        view2131296490 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendLogClick();
            }
        });

        // The array is read through the source view's context; it is a plain resource value, so
        // unbind does not clear it.
        Context context = source.getContext();
        Resources resources = context.getResources();
        target.mUpdates = resources.getStringArray(R.array.updates);
    }

    @Override
    public void unbind() {
        HelpFragment target = this.target;
        // Because the first call nulls target, a second call throws here instead of reaching the
        // already-nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's view fields lets the detached layout be released while the
        // fragment object lives on.
        target.mShowOnboarding = null;
        target.mShowUpdates = null;
        target.mUploadWithMobile = null;
        target.mPushOptOut = null;
        target.mVersion = null;

        // The anonymous listeners capture target, so removing them breaks the link from the views
        // back to the fragment.
        view2131296491.setOnClickListener(null);
        view2131296491 = null;
        view2131296492.setOnClickListener(null);
        view2131296492 = null;
        view2131296493.setOnClickListener(null);
        view2131296493 = null;
        view2131296489.setOnClickListener(null);
        view2131296489 = null;
        view2131296488.setOnClickListener(null);
        view2131296488 = null;
        view2131296487.setOnClickListener(null);
        view2131296487 = null;
        view2131296490.setOnClickListener(null);
        view2131296490 = null;

        // Base cleanup runs last, after this class's own fields are cleared.
        super.unbind();
    }
}
