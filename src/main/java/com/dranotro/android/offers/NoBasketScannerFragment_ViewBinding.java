/*
 * Binds the hint text view of NoBasketScannerFragment on top of the ScannerFragment bindings and
 * clears it before the parent unbinds.
 */
package com.dranotro.android.offers;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dranotro.android.R;
import com.dranotro.android.qnipser.ScannerFragment_ViewBinding;

public class NoBasketScannerFragment_ViewBinding extends ScannerFragment_ViewBinding {
    private NoBasketScannerFragment target;

    @UiThread
    public NoBasketScannerFragment_ViewBinding(NoBasketScannerFragment target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout has no scanner_hint or that view is not a TextView.
        target.mHint = Utils.findRequiredViewAsType(source, R.id.scanner_hint, "field 'mHint'", TextView.class);
    }

    @Override
    public void unbind() {
        NoBasketScannerFragment target = this.target;
        // One-shot: target is nulled first, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHint = null;

        super.unbind();
    }
}
