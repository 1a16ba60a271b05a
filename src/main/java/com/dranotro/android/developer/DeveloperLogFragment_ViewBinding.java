/*
 * Assigns the log fragment's scroll view and text view from its layout as required views, so a
 * missing id fails at once, and clears both in unbind. A second unbind throws, because target is
 * already null.
 */
package com.dranotro.android.developer;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class DeveloperLogFragment_ViewBinding extends DrawerFragment_ViewBinding {

	private DeveloperLogFragment target;

	@UiThread
	public DeveloperLogFragment_ViewBinding(DeveloperLogFragment target, View source) {
		super(target, source);
		this.target = target;

		target.mScroll = Utils.findRequiredViewAsType(source, R.id.log_scroll, "field 'mScroll'", ScrollView.class);
		target.mLog = Utils.findRequiredViewAsType(source, R.id.log_text, "field 'mLog'", TextView.class);
	}

	@Override
	public void unbind() {
		DeveloperLogFragment target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mScroll = null;
		target.mLog = null;

		super.unbind();
	}
}
