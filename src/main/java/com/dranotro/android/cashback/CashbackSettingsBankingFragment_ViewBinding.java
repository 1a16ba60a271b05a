/*
 * Connects the banking fragment's six input and container fields to their views, and routes clicks
 * on both flip buttons to onBankFlipClick. Each flip view is kept so unbind can detach its
 * listener. unbind then nulls the fragment's fields and delegates to the parent binding. All views
 * are looked up as required, so a missing id fails while binding instead of later in the fragment.
 */
package com.dranotro.android.cashback;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class CashbackSettingsBankingFragment_ViewBinding extends DrawerFragment_ViewBinding {
	private CashbackSettingsBankingFragment target;

	private View viewIbanFlip;
	private View viewLegacyFlip;

	@UiThread
	public CashbackSettingsBankingFragment_ViewBinding(final CashbackSettingsBankingFragment target, View source) {
		super(target, source);

		this.target = target;

		View view;
		target.mOwnerName = Utils.findRequiredViewAsType(source, R.id.cashback_bank_ownername, "field 'mOwnerName'", EditText.class);
		target.mParentIBAN = Utils.findRequiredView(source, R.id.cashback_bank_iban_parent, "field 'mParentIBAN'");
		target.mIBAN = Utils.findRequiredViewAsType(source, R.id.cashback_bank_iban, "field 'mIBAN'", EditText.class);
		target.mParentLegacy = Utils.findRequiredView(source, R.id.cashback_bank_legacy_parent, "field 'mParentLegacy'");
		target.mNumber = Utils.findRequiredViewAsType(source, R.id.cashback_bank_number, "field 'mNumber'", EditText.class);
		target.mIndex = Utils.findRequiredViewAsType(source, R.id.cashback_bank_index, "field 'mIndex'", EditText.class);

		// Both flip views call the same handler; DebouncingOnClickListener drops a rapid second
		// click, so one tap toggles the form only once.
		this.viewIbanFlip = view = Utils.findRequiredView(source, R.id.cashback_bank_iban_flip, "method 'onBankFlipClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onBankFlipClick();
			}
		});

		this.viewLegacyFlip = view = Utils.findRequiredView(source, R.id.cashback_bank_legacy_flip, "method 'onBankFlipClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onBankFlipClick();
			}
		});
	}

	@Override
	public void unbind() {
		CashbackSettingsBankingFragment target = this.target;
		// Nulling target on the first call makes any repeated unbind throw.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mOwnerName = null;
		target.mParentIBAN = null;
		target.mIBAN = null;
		target.mParentLegacy = null;
		target.mNumber = null;
		target.mIndex = null;

		// Listeners are removed before the references are dropped, so the flip views no longer
		// call into a fragment whose views are gone.
		this.viewIbanFlip.setOnClickListener(null);

		this.viewIbanFlip = null;

		this.viewLegacyFlip.setOnClickListener(null);

		this.viewLegacyFlip = null;

		super.unbind();
	}
}
