/*
 * Connects BalanceTransactionFragment's nine detail views to its fields and later clears them. The
 * constructor lets the DrawerFragment base binding run first, and unbind calls it last, so the
 * base views exist for the whole time the subclass fields do. Each required lookup throws if its
 * id is missing from the layout or, for typed lookups, if the view has the wrong class.
 */
package com.dranotro.android.history;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class BalanceTransactionFragment_ViewBinding extends DrawerFragment_ViewBinding {

	/**
	 * Held until unbind; a null value marks the bindings as already cleared.
	 */
	private BalanceTransactionFragment target;

	@UiThread
	public BalanceTransactionFragment_ViewBinding(final BalanceTransactionFragment target, final View source) {
		super(target, source);

		this.target = target;

		target.mDate = Utils.findRequiredViewAsType(source, R.id.transaction_date, "field 'mDate'", TextView.class);
		target.mRefDranotro = Utils.findRequiredViewAsType(source, R.id.transaction_ref_dranotro, "field 'mRefDranotro'", TextView.class);
		// The PSP reference row is bound as a plain View, because only its visibility is changed.
		target.mRefPspRow = Utils.findRequiredView(source, R.id.transaction_ref_psp_row, "field 'mRefPspRow'");
		target.mRefPsp = Utils.findRequiredViewAsType(source, R.id.transaction_ref_psp, "field 'mRefPsp'", TextView.class);
		target.mPsp = Utils.findRequiredViewAsType(source, R.id.transaction_psp, "field 'mPsp'", TextView.class);
		target.mType = Utils.findRequiredViewAsType(source, R.id.transaction_type, "field 'mType'", TextView.class);
		target.mAmount = Utils.findRequiredViewAsType(source, R.id.transaction_amount, "field 'mAmount'", TextView.class);
		target.mBalanceOld = Utils.findRequiredViewAsType(source, R.id.transaction_balance_old, "field 'mBalanceOld'", TextView.class);
		target.mBalanceNew = Utils.findRequiredViewAsType(source, R.id.transaction_balance_new, "field 'mBalanceNew'", TextView.class);
	}

	@Override
	public void unbind() {
		BalanceTransactionFragment target = this.target;
		// A second unbind fails fast instead of nulling the fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

		target.mDate = null;
		target.mRefDranotro = null;
		target.mRefPspRow = null;
		target.mRefPsp = null;
		target.mPsp = null;
		target.mType = null;
		target.mAmount = null;
		target.mBalanceOld = null;
		target.mBalanceNew = null;

		// The base binding is released only after this class's fields are nulled, the reverse of
		// the constructor's order.
		super.unbind();
	}

}
