/*
 * Parses an HTML string into styled text through the platform Html class, using the method that
 * fits the running API level.
 */
package com.dranotro.android.utils;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;

public final class HtmlCompat {

  private HtmlCompat() {
    // no instance
  }

  @NonNull
  public static Spanned fromHtml(@NonNull String html) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    } else {
      //noinspection deprecation
      return Html.fromHtml(html);
    }
  }
}
