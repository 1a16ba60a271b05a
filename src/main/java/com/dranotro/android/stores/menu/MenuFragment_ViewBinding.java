/*
 * Binds MenuFragment's empty view and StoreMenuView fields by id, after the base class binding,
 * and unbind clears them again. findRequiredView fails when an id is missing from the layout. A
 * second unbind throws, because the target reference is cleared on the first.
 */
package com.dranotro.android.stores.menu;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class MenuFragment_ViewBinding extends DrawerFragment_ViewBinding
{
    private MenuFragment target;

    @UiThread
    public MenuFragment_ViewBinding(MenuFragment target, View source)
    {
        super(target, source);

        this.target = target;

        target.mEmpty = Utils.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
        target.mMenu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'mMenu'", StoreMenuView.class);
    }

    @Override
    public void unbind()
    {
        MenuFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmpty = null;
        target.mMenu = null;

        super.unbind();
    }
}
