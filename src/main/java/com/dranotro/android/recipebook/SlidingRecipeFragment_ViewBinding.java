package com.dranotro.android.recipebook;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.ParallaxLayout;

/**
 * Binds the collapsing header of SlidingRecipeFragment: the cover pager with its arrows, the
 * toolbar title and the tab-pager callbacks. super binds the RecipeFragment fields first.
 */
public class SlidingRecipeFragment_ViewBinding extends RecipeFragment_ViewBinding {
  private SlidingRecipeFragment target;

  private View viewBackdrop;
  private ViewPager.OnPageChangeListener viewBackdropOnPageChangeListener;
  private View viewArrowLeft;
  private View viewArrowRight;
  private View viewPager;
  private ViewPager.OnPageChangeListener viewPagerOnPageChangeListener;

  @UiThread
  public SlidingRecipeFragment_ViewBinding(final SlidingRecipeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mParallaxLayout = Utils.findRequiredViewAsType(source, R.id.parallax_layout, "field 'mParallaxLayout'", ParallaxLayout.class);
    // The backdrop is both the mCovers field and the source of onCoverSelected.
    view = Utils.findRequiredView(source, R.id.backdrop, "field 'mCovers' and method 'onCoverSelected'");
    target.mCovers = Utils.castView(view, R.id.backdrop, "field 'mCovers'", ViewPager.class);
    viewBackdrop = view;
    // Only page selection is forwarded. The other callbacks are left empty.
    viewBackdropOnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
      }

      @Override
      public void onPageSelected(int p0) {
        target.onCoverSelected(p0);
      }

      @Override
      public void onPageScrollStateChanged(int p0) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewBackdropOnPageChangeListener);
    view = Utils.findRequiredView(source, R.id.arrow_left, "field 'mArrowLeft' and method 'onArrowLeftClick'");
    target.mArrowLeft = view;
    viewArrowLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArrowLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow_right, "field 'mArrowRight' and method 'onArrowRightClick'");
    target.mArrowRight = view;
    viewArrowRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArrowRightClick();
      }
    });
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    // The tab pager is RecipeFragment's mPager; the view is kept only so unbind can remove this
    // listener. Both tab callbacks share one listener.
    view = Utils.findRequiredView(source, R.id.pager, "method 'onTabScrolled' and method 'onTabScrollStateChanged'");
    viewPager = view;
    viewPagerOnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
        // The pixel offset is dropped; the target uses only the position and the fraction.
        target.onTabScrolled(p0, p1);
      }

      @Override
      public void onPageSelected(int p0) {
      }

      @Override
      public void onPageScrollStateChanged(int p0) {
        target.onTabScrollStateChanged(p0);
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewPagerOnPageChangeListener);
  }

  @Override
  public void unbind() {
    SlidingRecipeFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParallaxLayout = null;
    target.mCovers = null;
    target.mArrowLeft = null;
    target.mArrowRight = null;
    target.mToolbarTitle = null;
    target.mContainer = null;

    // The listeners are detached from the views saved at bind time, so those views stop calling
    // into a target whose fields are null.
    ((ViewPager) viewBackdrop).removeOnPageChangeListener(viewBackdropOnPageChangeListener);
    viewBackdropOnPageChangeListener = null;
    viewBackdrop = null;
    viewArrowLeft.setOnClickListener(null);
    viewArrowLeft = null;
    viewArrowRight.setOnClickListener(null);
    viewArrowRight = null;
    ((ViewPager) viewPager).removeOnPageChangeListener(viewPagerOnPageChangeListener);
    viewPagerOnPageChangeListener = null;
    viewPager = null;

    // The parent binding is released last.
    super.unbind();
  }
}
