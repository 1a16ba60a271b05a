/*
 * Assigns RecipeFragment's tab indicator and pager from the given root view, after the parent
 * class has bound its own views, and clears those two fields again on unbind.
 */
package com.dranotro.android.recipebook;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class RecipeFragment_ViewBinding extends DrawerFragment_ViewBinding
{
    private RecipeFragment target;


    @UiThread
    public RecipeFragment_ViewBinding(RecipeFragment target, View source)
    {
        super(target, source);
        this.target = target;

        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", TabLayout.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    }


    @Override
    public void unbind()
    {
        RecipeFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws. This class's fields are
        // cleared before the parent releases its bindings.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.mIndicator = null;
        target.mPager = null;
        super.unbind();
    }
}
