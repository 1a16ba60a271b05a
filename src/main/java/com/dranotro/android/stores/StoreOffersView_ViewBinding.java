/*
 * Wires StoreOffersView to its offers_tab children and sends empty-button taps to
 * onEmptyButtonClick. The constructor looks up each required view, throwing if one is missing or
 * has the wrong type. unbind nulls the six fields and detaches the click listener. It keeps the
 * button in its own field for that last step.
 */
package com.dranotro.android.stores;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class StoreOffersView_ViewBinding implements Unbinder {

  private StoreOffersView target;

  private View emptyButtonView;

  @UiThread
  public StoreOffersView_ViewBinding(StoreOffersView target) {
    // The view supplies its own child views, so it acts as both target and source.
    this(target, target);
  }

  @UiThread
  public StoreOffersView_ViewBinding(final StoreOffersView target, View source) {
    this.target = target;

    View view;
    // Each lookup names the field in its message, so a missing view reports which field failed.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mEmpty = Utils.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmptyIcon = Utils.findRequiredViewAsType(source, R.id.empty_icon, "field 'mEmptyIcon'", ImageView.class);
    target.mEmptyHeader = Utils.findRequiredViewAsType(source, R.id.empty_header, "field 'mEmptyHeader'", TextView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    // Kept in emptyButtonView too, so unbind can still detach the listener after the field is
    // cleared.
    view = Utils.findRequiredView(source, R.id.empty_button, "field 'mEmptyButton' and method 'onEmptyButtonClick'");
    target.mEmptyButton = Utils.castView(view, R.id.empty_button, "field 'mEmptyButton'", Button.class);
    emptyButtonView = view;
    // The ButterKnife debouncing listener drops rapid repeat taps, so one tap starts only one
    // master sync through onEmptyButtonClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmptyButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreOffersView target = this.target;
    // Unbinding is allowed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above instead of running
    // twice.
    this.target = null;

    target.mRecycler = null;
    target.mEmpty = null;
    target.mEmptyIcon = null;
    target.mEmptyHeader = null;
    target.mEmptyText = null;
    target.mEmptyButton = null;

    // Without this, the button would keep a listener that calls onEmptyButtonClick on the unbound
    // view.
    emptyButtonView.setOnClickListener(null);
    emptyButtonView = null;
  }
}
