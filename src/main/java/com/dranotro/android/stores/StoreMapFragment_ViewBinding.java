/*
 * Connects StoreMapFragment's map field to the inflated layout on binding and clears it on unbind,
 * with the parent drawer binding done first on bind and last on unbind.
 */
package com.dranotro.android.stores;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

/**
 * Binds the map of StoreMapFragment. Unbind nulls it, then runs the parent unbind.
 */
public class StoreMapFragment_ViewBinding extends DrawerFragment_ViewBinding {
  private StoreMapFragment target;

  @UiThread
  public StoreMapFragment_ViewBinding(StoreMapFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if R.id.map is missing or not a MapView.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
  }

  @Override
  public void unbind() {
    StoreMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw above.
    this.target = null;

    target.mMapView = null;

    super.unbind();
  }
}
