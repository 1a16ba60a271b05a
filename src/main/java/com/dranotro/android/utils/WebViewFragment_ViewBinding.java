/*
 * Butter Knife binding that fills the fragment's WebView and progress fields from the inflated
 * view when constructed. On unbind it sets them back to null, and it chains to the drawer binding
 * both times.
 */
package com.dranotro.android.utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class WebViewFragment_ViewBinding extends DrawerFragment_ViewBinding {
  private WebViewFragment target;

  @UiThread
  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mWebView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.browser_webview, "field 'mWebView'", WebView.class);
    target.mProgress = butterknife.internal.Utils.findRequiredView(source, R.id.browser_progress, "field 'mProgress'");
  }

  @Override
  public void unbind() {
    WebViewFragment target = this.target;
    // A second unbind fails fast, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgress = null;

    super.unbind();
  }
}
