/*
 * Binds the store screen's views into StoreFragment's package-visible fields by id and connects
 * the pager to the fragment's handlers. The constructor throws through the Butterknife helpers
 * when a view is missing or of the wrong type. It installs one ViewPager.OnPageChangeListener that
 * forwards selection, scrolling and scroll-state changes to onTabSelected, onTabScrolled and
 * onTabScrollStateChanged. unbind undoes all of this once, and a second call throws.
 */
package com.dranotro.android.stores;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.ParallaxLayout;

public class StoreFragment_ViewBinding extends DrawerFragment_ViewBinding {
  private StoreFragment target;

  private View pagerView;
  private ViewPager.OnPageChangeListener pagerPageChangeListener;

  @UiThread
  public StoreFragment_ViewBinding(final StoreFragment target, View source) {
    // The superclass binds the fields inherited from DrawerFragment first.
    super(target, source);

    this.target = target;

    View view;
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mDummy = Utils.findRequiredView(source, R.id.store_picture_dummy, "field 'mDummy'");
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mParallaxLayout = Utils.findRequiredViewAsType(source, R.id.parallax_layout, "field 'mParallaxLayout'", ParallaxLayout.class);
    target.mBackdrop = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'mBackdrop'", ImageView.class);
    target.mPictureContainer = Utils.findRequiredView(source, R.id.store_picture_container, "field 'mPictureContainer'");
    target.mPicture = Utils.findRequiredViewAsType(source, R.id.store_picture, "field 'mPicture'", ImageView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", TabLayout.class);
    // One lookup of the pager serves both the field and the listener; the description names all
    // four uses for the error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.pager, "field 'mPager', method 'onTabScrolled', method 'onTabSelected', and method 'onTabScrollStateChanged'");
    target.mPager = Utils.castView(view, R.id.pager, "field 'mPager'", ViewPager.class);
    // The view is kept here because unbind clears target.mPager before removing the listener.
    pagerView = view;
    pagerPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        target.onTabSelected();
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        target.onTabScrolled(position, positionOffset);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        target.onTabScrollStateChanged(state);
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pagerPageChangeListener);
  }

  @Override
  public void unbind() {
    StoreFragment target = this.target;
    // The target reference is cleared before the fields, so any repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mDummy = null;
    target.mToolbarTitle = null;
    target.mParallaxLayout = null;
    target.mBackdrop = null;
    target.mPictureContainer = null;
    target.mPicture = null;
    target.mIndicator = null;
    target.mPager = null;

    ((ViewPager) pagerView).removeOnPageChangeListener(pagerPageChangeListener);
    pagerPageChangeListener = null;
    pagerView = null;

    // The superclass clears its own bindings last.
    super.unbind();
  }
}
