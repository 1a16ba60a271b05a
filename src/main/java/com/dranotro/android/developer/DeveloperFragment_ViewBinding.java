/*
 * Connects DeveloperFragment to its layout. The constructor looks up each view by id, assigns the
 * five TextView fields and attaches click listeners that call the matching handlers. unbind
 * reverses all of that. The superclass binding runs first in the constructor and last in unbind,
 * so parent bindings are set up before and cleared after this class's own. Each clickable view is
 * kept in a private field only so unbind can remove its listener.
 */
package com.dranotro.android.developer;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class DeveloperFragment_ViewBinding extends DrawerFragment_ViewBinding {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  private DeveloperFragment target;

  private View backendView;

  private View apiKeyView;

  private View payPalEnvironmentView;

  private View locationView;

  private View reloadView;

  private View unlocksAllView;

  private View unlocksResetView;

  private View logView;

  private View simulateScanView;

  private View addNewsView;

  @UiThread
  public DeveloperFragment_ViewBinding(final DeveloperFragment target, View source) {
    super(target, source);

    this.target = target;

    // mUserId has no click handler, so it is only looked up and cast. findRequiredViewAsType does
    // in one call the lookup and cast that the clickable rows below do in two.
    target.mUserId = Utils.findRequiredViewAsType(source, R.id.developer_user_id, "field 'mUserId'", TextView.class);
    View view;
    // One lookup serves both the mBackendText field and the onBackendClick handler. The
    // description string names both members that depend on this id.
    view = Utils.findRequiredView(source, R.id.developer_backend, "field 'mBackendText' and method 'onBackendClick'");
    target.mBackendText = Utils.castView(view, R.id.developer_backend, "field 'mBackendText'", TextView.class);
    backendView = view;
    // DebouncingOnClickListener forwards clicks to doClick while filtering rapid repeats, so a
    // double tap does not start a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.developer_api_key, "field 'mApiKey' and method 'onApiKeyClick'");
    target.mApiKey = Utils.castView(view, R.id.developer_api_key, "field 'mApiKey'", TextView.class);
    apiKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onApiKeyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.developer_paypal_environment, "field 'mPayPalEnvironment' and method 'onPayPalEnvironmentClick'");
    target.mPayPalEnvironment = Utils.castView(view, R.id.developer_paypal_environment, "field 'mPayPalEnvironment'", TextView.class);
    payPalEnvironmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayPalEnvironmentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.developer_location, "field 'mLocation' and method 'onLocationClick'");
    target.mLocation = Utils.castView(view, R.id.developer_location, "field 'mLocation'", TextView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationClick();
      }
    });
    // From here on the ids have only a click handler and no field, so the view is found but never
    // cast.
    view = Utils.findRequiredView(source, R.id.developer_reload, "method 'onReloadClick'");
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReloadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.developer_unlocks_all, "method 'onUnlocksAllClick'");
    unlocksAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUnlocksAllClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.developer_unlocks_reset, "method 'onUnlocksResetClick'");
    unlocksResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUnlocksResetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.developer_log, "method 'onLogClick'");
    logView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.developer_simulate_scan, "method 'onSimulateScanClick'");
    simulateScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSimulateScanClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.developer_add_news, "method 'onAddNewsClick'");
    addNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddNewsClick();
      }
    });
  }

  /**
   * Clears target before anything else, so a second call hits the null check and throws.
   */
  @Override
  public void unbind() {
    DeveloperFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields releases the fragment's references to the old views. This is why updateMe
    // checks mUserId for null before using it.
    target.mUserId = null;
    target.mBackendText = null;
    target.mApiKey = null;
    target.mPayPalEnvironment = null;
    target.mLocation = null;

    // Each listener is removed before its view reference is dropped, so the old views can no
    // longer call back into the fragment.
    backendView.setOnClickListener(null);
    backendView = null;
    apiKeyView.setOnClickListener(null);
    apiKeyView = null;
    payPalEnvironmentView.setOnClickListener(null);
    payPalEnvironmentView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
    unlocksAllView.setOnClickListener(null);
    unlocksAllView = null;
    unlocksResetView.setOnClickListener(null);
    unlocksResetView = null;
    logView.setOnClickListener(null);
    logView = null;
    simulateScanView.setOnClickListener(null);
    simulateScanView = null;
    addNewsView.setOnClickListener(null);
    addNewsView = null;

    super.unbind();
  }
}
