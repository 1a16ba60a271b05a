/*
 * Binds StoreInfosView's list and releases it again on unbind.
 */
package com.dranotro.android.stores;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds mList to android.R.id.list. Binding throws if the infos layout lacks that view.
 */
public class StoreInfosView_ViewBinding implements Unbinder {
    private StoreInfosView target;

    @UiThread
    public StoreInfosView_ViewBinding(StoreInfosView target) {
        // The view is both target and source, because it holds its own children.
        this(target, target);
    }

    @UiThread
    public StoreInfosView_ViewBinding(StoreInfosView target, View source) {
        this.target = target;

        // Throws if android.R.id.list is missing or is not a ListView.
        target.mList = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mList'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreInfosView target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field, so a repeated unbind hits the check above.
        this.target = null;

        target.mList = null;
    }
}
