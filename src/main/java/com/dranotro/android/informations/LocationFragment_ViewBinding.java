/*
 * Connects the location layout to LocationFragment. It finds the current-location toggle and the
 * list, stores them in the fragment's fields, and routes toggle clicks and list item clicks to the
 * fragment's handlers. Toggle clicks pass through a listener that filters rapid repeated clicks.
 * unbind reverses all of this and can be called only once per binding.
 */
package com.dranotro.android.informations;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class LocationFragment_ViewBinding extends DrawerFragment_ViewBinding
{
	private LocationFragment target;

	@UiThread
	public LocationFragment_ViewBinding(LocationFragment target, View source)
	{
		super(target, source);
		this.target = target;

		View view;
		// Fails with an error naming the field and method if the layout has no view with this id.
		view = Utils.findRequiredView(source, R.id.location_current, "field 'mCurrent' and method 'onLocationCurrentClick'");
		target.mCurrent = Utils.castView(view, R.id.location_current, "field 'mCurrent'", CheckedTextView.class);
		locationCurrentView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			public void doClick(View clicked)
			{
				target.onLocationCurrentClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.location_list, "field 'mList' and method 'onLocationItemClick'");
		target.mList = Utils.castView(view, R.id.location_list, "field 'mList'", ListView.class);
		locationListView = view;
		((AdapterView<?>)view).setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
			{
				// Only the position is forwarded; the row id is dropped.
				target.onLocationItemClick(position);
			}
		});
	}

	@Override
	public void unbind()
	{
		LocationFragment target = this.target;
		// A second unbind throws, because target is cleared on the first one.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");


		this.target = null;

		target.mCurrent = null;
		target.mList = null;

		// Listeners are detached so the views no longer call into the fragment after its fields
		// are nulled.
		locationCurrentView.setOnClickListener(null);
		locationCurrentView = null;
		((AdapterView<?>)locationListView).setOnItemClickListener(null);
		locationListView = null;

		super.unbind();
	}

	/**
	 * Kept so that unbind can remove the listeners.
	 */
	private View locationCurrentView;
	private View locationListView;
}
