/*
 * Connects a HomescreenWidgetView to the children of its inflated layout. It assigns the pager,
 * indicator, empty view and optional arrows to the view's fields, and forwards page selection to
 * onItemSelected and arrow clicks to the arrow handlers. It keeps the views it attached listeners
 * to, so unbind can detach them and null the fields; unbind may run only once.
 */
package com.dranotro.android.utils.widgets.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class HomescreenWidgetView_ViewBinding implements Unbinder {
  private HomescreenWidgetView target;

  /**
   * Kept so unbind can remove exactly the listener that was added.
   */
  private View boundPagerView;
  private ViewPager.OnPageChangeListener pagerChangeListener;

  private View boundArrowLeft;

  private View boundArrowRight;

  @UiThread
  public HomescreenWidgetView_ViewBinding(HomescreenWidgetView target) {
    this(target, target);
  }

  @UiThread
  public HomescreenWidgetView_ViewBinding(final HomescreenWidgetView target, View source) {
    this.target = target;

    View view;
    // The pager is required: a missing id fails binding with an exception naming the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.pager, "field 'mPager' and method 'onItemSelected'");
    target.mPager = Utils.castView(view, R.id.pager, "field 'mPager'", ViewPager.class);
    boundPagerView = view;
    // Only page selection is forwarded. Scrolling and scroll-state changes are ignored here
    // because the indicator registers its own listener on the pager.
    pagerChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int arg0) {
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
      }

      @Override
      public void onPageSelected(int arg0) {
        target.onItemSelected(arg0);
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pagerChangeListener);
    // The arrows are optional: a missing id leaves the field null and registers no click handler.
    view = source.findViewById(R.id.arrow_left);
    target.mArrowLeft = view;
    if (view != null) {
      boundArrowLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onArrowLeftClick();
        }
      });
    }
    view = source.findViewById(R.id.arrow_right);
    target.mArrowRight = view;
    if (view != null) {
      boundArrowRight = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onArrowRightClick();
        }
      });
    }
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
    target.mEmpty = Utils.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomescreenWidgetView target = this.target;
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mArrowLeft = null;
    target.mArrowRight = null;
    target.mIndicator = null;
    target.mEmpty = null;

    ((ViewPager) boundPagerView).removeOnPageChangeListener(pagerChangeListener);
    pagerChangeListener = null;
    boundPagerView = null;
    if (boundArrowLeft != null) {
      boundArrowLeft.setOnClickListener(null);
      this.boundArrowLeft = null;
    }
    if (boundArrowRight != null) {
      boundArrowRight.setOnClickListener(null);
      this.boundArrowRight = null;
    }
  }
}
