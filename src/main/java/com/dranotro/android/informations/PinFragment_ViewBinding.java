/*
 * Fills PinFragment's three view fields from the inflated layout, requiring each view to exist
 * with the given type, and clears them again in unbind. It attaches no listeners; the fragment
 * connects the PIN input itself in onViewCreated.
 */
package com.dranotro.android.informations;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.PinInputView;

public class PinFragment_ViewBinding extends DrawerFragment_ViewBinding
{
	private PinFragment target;

	@UiThread
	public PinFragment_ViewBinding(PinFragment target, View source)
	{
		super(target, source);
		this.target = target;

		target.mFingerprint = Utils.findRequiredViewAsType(source, R.id.pin_fingerprint, "field 'mFingerprint'", TextView.class);
		target.mHint = Utils.findRequiredViewAsType(source, R.id.pin_hint, "field 'mHint'", TextView.class);
		target.mPinInput = Utils.findRequiredViewAsType(source, R.id.pin_input, "field 'mPinInput'", PinInputView.class);
	}

	@Override
	public void unbind()
	{
		PinFragment target = this.target;
		// Guards against unbinding twice, since target is nulled on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");


		this.target = null;

		target.mFingerprint = null;
		target.mHint = null;
		target.mPinInput = null;

		super.unbind();
	}

}
