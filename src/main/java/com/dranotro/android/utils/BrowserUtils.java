package com.dranotro.android.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.dranotro.android.R;

/**
 * Helper utility class for the chrome custom tabs stuff.
 */
public final class BrowserUtils {

  private BrowserUtils() {
    // no instance
  }

  /** Opens the given {@link String url} in a custom tab. */
  public static void open(@NonNull Context context, String url) {
    // Add the protocol if it is missing in the url
    if (!url.startsWith("http")) {
      url = "http://" + url;
    }

    // The toolbar uses the app accent color and shows the page title.
    final CustomTabsIntent intent = new CustomTabsIntent.Builder()
        .setToolbarColor(ContextCompat.getColor(context, R.color.accent))
        .setShowTitle(true)
        .build();
    intent.launchUrl(context, Uri.parse(url));
  }

  /**
   * Returns a {@link Spannable} with all detected links replaced by spans that open the internal browser fragment.
   */
  public static Spannable generateHtml(@NonNull FragmentActivity activity, String html) {
    // Html.fromHtml turns anchors into URLSpans, which are then swapped for in-app spans.
    Spannable text = new SpannableString(Html.fromHtml(html));
    // This array is taken once before the loop, so removing and adding spans inside it doesn't
    // disturb iteration.
    URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);

    for (URLSpan span : spans) {
      int start = text.getSpanStart(span);
      int end = text.getSpanEnd(span);
      int flags = text.getSpanFlags(span);
      String label = text.subSequence(start, end).toString();
      text.removeSpan(span);
      // Reusing start, end and flags keeps the link's range and behaviour. The visible link text
      // becomes the browser title.
      text.setSpan(new Span(activity, label, span.getURL()), start, end, flags);
    }

    return text;
  }

  private static class Span extends ClickableSpan {

    private final FragmentActivity mActivity;
    private final String mTitle;
    private final String mUrl;

    Span(FragmentActivity activity, String title, String url) {
      mActivity = activity;
      mTitle = title;
      mUrl = url;
    }

    @Override
    public void onClick(View widget) {
      // Only title and URL are passed, so the opened BrowserFragment shows no subtitle.
      Bundle bundle = new Bundle(2);
      bundle.putString(BrowserFragment.KEY_TITLE, mTitle);
      bundle.putString(BrowserFragment.KEY_URL, mUrl);
      Utils.openFragment(mActivity, BrowserFragment.class.getName(), bundle, true);
    }
  }
}
