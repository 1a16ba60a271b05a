/*
 * Binds an OffersTabView's child views from a layout into its fields and routes clicks on the
 * empty-state button to the view's onEmptyButtonClick. unbind clears all of it again. Construction
 * must come first, and unbind can run only once.
 */
package com.dranotro.android.offers;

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

public class OffersTabView_ViewBinding implements Unbinder {

  private OffersTabView target;

  private View emptyButtonView;

  @UiThread
  public OffersTabView_ViewBinding(OffersTabView target) {
    // With a single argument, the target view is also the root that is searched for its child
    // views.
    this(target, target);
  }

  @UiThread
  public OffersTabView_ViewBinding(final OffersTabView target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description if source lacks the id, so the
    // layout must contain all six ids.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mEmpty = Utils.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmptyIcon = Utils.findRequiredViewAsType(source, R.id.empty_icon, "field 'mEmptyIcon'", ImageView.class);
    target.mEmptyHeader = Utils.findRequiredViewAsType(source, R.id.empty_header, "field 'mEmptyHeader'", TextView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    // The button is looked up once, then cast for the field and kept here so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.empty_button, "field 'mEmptyButton' and method 'onEmptyButtonClick'");
    target.mEmptyButton = Utils.castView(view, R.id.empty_button, "field 'mEmptyButton'", Button.class);
    emptyButtonView = view;
    // Butterknife's debouncing listener drops a repeated click until the pending one has been
    // handled, so rapid taps don't stack handler calls.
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
    OffersTabView target = this.target;
    // Because target is nulled right after this check, a second unbind throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mEmpty = null;
    target.mEmptyIcon = null;
    target.mEmptyHeader = null;
    target.mEmptyText = null;
    target.mEmptyButton = null;

    // Clearing the listener releases the anonymous class, which holds a reference to target.
    emptyButtonView.setOnClickListener(null);
    emptyButtonView = null;
  }
}
