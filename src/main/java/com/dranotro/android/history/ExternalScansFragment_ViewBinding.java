/*
 * Connects ExternalScansFragment's empty-view parts and list to its fields, and routes list item
 * clicks to onListItemClick. The base DrawerFragment binding runs first in the constructor and
 * last in unbind. Unbind nulls the fields, removes the click listener and then releases the base
 * binding.
 */
package com.dranotro.android.history;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class ExternalScansFragment_ViewBinding extends DrawerFragment_ViewBinding {

	private ExternalScansFragment target;

	/**
	 * Keeps the list view so unbind can still remove the listener after target.mList has been
	 * nulled.
	 */
	private View listItemClickView;

	@UiThread
	public ExternalScansFragment_ViewBinding(final ExternalScansFragment target, final View source) {
		super(target, source);

		this.target = target;

		target.mEmpty = Utils.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
		target.mEmptyIcon = Utils.findRequiredViewAsType(source, R.id.empty_icon, "field 'mEmptyIcon'", ImageView.class);
		target.mEmptyHeader = Utils.findRequiredViewAsType(source, R.id.empty_header, "field 'mEmptyHeader'", TextView.class);
		target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);

		View view;
		AdapterView.OnItemClickListener listener;

		// One lookup serves both the field and the click method, so the error message names both.
		view = Utils.findRequiredView(source, android.R.id.list, "field 'mList' and method 'onListItemClick'");
		target.mList = Utils.castView(view, android.R.id.list, "field 'mList'", ListView.class);
		listItemClickView = view;
		listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View itemView, final int position, final long id) {
				// Only position and id are forwarded; the parent and the clicked item view are
				// dropped.
				target.onListItemClick(position, id);
			}
		};
		((AdapterView<?>) view).setOnItemClickListener(listener);
	}

	@Override
	public void unbind() {
		ExternalScansFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

		target.mEmpty = null;
		target.mEmptyIcon = null;
		target.mEmptyHeader = null;
		target.mEmptyText = null;
		target.mList = null;

		((AdapterView<?>) listItemClickView).setOnItemClickListener(null);
		listItemClickView = null;

		super.unbind();
	}

}
