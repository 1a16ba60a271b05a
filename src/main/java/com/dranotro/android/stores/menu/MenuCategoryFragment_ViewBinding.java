/*
 * Binds the category fragment's empty-state view, empty-state text and recycler into its fields,
 * on top of the drawer fragment's bindings, and attaches no listeners. unbind clears these three
 * fields and then defers to the superclass. A second call throws.
 */
package com.dranotro.android.stores.menu;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class MenuCategoryFragment_ViewBinding extends DrawerFragment_ViewBinding {

    private MenuCategoryFragment target;

    @UiThread
    public MenuCategoryFragment_ViewBinding( MenuCategoryFragment target, View source ) {
        // The superclass binds the drawer fragment's own views first, from the same source.
        super( target, source );
        this.target = target;

        View view;
        view = Utils.findRequiredView( source, android.R.id.empty, "field 'mEmpty'" );
        // mEmpty is a plain View, so no cast is needed.
        target.mEmpty = view;
        view = Utils.findRequiredView( source, R.id.empty_text, "field 'mEmptyText'" );
        target.mEmptyText = Utils.castView( view, R.id.empty_text, "field 'mEmptyText'", TextView.class );
        view = Utils.findRequiredView( source, R.id.recycler, "field 'mRecycler'" );
        target.mRecycler = Utils.castView( view, R.id.recycler, "field 'mRecycler'", RecyclerView.class );
    }

    @Override
    public void unbind() {
        MenuCategoryFragment target = this.target;
        if ( target == null ) {
            // A null target means unbind already ran.
            throw new IllegalStateException( "Bindings already cleared." );
        }
        this.target = null;

        target.mEmpty = null;
        target.mEmptyText = null;
        target.mRecycler = null;

        // The superclass releases its bindings after this class's fields are cleared.
        super.unbind();
    }

}
