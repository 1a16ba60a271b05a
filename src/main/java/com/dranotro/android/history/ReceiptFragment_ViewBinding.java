/*
 * Connects ReceiptFragment to its layout: it finds the indicator and the pager, and forwards pager
 * page selection to onTabSelected. The listener is kept in a field so that unbind can remove it
 * from the same pager. unbind also clears the bound fields, then passes on to the parent binding.
 */
package com.dranotro.android.history;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class ReceiptFragment_ViewBinding extends DrawerFragment_ViewBinding {
  private ReceiptFragment target;

  private View pagerView;
  private ViewPager.OnPageChangeListener pagerViewOnPageChangeListener;

  @UiThread
  public ReceiptFragment_ViewBinding(final ReceiptFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", TabLayout.class);
    // The description string names both the field and the method, so a missing pager view produces
    // an error that mentions both.
    view = Utils.findRequiredView(source, R.id.pager, "field 'mPager' and method 'onTabSelected'");
    target.mPager = Utils.castView(view, R.id.pager, "field 'mPager'", ViewPager.class);
    pagerView = view;
    // Only onPageSelected passes its call on; the scroll callbacks do nothing.
    pagerViewOnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int p0) {
        target.onTabSelected(p0);
      }

      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
      }

      @Override
      public void onPageScrollStateChanged(int p0) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pagerViewOnPageChangeListener);
  }

  @Override
  public void unbind() {
    ReceiptFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of removing the
    // listener twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicator = null;
    target.mPager = null;

    ((ViewPager) pagerView).removeOnPageChangeListener(pagerViewOnPageChangeListener);
    pagerViewOnPageChangeListener = null;
    pagerView = null;

    super.unbind();
  }
}
