/*
 * Binds the tab indicator and pager views from the inflated layout into MenuProductFragment and
 * clears them again on unbind. This sits on top of the superclass binding, which is constructed
 * first and unbound last.
 */
package com.dranotro.android.stores.menu;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class MenuProductFragment_ViewBinding extends DrawerFragment_ViewBinding {

    private MenuProductFragment target;

    @UiThread
    public MenuProductFragment_ViewBinding(MenuProductFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails when an id is missing or has another view type, so the
        // layout must contain both views.
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", TabLayout.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    }

    @Override public void unbind() {
        MenuProductFragment target = this.target;
        // A second unbind throws, because the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIndicator = null;
        target.mPager = null;

        super.unbind();
    }
}
