/*
 * Wires LegalFragment's three rows to their click handlers: each row is found by id in source,
 * given a DebouncingOnClickListener that forwards to the fragment, and kept in a private field.
 * None of these rows has a fragment field, so those private fields are the only references unbind
 * needs to remove the listeners.
 */
package com.dranotro.android.informations;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class LegalFragment_ViewBinding extends DrawerFragment_ViewBinding {
    /**
     * Null once unbound; checked so that unbind runs only once.
     */
    private LegalFragment target;

    private View view2131296515;
    private View view2131296516;
    private View view2131296514;

    @UiThread
    public LegalFragment_ViewBinding(final LegalFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws with the method-naming description if the layout lacks the id.
        view = Utils.findRequiredView(source, R.id.legal_privacy, "method 'onPrivacyClick'");
        view2131296515 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrivacyClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.legal_terms_of_use, "method 'onTermsOfUseClick'");
        view2131296516 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTermsOfUseClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.legal_licences, "method 'onLicencesClick'");
        view2131296514 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLicencesClick();
            }
        });
    }

    @Override
    public void unbind() {
        LegalFragment target = this.target;
        // Nulling target before the cleanup makes a repeated call fail here instead of
        // dereferencing view fields already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        view2131296515.setOnClickListener(null);
        view2131296515 = null;
        view2131296516.setOnClickListener(null);
        view2131296516 = null;
        view2131296514.setOnClickListener(null);
        view2131296514 = null;

        // The base binding is released after this class's listeners.
        super.unbind();
    }
}
