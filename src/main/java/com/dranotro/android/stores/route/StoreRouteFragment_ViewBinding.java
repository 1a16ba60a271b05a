package com.dranotro.android.stores.route;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

/**
 * Binds the map, the mode spinner, the origin and destination fields and the fab of
 * StoreRouteFragment, and reads the route color, width and map pin bitmaps. unbind releases them
 * again and may run only once.
 */
public class StoreRouteFragment_ViewBinding extends DrawerFragment_ViewBinding {
  private StoreRouteFragment target;

  private View viewToolbarSpinner;
  private View viewRouteOrigin;
  private View viewRouteDestination;
  private View viewFab;

  @UiThread
  public StoreRouteFragment_ViewBinding(final StoreRouteFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.route_map, "field 'mMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_spinner, "field 'mSpinner' and method 'onToolbarSpinnerItemSelected'");
    target.mSpinner = Utils.castView(view, R.id.toolbar_spinner, "field 'mSpinner'", Spinner.class);
    viewToolbarSpinner = view;
    // Only a selection is forwarded, as its position; clearing the selection is ignored.
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onToolbarSpinnerItemSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.mOriginLabel = Utils.findRequiredView(source, R.id.route_origin_label, "field 'mOriginLabel'");
    // Both text fields share one editor-action handler, which gets the field the action came from
    // and decides whether the action is consumed.
    view = Utils.findRequiredView(source, R.id.route_origin, "field 'mOrigin' and method 'onRouteEditorAction'");
    target.mOrigin = Utils.castView(view, R.id.route_origin, "field 'mOrigin'", EditText.class);
    viewRouteOrigin = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onRouteEditorAction(p0);
      }
    });
    target.mDestinationRow = Utils.findRequiredView(source, R.id.route_destination_row, "field 'mDestinationRow'");
    view = Utils.findRequiredView(source, R.id.route_destination, "field 'mDestination' and method 'onRouteEditorAction'");
    target.mDestination = Utils.castView(view, R.id.route_destination, "field 'mDestination'", EditText.class);
    viewRouteDestination = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onRouteEditorAction(p0);
      }
    });
    // The fab has no field; the view is kept only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.fab, "method 'onFabClick'");
    viewFab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClick();
      }
    });

    // Resources are resolved once, at bind time, from the source view's context; the three pin
    // bitmaps are decoded eagerly here.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mMapPinBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_map_pin);
    target.mMapPinFavoriteBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_map_pin_favorite);
    target.mMapPinLockedBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_map_pin_locked);
    target.mRouteColor = ContextCompat.getColor(context, R.color.route);
    // Converted to whole pixels.
    target.mRouteWidth = res.getDimensionPixelSize(R.dimen.route_width);
  }

  @Override
  public void unbind() {
    StoreRouteFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mSpinner = null;
    target.mOriginLabel = null;
    target.mOrigin = null;
    target.mDestinationRow = null;
    target.mDestination = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the released fragment.
    ((AdapterView<?>) viewToolbarSpinner).setOnItemSelectedListener(null);
    viewToolbarSpinner = null;
    ((TextView) viewRouteOrigin).setOnEditorActionListener(null);
    viewRouteOrigin = null;
    ((TextView) viewRouteDestination).setOnEditorActionListener(null);
    viewRouteDestination = null;
    viewFab.setOnClickListener(null);
    viewFab = null;

    // The drawer binding is released last.
    super.unbind();
  }
}
