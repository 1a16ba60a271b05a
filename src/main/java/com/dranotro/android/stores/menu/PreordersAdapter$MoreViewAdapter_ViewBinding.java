/*
 * Binds MoreViewAdapter's text and progress views, and sends taps on the text view to its onClick
 * through a debouncing listener. unbind nulls both fields and removes the listener, and may run
 * only once.
 */
package com.dranotro.android.stores.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class PreordersAdapter$MoreViewAdapter_ViewBinding implements Unbinder {
	private PreordersAdapter.MoreViewAdapter target;

	private View viewText;

	@UiThread
	public PreordersAdapter$MoreViewAdapter_ViewBinding(PreordersAdapter.MoreViewAdapter target, View source) {
		this.target = target;

		View view;

		// mText is declared as a plain View, so the found view is assigned without a cast.
		target.mText = view = Utils.findRequiredView(source, R.id.preorders_more_text, "field 'mText' and method 'onClick'");

		viewText = view;

		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick();
			}
		});

		// The progress view only gets its field set; it has no listener.
		target.mProgress = Utils.findRequiredView(source, R.id.preorders_more_progress, "field 'mProgress'");
	}

	@Override
	@CallSuper
	public void unbind() {
		PreordersAdapter.MoreViewAdapter target = this.target;

		// Calling unbind a second time throws because target is already null.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		this.target = null;

		target.mText = null;
		target.mProgress = null;

		viewText.setOnClickListener(null);

		viewText = null;
	}
}
