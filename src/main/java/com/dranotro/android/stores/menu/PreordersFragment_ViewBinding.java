/*
 * Connects a PreordersFragment to the views of its inflated layout. The constructor first lets the
 * parent binding fill its own fields, then looks up each of the five views by id and stores it in
 * the fragment. unbind reverses this, clearing these fields before the parent clears its own, and
 * may run only once per binding.
 */
package com.dranotro.android.stores.menu;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class PreordersFragment_ViewBinding extends DrawerFragment_ViewBinding
{
    private PreordersFragment target;

    @UiThread
    public PreordersFragment_ViewBinding(PreordersFragment target, View source)
    {
        super(target, source);

        this.target = target;

        // A required lookup throws, naming the quoted field, if the layout lacks the id or the
        // view has another class, so a broken layout fails here and not at first use.
        target.mEmpty = Utils.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
        target.mEmptyIcon = Utils.findRequiredViewAsType(source, R.id.empty_icon, "field 'mEmptyIcon'", ImageView.class);
        target.mEmptyHeader = Utils.findRequiredViewAsType(source, R.id.empty_header, "field 'mEmptyHeader'", TextView.class);
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        PreordersFragment target = this.target;
        // target is nulled on the first unbind, so a second call ends here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmpty = null;
        target.mEmptyIcon = null;
        target.mEmptyHeader = null;
        target.mEmptyText = null;
        target.mRecycler = null;

        // The parent binding clears its own fields last, after this class has released its views.
        super.unbind();
    }
}
