/*
 * Wires the donation list to the fragment: it assigns the required list view to mList and forwards
 * each item click's position to onListItemClick. unbind undoes both, then lets the parent binding
 * release its own views.
 */
package com.dranotro.android.cashback;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class CashbackDonationFragment_ViewBinding extends DrawerFragment_ViewBinding {
	private CashbackDonationFragment target;

	private View viewLoadingContent;

	@UiThread
	public CashbackDonationFragment_ViewBinding(final CashbackDonationFragment target, View source) {
		super(target, source);

		this.target = target;

		View view;
		target.mList = Utils.castView(view = Utils.findRequiredView(source, R.id.loading_content, "field 'mList' and method 'onListItemClick'"), R.id.loading_content, "field 'mList'", ListView.class);
		// The view is kept so unbind can detach the item click listener after mList has been
		// cleared.
		this.viewLoadingContent = view;

		((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				target.onListItemClick(position);
			}
		});
	}

	@Override
	public void unbind() {
		CashbackDonationFragment target = this.target;
		// A second unbind throws, because target is nulled on the first one.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mList = null;

		((AdapterView<?>) this.viewLoadingContent).setOnItemClickListener(null);

		this.viewLoadingContent = null;

		super.unbind();
	}
}
