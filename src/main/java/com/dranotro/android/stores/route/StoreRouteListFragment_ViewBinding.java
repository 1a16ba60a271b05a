/*
 * Fills the fragment's list and empty-state view fields from the inflated root view, after the
 * parent binding has filled the drawer fields, and clears them again on unbind. Each lookup
 * throws, naming the quoted field, if the id is missing from the layout; the typed lookups also
 * throw if the view has another type. A layout change therefore fails at bind time, not later.
 */
package com.dranotro.android.stores.route;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

/**
 * Binds the recycler and the empty-state views of StoreRouteListFragment. Unbind nulls them, then
 * runs the parent unbind.
 */
public class StoreRouteListFragment_ViewBinding extends DrawerFragment_ViewBinding {
    private StoreRouteListFragment target;

    @UiThread
    public StoreRouteListFragment_ViewBinding(StoreRouteListFragment target, View source) {
        // The parent binding runs first, so its fields are set before these.
        super(target, source);

        this.target = target;

        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
        // mEmpty is looked up untyped, by the platform's empty id, so any view class fits there.
        target.mEmpty = Utils.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
        target.mEmptyIcon = Utils.findRequiredViewAsType(source, R.id.empty_icon, "field 'mEmptyIcon'", ImageView.class);
        target.mEmptyHeader = Utils.findRequiredViewAsType(source, R.id.empty_header, "field 'mEmptyHeader'", TextView.class);
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    }

    @Override
    public void unbind() {
        StoreRouteListFragment target = this.target;
        // Clearing target first makes unbind single-use; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycler = null;
        target.mEmpty = null;
        target.mEmptyIcon = null;
        target.mEmptyHeader = null;
        target.mEmptyText = null;

        // Parent fields are cleared last, the reverse of the constructor's order.
        super.unbind();
    }
}
