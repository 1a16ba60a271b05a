/*
 * Connects AppWidgetMenuConfigureActivity to its layout by assigning the list view to mList and
 * routing clicks on the save button to onSaveClick through ButterKnife's debouncing listener. Both
 * lookups are required, so a layout missing either view fails when binding.
 */
package com.dranotro.android.appwidget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class AppWidgetMenuConfigureActivity_ViewBinding implements Unbinder {
  private AppWidgetMenuConfigureActivity target;

  private View saveView;

  @UiThread
  public AppWidgetMenuConfigureActivity_ViewBinding(AppWidgetMenuConfigureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppWidgetMenuConfigureActivity_ViewBinding(final AppWidgetMenuConfigureActivity target,
      View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.save, "method 'onSaveClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppWidgetMenuConfigureActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;

    // Detaching the listener stops the button from calling back into the activity after unbinding.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
