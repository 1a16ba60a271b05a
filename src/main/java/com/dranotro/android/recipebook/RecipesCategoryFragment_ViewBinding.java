/*
 * Binds the fragment's empty-text view and recycler to its fields and clears them again on unbind.
 * The parent binding runs first in the constructor and last in unbind, so the drawer's own fields
 * share the same lifetime.
 */
package com.dranotro.android.recipebook;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class RecipesCategoryFragment_ViewBinding extends DrawerFragment_ViewBinding {
    private RecipesCategoryFragment target;

    @UiThread
    public RecipesCategoryFragment_ViewBinding(RecipesCategoryFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mEmpty'", TextView.class);
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RecipesCategoryFragment target = this.target;
        // A second unbind fails fast, because the first call drops the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmpty = null;
        target.mRecycler = null;

        super.unbind();
    }
}
