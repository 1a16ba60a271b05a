/*
 * Shows a web page in the in-app web view, set up by three string arguments. onCreate reads the
 * title, subtitle and URL, and finishes the fragment if the URL is empty. onViewCreated then
 * applies the titles and loads the URL.
 */
package com.dranotro.android.utils;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

public class BrowserFragment extends WebViewFragment {

  public static final String KEY_TITLE = "com.dranotro.android.TITLE";
  public static final String KEY_SUBTITLE = "com.dranotro.android.SUBTITLE";
  public static final String KEY_URL = "com.dranotro.android.URL";

  private String mTitle;
  private String mSubtitle;
  private String mUrl;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle bundle = getArguments();
    mTitle = bundle.getString(KEY_TITLE);
    mSubtitle = bundle.getString(KEY_SUBTITLE);
    mUrl = bundle.getString(KEY_URL);

    if (TextUtils.isEmpty(mUrl)) {
      finish();
      return;
    }

    // Add the protocol if it is missing in the url
    if (!mUrl.startsWith("http")) {
      mUrl = "http://" + mUrl;
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setTitle(mTitle);
    setSubtitle(mSubtitle);
    mWebView.loadUrl(mUrl);
  }
}
