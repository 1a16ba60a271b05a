/*
 * Connects PreorderFragment's view fields to the layout views with matching ids, and routes clicks
 * on the save and delete buttons to onSaveClick and onDeleteClick. unbind reverses this by nulling
 * the fields and removing both listeners, then hands over to the base binding. It may run only
 * once per instance.
 */
package com.dranotro.android.stores.menu;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class PreorderFragment_ViewBinding extends DrawerFragment_ViewBinding {
	private PreorderFragment target;

	private View viewSave;
	private View viewDelete;

	@UiThread
	public PreorderFragment_ViewBinding(PreorderFragment target, View source) {
		// The base class binds the DrawerFragment fields before this class binds its own.
		super(target, source);

		this.target = target;

		target.mEditable = Utils.findRequiredViewAsType(source, R.id.basket_editable, "field 'mEditable'", TextView.class);
		target.mProducts = Utils.findRequiredViewAsType(source, R.id.basket_products, "field 'mProducts'", LinearLayout.class);
		target.mPrice = Utils.findRequiredViewAsType(source, R.id.basket_price, "field 'mPrice'", TextView.class);
		target.mContact = Utils.findRequiredViewAsType(source, R.id.basket_contact, "field 'mContact'", TextView.class);
		target.mDeliveryLocation = Utils.findRequiredViewAsType(source, R.id.basket_delivery_location, "field 'mDeliveryLocation'", TextView.class);
		target.mDeliveryTime = Utils.findRequiredViewAsType(source, R.id.basket_delivery_time, "field 'mDeliveryTime'", TextView.class);

		View view;

		// A single lookup serves both the mSave field and the click listener. The description
		// string names both uses so a missing view produces a clear error.
		target.mSave = Utils.castView(view = Utils.findRequiredView(source, R.id.basket_save, "field 'mSave' and method 'onSaveClick'"), R.id.basket_save, "field 'mSave'", Button.class);

		// The button is kept here so unbind can still remove its listener after target.mSave has
		// been nulled.
		viewSave = view;

		// DebouncingOnClickListener drops clicks that arrive right after one it has already
		// handled, so a double tap opens one dialog.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onSaveClick();
			}
		});

		target.mDelete = Utils.castView(view = Utils.findRequiredView(source, R.id.basket_delete, "field 'mDelete' and method 'onDeleteClick'"), R.id.basket_delete, "field 'mDelete'", Button.class);

		viewDelete = view;

		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onDeleteClick();
			}
		});
	}

	@Override
	public void unbind() {
		PreorderFragment target = this.target;

		// A second unbind on the same instance fails here.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		this.target = null;

		target.mEditable = null;
		target.mProducts = null;
		target.mPrice = null;
		target.mContact = null;
		target.mDeliveryLocation = null;
		target.mDeliveryTime = null;
		target.mSave = null;
		target.mDelete = null;

		viewSave.setOnClickListener(null);

		viewSave = null;

		viewDelete.setOnClickListener(null);

		viewDelete = null;

		// The base bindings are cleared last, after this class's own fields and listeners.
		super.unbind();
	}
}
