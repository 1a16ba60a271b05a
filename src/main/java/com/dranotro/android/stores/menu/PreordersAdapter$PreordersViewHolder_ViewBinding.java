/*
 * Binds the six text and store views of one preorder row, and makes the whole row root clickable,
 * calling the holder's onClick. unbind nulls each field and removes the row listener, and may run
 * only once.
 */
package com.dranotro.android.stores.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.StoreTeaserView;

public class PreordersAdapter$PreordersViewHolder_ViewBinding implements Unbinder {
	private PreordersAdapter.PreordersViewHolder target;

	private View viewSource;

	@UiThread
	public PreordersAdapter$PreordersViewHolder_ViewBinding(PreordersAdapter.PreordersViewHolder target, View source) {
		this.target = target;

		target.mDay = Utils.findRequiredViewAsType(source, R.id.preorder_day, "field 'mDay'", TextView.class);
		target.mDate = Utils.findRequiredViewAsType(source, R.id.preorder_date, "field 'mDate'", TextView.class);
		target.mSubmission = Utils.findRequiredViewAsType(source, R.id.preorder_submission, "field 'mSubmission'", TextView.class);
		target.mMenu = Utils.findRequiredViewAsType(source, R.id.preorder_menu, "field 'mMenu'", TextView.class);
		target.mStore = Utils.findRequiredViewAsType(source, R.id.preorder_store, "field 'mStore'", StoreTeaserView.class);
		target.mPrice = Utils.findRequiredViewAsType(source, R.id.preorder_price, "field 'mPrice'", TextView.class);

		// The listener goes on the root view itself with no id lookup, so a tap anywhere in the
		// row counts, matching the bare @OnClick on the holder.
		viewSource = source;

		viewSource.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		PreordersAdapter.PreordersViewHolder target = this.target;

		// A second unbind throws because target has already been cleared.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		this.target = null;

		target.mDay = null;
		target.mDate = null;
		target.mSubmission = null;
		target.mMenu = null;
		target.mStore = null;
		target.mPrice = null;

		// Removing the listener stops taps on a recycled root from reaching a holder whose fields
		// are now null.
		viewSource.setOnClickListener(null);

		viewSource = null;
	}
}
