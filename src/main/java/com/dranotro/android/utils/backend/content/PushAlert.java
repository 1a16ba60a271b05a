/*
 * Push alert text; isEmpty is true only when both Title and Body are null or empty.
 */
package com.dranotro.android.utils.backend.content;

import android.text.TextUtils;

public class PushAlert {
    public String Title;
    public String Body;

    public boolean isEmpty() {
        return TextUtils.isEmpty(Title) && TextUtils.isEmpty(Body);
    }
}
