/*
 * Binds the container view of ActiveOffersFragment to its field and clears it again, calling the
 * DrawerFragment binding through super in both the constructor and unbind.
 */
package com.dranotro.android.offers;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class ActiveOffersFragment_ViewBinding extends DrawerFragment_ViewBinding {
    private ActiveOffersFragment target;

    @UiThread
    public ActiveOffersFragment_ViewBinding(ActiveOffersFragment target, View source) {
        super(target, source);

        this.target = target;

        // Throws with the field named in the message if the layout has no R.id.container or that
        // view is not a LinearLayout.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ActiveOffersFragment target = this.target;
        // unbind works only once: target is nulled first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;

        super.unbind();
    }
}
