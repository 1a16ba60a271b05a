/*
 * Shares a text through the Twitter app when one is installed, and otherwise through the web tweet
 * page. text() sets the message once, rejecting null and any second call, and show() sends it.
 */
package com.dranotro.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.NonNull;

import java.util.List;

import okhttp3.HttpUrl;

public class TweetComposer {
    private final Context mContext;

    private String mText;

    public TweetComposer(@NonNull final Context context) {
        mContext = context;
    }

    public TweetComposer text(String text) {
        if (text == null) {
            throw new IllegalArgumentException("text must not be null.");
        }
        if (mText != null) {
            throw new IllegalStateException("text already set.");
        }
        mText = text;
        return this;
    }

    private Intent createTwitterIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, mText);
        intent.setType("text/plain");
        final PackageManager pm = mContext.getPackageManager();
        // Lists the activities that accept a plain-text share and picks the first whose package
        // starts with com.twitter.android. Naming that activity explicitly sends the intent
        // straight to it, and null is returned when no activity matches.
        List<ResolveInfo> appList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo res : appList) {
            if (res.activityInfo.packageName.startsWith("com.twitter.android")) {
                intent.setClassName(res.activityInfo.packageName, res.activityInfo.name);
                return intent;
            }
        }
        return null;
    }

    public void show() {
        final Intent twitter = createTwitterIntent();
        if (twitter != null) {
            mContext.startActivity(twitter);
        } else {
            // Fallback path: the text goes into the text query parameter, which HttpUrl encodes,
            // and the resulting URL is opened through BrowserUtils.
            String url = HttpUrl.parse("https://twitter.com/intent/tweet").newBuilder()
                    .addQueryParameter("text", mText)
                    .toString();
            BrowserUtils.open(mContext, url);
        }
    }
}
