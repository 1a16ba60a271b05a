/*
 * Shows the legal menu: privacy and terms of use each open BrowserFragment with a title and
 * address taken from string resources, while licences opens LicencesFragment with no arguments.
 * Every screen is opened through Utils.openFragment on the host activity.
 */
package com.dranotro.android.informations;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.utils.BrowserFragment;
import com.dranotro.android.utils.Utils;

public class LegalFragment extends DrawerFragment {
    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.legal, container, false);
    }

    @OnClick(R.id.legal_privacy)
    void onPrivacyClick() {
        // Sized for exactly the two entries put below; the TITLE and URL key strings are how the
        // opened fragment finds these values, so renaming one here breaks the lookup on the other
        // side.
        final Bundle args = new Bundle(2);
        args.putString("com.dranotro.android.TITLE", getString(R.string.privacy));
        args.putString("com.dranotro.android.URL", getString(R.string.privacy_url));
        Utils.openFragment(requireActivity(), BrowserFragment.class.getName(), args, true);
    }

    @OnClick(R.id.legal_terms_of_use)
    void onTermsOfUseClick() {
        // Same argument shape as onPrivacyClick, filled from the terms-of-use resources.
        final Bundle args = new Bundle(2);
        args.putString("com.dranotro.android.TITLE", getString(R.string.terms_of_use));
        args.putString("com.dranotro.android.URL", getString(R.string.terms_of_use_url));
        Utils.openFragment(requireActivity(), BrowserFragment.class.getName(), args, true);
    }

    @OnClick(R.id.legal_licences)
    void onLicencesClick() {
        Utils.openFragment(requireActivity(), LicencesFragment.class.getName(), null, true);
    }
}
