/*
 * Binds GlobalMenuFragment's view fields by id and routes clicks on the empty-state button to
 * onEmptyButtonClick. The constructor looks up each view and attaches the click listener; unbind
 * clears the fields and listener in reverse, then lets the superclass unbind.
 */
package com.dranotro.android.stores.menu;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class GlobalMenuFragment_ViewBinding extends DrawerFragment_ViewBinding {
    /**
     * Becomes null after unbind, which is how a second unbind is detected.
     */
    private GlobalMenuFragment target;

    private View emptyButtonView;

    @UiThread
    public GlobalMenuFragment_ViewBinding(final GlobalMenuFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each required lookup throws with the quoted field name when the layout lacks the id, so
        // a layout mismatch fails at bind time.
        target.mEmpty = Utils.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
        target.mEmptyIcon = Utils.findRequiredViewAsType(source, R.id.empty_icon, "field 'mEmptyIcon'", ImageView.class);
        target.mEmptyHeader = Utils.findRequiredViewAsType(source, R.id.empty_header, "field 'mEmptyHeader'", TextView.class);
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.empty_button, "field 'mEmptyButton' and method 'onEmptyButtonClick'");
        target.mEmptyButton = Utils.castView(view, R.id.empty_button, "field 'mEmptyButton'", Button.class);
        // Kept apart from the target's field so unbind can detach the listener after the fields
        // are nulled.
        emptyButtonView = view;
        // The debouncing listener drops further clicks that arrive in quick succession, so one tap
        // opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEmptyButtonClick();
            }
        });
        target.mMenu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'mMenu'", StoreMenuView.class);
    }

    @Override
    public void unbind() {
        GlobalMenuFragment target = this.target;
        // A second unbind is a usage error and fails loudly instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmpty = null;
        target.mEmptyIcon = null;
        target.mEmptyHeader = null;
        target.mEmptyText = null;
        target.mEmptyButton = null;
        target.mMenu = null;

        emptyButtonView.setOnClickListener(null);
        emptyButtonView = null;

        // The superclass unbinds last, after this class has cleared its own fields and listener.
        super.unbind();
    }
}
