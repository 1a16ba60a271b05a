/*
 * Binds the views and resources that StoresFragment uses. The constructor looks up each required
 * view by id and assigns it to the fragment's fields. It wires click listeners for the empty-state
 * button and the floating button, and loads map pin bitmaps, a tint color, a height and a close
 * icon from resources. unbind reverses this by nulling the view fields and detaching both
 * listeners, and it may run only once per binding.
 */
package com.dranotro.android.stores;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class StoresFragment_ViewBinding extends DrawerFragment_ViewBinding {
  /**
   * Held only until unbind; null marks a binding that has already been cleared.
   */
  private StoresFragment target;

  /**
   * Kept so unbind can detach the click listener again.
   */
  private View viewEmptyButton;

  private View viewFabQnipser;

  @UiThread
  public StoresFragment_ViewBinding(final StoresFragment target, View source) {
    // The superclass binds the DrawerFragment fields first.
    super(target, source);

    this.target = target;

    View view;
    // Butter Knife's findRequiredView fails with an exception that quotes the description if the
    // layout lacks this id.
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mMapShadow = Utils.findRequiredView(source, R.id.map_shadow, "field 'mMapShadow'");
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mEmpty = Utils.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmptyIcon = Utils.findRequiredViewAsType(source, R.id.empty_icon, "field 'mEmptyIcon'", ImageView.class);
    target.mEmptyHeader = Utils.findRequiredViewAsType(source, R.id.empty_header, "field 'mEmptyHeader'", TextView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    // One lookup serves both the field and the click method; castView then checks the type before
    // assigning it as a Button.
    view = Utils.findRequiredView(source, R.id.empty_button, "field 'mEmptyButton' and method 'onEmptyButtonClick'");
    target.mEmptyButton = Utils.castView(view, R.id.empty_button, "field 'mEmptyButton'", Button.class);
    viewEmptyButton = view;
    // The debouncing listener ignores rapid repeated clicks before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmptyButtonClick();
      }
    });
    target.mEmptyBackground = Utils.findRequiredView(source, R.id.empty_background, "field 'mEmptyBackground'");
    view = Utils.findRequiredView(source, R.id.fab_qnipser, "field 'mFabQnipser' and method 'onFabQnipserClick'");
    // Assigned as a plain View, with no cast.
    target.mFabQnipser = view;
    viewFabQnipser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFabQnipserClick();
      }
    });
    // Resources are read once, at bind time, from the bound view's context; the bitmaps are
    // decoded eagerly here.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mMapPinBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_map_pin);
    target.mMapPinFavoriteBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_map_pin_favorite);
    target.mMapPinLockedBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_map_pin_locked);
    target.mTintColor = ContextCompat.getColor(context, R.color.toolbar_tint);
    target.mMapsHeight = res.getDimensionPixelSize(R.dimen.maps_height);
    target.mIconClose = ContextCompat.getDrawable(context, R.drawable.ic_actionbar_close);
  }

  @Override
  public void unbind() {
    StoresFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mMapShadow = null;
    target.mMapView = null;
    target.mRecycler = null;
    target.mEmpty = null;
    target.mEmptyIcon = null;
    target.mEmptyHeader = null;
    target.mEmptyText = null;
    target.mEmptyButton = null;
    target.mEmptyBackground = null;
    target.mFabQnipser = null;

    // Detaching the listeners drops the views' references to the fragment.
    viewEmptyButton.setOnClickListener(null);
    viewEmptyButton = null;
    viewFabQnipser.setOnClickListener(null);
    viewFabQnipser = null;

    super.unbind();
  }
}
