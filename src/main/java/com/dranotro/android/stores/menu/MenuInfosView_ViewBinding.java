/*
 * Binds MenuInfosView's list field to the view with id android.R.id.list and clears it again in
 * unbind, which may run only once before it throws.
 */
package com.dranotro.android.stores.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MenuInfosView_ViewBinding implements Unbinder {
    private MenuInfosView target;

    @UiThread
    public MenuInfosView_ViewBinding(MenuInfosView target) {
        this(target, target);
    }

    @UiThread
    public MenuInfosView_ViewBinding(MenuInfosView target, View source) {
        this.target = target;

        // Throws if source has no ListView under that id.
        target.mList = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mList'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MenuInfosView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
    }
}
