/*
 * Connects RecipeBookFragment to its layout. The constructor looks up each required view by id,
 * stores it in the fragment's fields, sends the pager's page-selected event to onTabSelected and
 * sends the reload button's click to onErrorReloadClick. unbind undoes all of this in one pass and
 * then hands over to DrawerFragment_ViewBinding. The listener and the two views are kept in fields
 * only so that unbind can detach them.
 */
package com.dranotro.android.recipebook;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class RecipeBookFragment_ViewBinding extends DrawerFragment_ViewBinding {

    private RecipeBookFragment target;
    private View pagerView;

    private ViewPager.OnPageChangeListener pageChangeListener;
    private View errorReloadView;

    @UiThread
    public RecipeBookFragment_ViewBinding(final RecipeBookFragment target, View source) {
        super(target, source);

        this.target = target;

        // If an id is missing from the layout, the lookup fails with an error that names the
        // quoted field or method.
        target.mChrome = Utils.findRequiredView(source, R.id.recipes_chrome, "field 'mChrome'");
        target.mLoading = Utils.findRequiredView(source, R.id.recipes_loading, "field 'mLoading'");
        target.mError = Utils.findRequiredView(source, R.id.recipes_error, "field 'mError'");
        target.mEmpty = Utils.findRequiredViewAsType(source, R.id.recipes_empty, "field 'mEmpty'", TextView.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", TabLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.pager, "field 'mPager' and method 'onTabSelected'");
        target.mPager = Utils.castView(view, R.id.pager, "field 'mPager'", ViewPager.class);
        pagerView = view;
        // Only onPageSelected is forwarded; the scroll callbacks are left empty.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                target.onTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        ((ViewPager) view).addOnPageChangeListener(pageChangeListener);

        view = Utils.findRequiredView(source, R.id.loading_error_reload, "method 'onErrorReloadClick'");
        errorReloadView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a
        // fast double tap starts one reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onErrorReloadClick();
            }
        });
    }

    @Override
    public void unbind() {
        // target is set to null at the end of this method, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mChrome = null;
        target.mLoading = null;
        target.mError = null;
        target.mEmpty = null;
        target.mIndicator = null;
        target.mPager = null;
        ((ViewPager) pagerView).removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;
        pagerView = null;
        errorReloadView.setOnClickListener(null);
        errorReloadView = null;

        target = null;

        super.unbind();
    }
}
