/*
 * Binds the four header views of SlidingMenuCategoryFragment after the parent binding has bound
 * the fields shared with the plain category page, and clears them in unbind before handing over to
 * the parent.
 */
package com.dranotro.android.stores.menu;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.ParallaxLayout;

public class SlidingMenuCategoryFragment_ViewBinding extends MenuCategoryFragment_ViewBinding
{
    private SlidingMenuCategoryFragment target;

    @UiThread
    public SlidingMenuCategoryFragment_ViewBinding(SlidingMenuCategoryFragment target, View source)
    {
        super(target, source);

        this.target = target;

        // Each lookup throws, naming the field, if the layout lacks the id or the view is of a
        // different class.
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mParallaxLayout = Utils.findRequiredViewAsType(source, R.id.parallax_layout, "field 'mParallaxLayout'", ParallaxLayout.class);
        target.mBackdrop = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'mBackdrop'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    }

    @Override
    public void unbind()
    {
        SlidingMenuCategoryFragment target = this.target;
        // target is nulled before the fields are cleared, so unbinding twice throws instead of
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbarTitle = null;
        target.mParallaxLayout = null;
        target.mBackdrop = null;
        target.mTitle = null;

        super.unbind();
    }
}
