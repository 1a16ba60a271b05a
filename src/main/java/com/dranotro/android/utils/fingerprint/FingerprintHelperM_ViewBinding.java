/*
 * Fills FingerprintHelperM's three color fields through ContextCompat.getColor, and its
 * not-recognized text from string resources. ButterKnife.bind(this, mStatus) in FingerprintHelperM
 * uses it. It holds no view references.
 */
package com.dranotro.android.utils.fingerprint;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.dranotro.android.R;

public final class FingerprintHelperM_ViewBinding implements Unbinder {
    @Deprecated
    @UiThread
    public FingerprintHelperM_ViewBinding(FingerprintHelperM target, View source) {
        // Only the View's Context is used; the work is passed to the Context constructor.
        this(target, source.getContext());
    }

    @UiThread
    public FingerprintHelperM_ViewBinding(FingerprintHelperM target, Context context) {
        Resources res = context.getResources();
        target.mColorNormal = ContextCompat.getColor(context, R.color.grey_middle);
        target.mColorSuccess = ContextCompat.getColor(context, R.color.grey_dark);
        target.mColorWarning = ContextCompat.getColor(context, R.color.textcolor_warning);

        target.mStringNotRecognized = res.getString(R.string.fingerprint_not_recognized);
    }

    /**
     * There is nothing to release, because only resource values were copied into the target.
     */
    @Override
    public void unbind() {
    }
}
