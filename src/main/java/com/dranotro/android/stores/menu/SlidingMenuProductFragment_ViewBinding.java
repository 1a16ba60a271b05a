/*
 * Binds SlidingMenuProductFragment's header views and routes view events to its handlers: cover
 * page selection to onCoverSelected, arrow clicks to the arrow handlers, and the tab pager's
 * scroll progress and state to onTabScrolled and onTabScrollStateChanged. Each view that receives
 * a listener is also kept in a bound-view field, so unbind can detach those listeners after the
 * fragment's fields are cleared and before the parent's unbind runs.
 */
package com.dranotro.android.stores.menu;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.ParallaxLayout;

public class SlidingMenuProductFragment_ViewBinding extends MenuProductFragment_ViewBinding
{
    private SlidingMenuProductFragment target;

    /**
     * Views holding this binding's listeners, kept apart from the fragment fields so the listeners
     * can still be removed once those fields are nulled.
     */
    private View coversBoundView;
    private ViewPager.OnPageChangeListener coversPageListener;
    private View arrowLeftBoundView;
    private View arrowRightBoundView;
    private View pagerBoundView;
    private ViewPager.OnPageChangeListener pagerPageListener;

    @UiThread
    public SlidingMenuProductFragment_ViewBinding(final SlidingMenuProductFragment target, View source)
    {
        super(target, source);

        this.target = target;

        target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mParallaxLayout = Utils.findRequiredViewAsType(source, R.id.parallax_layout, "field 'mParallaxLayout'", ParallaxLayout.class);
        View view;
        // One lookup serves as both the field and the listener target; castView throws if the
        // backdrop view is not a ViewPager.
        view = Utils.findRequiredView(source, R.id.backdrop, "field 'mCovers' and method 'onCoverSelected'");
        target.mCovers = Utils.castView(view, R.id.backdrop, "field 'mCovers'", ViewPager.class);
        coversBoundView = view;
        // Only onPageSelected is forwarded; the scroll callbacks of the cover pager do nothing.
        coversPageListener = new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                target.onCoverSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        };
        ((ViewPager)view).addOnPageChangeListener(coversPageListener);
        view = Utils.findRequiredView(source, R.id.arrow_left, "field 'mArrowLeft' and method 'onArrowLeftClick'");
        target.mArrowLeft = view;
        arrowLeftBoundView = view;
        // DebouncingOnClickListener debounces rapid repeat taps before calling the fragment's
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onArrowLeftClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.arrow_right, "field 'mArrowRight' and method 'onArrowRightClick'");
        target.mArrowRight = view;
        arrowRightBoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onArrowRightClick();
            }
        });
        // The tab pager is bound only for its events; no fragment field is set here.
        view = pagerBoundView = Utils.findRequiredView(source, R.id.pager, "method 'onTabScrolled' and method 'onTabScrollStateChanged'");
        // Only the fractional positionOffset is forwarded from scroll events; the pixel offset is
        // dropped.
        pagerPageListener = new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                target.onTabScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position)
            {
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                target.onTabScrollStateChanged(state);
            }
        };
        ((ViewPager)view).addOnPageChangeListener(pagerPageListener);
    }

    @Override
    public void unbind()
    {
        SlidingMenuProductFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are cleared first; the listener removals below use the saved bound views, not
        // these fields.
        target.mContainer = null;
        target.mToolbarTitle = null;
        target.mParallaxLayout = null;
        target.mCovers = null;
        target.mArrowLeft = null;
        target.mArrowRight = null;

        ((ViewPager)coversBoundView).removeOnPageChangeListener(coversPageListener);
        coversPageListener = null;
        coversBoundView = null;
        arrowLeftBoundView.setOnClickListener(null);
        arrowLeftBoundView = null;
        arrowRightBoundView.setOnClickListener(null);
        arrowRightBoundView = null;
        ((ViewPager)pagerBoundView).removeOnPageChangeListener(pagerPageListener);
        pagerPageListener = null;
        pagerBoundView = null;
        // The parent binding is unbound last, after this class has detached its listeners.
        super.unbind();
    }
}
