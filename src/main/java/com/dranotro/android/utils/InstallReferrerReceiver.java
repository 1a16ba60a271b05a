package com.dranotro.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dranotro.android.BuildConfig;
import com.dranotro.android.utils.analytics.Analytics;

import java.util.Locale;

import okhttp3.HttpUrl;

public class InstallReferrerReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // Analytics receives every referrer broadcast, even empty ones.
    Analytics.INSTANCE.onReceiveInstallReferrer(context, intent);

    final String reference = intent.getStringExtra("referrer");
    L.d("Referrer received: " + reference);

    // The referrer is a URL-encoded query string. A placeholder scheme and host only let HttpUrl
    // parse and decode it, e.g. "utm_source=abc&utm_medium=x" gives "abc".
    if (!TextUtils.isEmpty(reference)) {
      // Parse the query parameters
      HttpUrl url = new HttpUrl.Builder().scheme("http").host("dummy").encodedQuery(reference).build();

      // Get the UTM source, ignore other reference types
      final String utmSource = url.queryParameter("utm_source");
      L.d("UTM Source received: " + utmSource);
      // Without utm_source nothing is stored.
      if (utmSource == null) {
        return;
      }

      // It is an invite (INVITE_PREFIX + userId) so we will store it in the prefs for later
      if (BuildConfig.INVITE_PREFIX != null && utmSource.toLowerCase(Locale.GERMANY).startsWith(BuildConfig.INVITE_PREFIX)) {
        // The match is done in lowercase, but the value is stored as received. A later invite
        // overwrites an earlier one.
        SharedPreferences.Editor editor = Utils.getPreferences(context).edit();
        editor.putString("com.dranotro.android.INVITE_TOKEN", utmSource);
        editor.apply();
      }
      // Not an invite so it is probably a campaign, store it in the prefs
      else if (utmSource.toLowerCase(Locale.GERMANY).startsWith("http://app.company.example")) {
        // The campaign source is kept under its own key. apply() writes asynchronously.
        SharedPreferences.Editor editor = Utils.getPreferences(context).edit();
        editor.putString("com.dranotro.android.INSTALL_REFERRER", utmSource);
        editor.apply();
      }
    }
  }
}
