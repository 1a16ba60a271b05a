// Stand-in for the Facebook SDK (com.facebook.share.widget, sign-in service; only a stand-in here): ShareDialog.
// Facebook cannot be reached here, so show() shares nothing and only notes the content in the app's log.
package com.facebook.share.widget;

import android.app.Activity;

import com.dranotro.android.utils.L;
import com.facebook.share.internal.ShareFeedContent;

public class ShareDialog {

    public enum Mode {
        AUTOMATIC, NATIVE, WEB, FEED
    }

    public ShareDialog(Activity activity) {
    }

    public void show(ShareFeedContent content, Mode mode) {
        L.w("Facebook (stand-in): share (" + mode + ") not available: " + content);
    }
}
