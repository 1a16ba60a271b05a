/*
 * Resolves the accent colour for ImprintFragment through ContextCompat and stores it in
 * mColorAccent; only an int is bound, so this class declares no unbind of its own.
 */
package com.dranotro.android.informations;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.utils.WebViewFragment_ViewBinding;

public class ImprintFragment_ViewBinding extends WebViewFragment_ViewBinding {
    @UiThread
    public ImprintFragment_ViewBinding(final ImprintFragment target, View source) {
        super(target, source);

        Context context = source.getContext();

        target.mColorAccent = ContextCompat.getColor(context, R.color.accent);
    }
}
