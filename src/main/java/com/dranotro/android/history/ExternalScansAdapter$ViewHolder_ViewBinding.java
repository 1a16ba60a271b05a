/*
 * Fills the four view fields of an ExternalScansAdapter row holder from a row view and nulls them
 * again on unbind. Every lookup is required and typed, so a layout lacking an id or holding a view
 * of another class fails at bind time. Unbind works once: it nulls target, and a later call
 * throws.
 */
package com.dranotro.android.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class ExternalScansAdapter$ViewHolder_ViewBinding implements Unbinder {

	private ExternalScansAdapter.ViewHolder target;

	@UiThread
	public ExternalScansAdapter$ViewHolder_ViewBinding(final ExternalScansAdapter.ViewHolder target, final View source) {
		this.target = target;

		target.mPicture = Utils.findRequiredViewAsType(source, R.id.scan_picture, "field 'mPicture'", ImageView.class);
		target.mType = Utils.findRequiredViewAsType(source, R.id.scan_type, "field 'mType'", TextView.class);
		target.mTimestamp = Utils.findRequiredViewAsType(source, R.id.scan_timestamp, "field 'mTimestamp'", TextView.class);
		target.mText = Utils.findRequiredViewAsType(source, R.id.scan_text, "field 'mText'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ExternalScansAdapter.ViewHolder target = this.target;
		// Nulling target before clearing the fields makes any repeat call throw here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

		target.mPicture = null;
		target.mType = null;
		target.mTimestamp = null;
		target.mText = null;
	}

}
