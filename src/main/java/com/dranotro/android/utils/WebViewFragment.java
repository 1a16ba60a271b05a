/*
 * Base fragment that shows pages in a WebView from the browser layout. onCreateView inflates the
 * layout, and onViewCreated turns on zoom and JavaScript and installs LoadingClient. That client's
 * page callbacks show and hide the progress view, and it hands URL interception back to the
 * fragment's overridable shouldOverrideUrlLoading. A back press first walks the WebView history
 * and only then falls through to the drawer handling.
 */
package com.dranotro.android.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.utils.qrcode.ResultParser;

public abstract class WebViewFragment extends DrawerFragment {
    @BindView(R.id.browser_webview)
    protected WebView mWebView;
    @BindView(R.id.browser_progress)
    View         mProgress;

    /**
     * Inner rather than static, so it can reach mProgress and the fragment's own
     * shouldOverrideUrlLoading.
     */
    private class LoadingClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from loading the URL itself. Subclasses change this
            // policy by overriding the fragment method, not this client.
            return WebViewFragment.this.shouldOverrideUrlLoading(url);
        }

        @Override
        public void onPageStarted(WebView view,
                                  String url,
                                  Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // mProgress is null once the bindings are cleared, so callbacks that arrive after
            // unbind do nothing here.
            if (mProgress != null)
                mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view,
                                   String url) {
            super.onPageFinished(view, url);
            if (mProgress != null)
                mProgress.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       @NonNull SslErrorHandler handler,
                                       SslError error) {
            // Only logs the error; the base WebViewClient then handles it, and by default it
            // cancels the load.
            L.e("SSL Error received: "+error);
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.browser, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(@NonNull View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Without this client, neither the progress view nor the tel:/mailto: handling would take
        // effect.
        mWebView.setWebViewClient(new LoadingClient());
    }

    @Override
    public boolean onBackPressed() {
        // Navigating back inside the page consumes the press; returning true stops the drawer from
        // handling it.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        // Any pending load is stopped before the press goes on to the drawer's back handling.
        mWebView.stopLoading();
        return super.onBackPressed();
    }

    protected boolean shouldOverrideUrlLoading(String url) {
        // tel: and mailto: links go to ResultParser's native handler instead of being loaded, and
        // requireContext throws if the fragment is detached. Every other URL returns false, so the
        // WebView loads it normally.
        if (url.startsWith("tel:") || url.startsWith("mailto:")) {
            ResultParser.parseResult(url).handleNative(requireContext());
            return true;
        }
        return false;
    }
}
