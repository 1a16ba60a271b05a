/*
 * Binds LicencesFragment's mList to the view with android.R.id.list, failing if it is missing or
 * not a ListView, and clears that field in unbind, which may run only once since target is nulled
 * on the first call.
 */
package com.dranotro.android.informations;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;

public class LicencesFragment_ViewBinding extends DrawerFragment_ViewBinding {
    private LicencesFragment target;

    @UiThread
    public LicencesFragment_ViewBinding(LicencesFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mList = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mList'", ListView.class);
    }

    @Override
    public void unbind() {
        LicencesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;

        super.unbind();
    }
}
