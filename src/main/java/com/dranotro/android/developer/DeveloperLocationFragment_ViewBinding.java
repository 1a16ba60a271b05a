/*
 * Connects DeveloperLocationFragment's fields and click handlers to the views of its inflated
 * layout and later disconnects them. The constructor looks up the map and the name label as
 * required views, so a missing id fails at once, and routes clicks on the save and delete buttons
 * through debouncing listeners to onSaveClick and onDeleteClick. unbind reverses every step.
 */
package com.dranotro.android.developer;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class DeveloperLocationFragment_ViewBinding extends DrawerFragment_ViewBinding {

	/**
	 * Set by the constructor and cleared by unbind; null means the bindings are gone.
	 */
	private DeveloperLocationFragment target;
	private View saveView;
	private View deleteView;

	@UiThread
	public DeveloperLocationFragment_ViewBinding(final DeveloperLocationFragment target, View source) {
		super(target, source);

		this.target = target;

		target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
		target.mName = Utils.findRequiredViewAsType(source, R.id.location_name, "field 'mName'", TextView.class);
		saveView = Utils.findRequiredView(source, R.id.location_save, "method 'onSaveClick'");
		// The debouncing listener ignores rapid repeat clicks, so save or delete runs once per
		// tap.
		saveView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onSaveClick();
			}
		});
		deleteView = Utils.findRequiredView(source, R.id.location_delete, "method 'onDeleteClick'");
		deleteView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onDeleteClick();
			}
		});
	}

	@Override
	public void unbind() {
		DeveloperLocationFragment target = this.target;
		// A second unbind fails instead of clearing the fields again.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mMapView = null;
		target.mName = null;

		// The listeners are removed before the references are dropped, so the views no longer
		// point back to the fragment.
		saveView.setOnClickListener(null);
		saveView = null;
		deleteView.setOnClickListener(null);
		deleteView = null;

		super.unbind();
	}
}
