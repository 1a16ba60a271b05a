/*
 * Edits the payout bank details held in a BankInfo passed in the arguments, using either an IBAN
 * form or a legacy number and index form. The flip buttons swap the two forms with a cross-fade
 * and toggle mLegacyVisible. On back, the fields of the visible form are validated. The BankInfo
 * is then updated, including its payout type, and posted on the bus with a flag saying whether the
 * account data changed. The menu's cancel item calls finish.
 */
package com.dranotro.android.cashback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.BankInfo;
import com.dranotro.android.utils.otto.BankInfoUpdateEvent;

import org.parceler.Parcels;

public class CashbackSettingsBankingFragment extends DrawerFragment {

	@BindView(R.id.cashback_bank_ownername)
	EditText mOwnerName;
	@BindView(R.id.cashback_bank_iban_parent)
	View mParentIBAN;
	@BindView(R.id.cashback_bank_iban)
	EditText mIBAN;
	@BindView(R.id.cashback_bank_legacy_parent)
	View mParentLegacy;
	@BindView(R.id.cashback_bank_number)
	EditText mNumber;
	@BindView(R.id.cashback_bank_index)
	EditText mIndex;

	private BankInfo mBankInfo;
	/**
	 * True while the legacy number and index form is the one shown; it selects which fields
	 * onBackPressed validates and saves.
	 */
	private boolean mLegacyVisible = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBankInfo = Parcels.unwrap(getArguments().getParcelable("com.dranotro.android.BANK_INFO"));
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.cashback_settings_banking, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mOwnerName.setText(mBankInfo.BankAccountOwnerName);
		mIBAN.setText(mBankInfo.BankAccountIBAN);
		mNumber.setText(mBankInfo.BankAccountNumber);
		mIndex.setText(mBankInfo.BankAccountIndex);
		// The legacy form starts visible only when the IBAN is empty and both number and index are
		// filled, e.g. IBAN "", number "123", index "45"; any other mix opens the IBAN form.
		mLegacyVisible = TextUtils.isEmpty(mIBAN.getText()) && !TextUtils.isEmpty(mNumber.getText()) && !TextUtils.isEmpty(mIndex.getText());
		// INVISIBLE rather than GONE keeps the hidden form's layout space.
		if (mLegacyVisible) mParentIBAN.setVisibility(View.INVISIBLE);
		else mParentLegacy.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.cancel, menu);
		Utils.tintIcons(requireContext(), menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_cancel) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns true after a validation toast without posting anything, and returns false after the
	 * update has been posted.
	 */
	@Override
	protected boolean onBackPressed() {
		boolean changed = true;
		String ownername = mOwnerName.getText().toString().trim();
		String number = mNumber.getText().toString().trim();
		String index = mIndex.getText().toString().trim();
		String iban = mIBAN.getText().toString().trim();
		boolean filledOwnername = !TextUtils.isEmpty(ownername);
		boolean filledNumber = !TextUtils.isEmpty(number);
		boolean filledIndex = !TextUtils.isEmpty(index);
		boolean filledIBAN = !TextUtils.isEmpty(iban);
		// In the IBAN form, the owner name and the IBAN must both be filled or both empty; a name
		// with no IBAN fails here.
		if (!mLegacyVisible && filledOwnername != filledIBAN) {
			Toast.makeText(requireContext(), R.string.cashback_fill_fields, Toast.LENGTH_SHORT).show();
			return true;
		}
		// In the legacy form, the owner name, number and index must all share the same filled
		// state.
		if (mLegacyVisible && (filledOwnername != filledNumber || filledNumber != filledIndex)) {
			Toast.makeText(requireContext(), R.string.cashback_fill_fields, Toast.LENGTH_SHORT).show();
			return true;
		}
		// A filled owner name means bank payout (1), otherwise a stored PayPal name gives 2, and
		// neither gives 0.
		if (filledOwnername) mBankInfo.PayoutType = 1;
		else if (!TextUtils.isEmpty(mBankInfo.PaypalAccountName)) mBankInfo.PayoutType = 2;
		else mBankInfo.PayoutType = 0;
		mBankInfo.BankAccountOwnerName = ownername;
		// With no owner name, every bank field is wiped and changed is reported false.
		if (!filledOwnername) {
			mBankInfo.BankAccountIBAN = "";
			mBankInfo.BankAccountNumber = "";
			mBankInfo.BankAccountIndex = "";
			mBankInfo.BankName = "";
			changed = false;
		} else if (!mLegacyVisible && !iban.equals(mBankInfo.BankAccountIBAN)) {
			mBankInfo.BankAccountIBAN = iban;
			mBankInfo.BankAccountNumber = "";
			mBankInfo.BankAccountIndex = "";
			mBankInfo.BankName = "";
		} else if (mLegacyVisible && (!number.equals(mBankInfo.BankAccountNumber) || !index.equals(mBankInfo.BankAccountIndex))) {
			mBankInfo.BankAccountIBAN = "";
			mBankInfo.BankAccountNumber = number;
			mBankInfo.BankAccountIndex = index;
			mBankInfo.BankName = "";
		} else changed = false;
		Utils.getBus().post(new BankInfoUpdateEvent(mBankInfo, changed));
		return false;
	}

	/**
	 * Shared by both flip buttons. The incoming form is faded in from alpha 0 while the outgoing
	 * one fades out and is then hidden with its alpha restored to 1.
	 */
	@OnClick({R.id.cashback_bank_iban_flip, R.id.cashback_bank_legacy_flip})
	void onBankFlipClick() {
		if (mLegacyVisible) {
			mParentIBAN.setVisibility(View.VISIBLE);
			mParentIBAN.setAlpha(0f);
			// setListener(null) removes an end listener left on this view's animator by an earlier
			// flip, which would otherwise hide the view that has just been shown.
			mParentIBAN.animate().alpha(1f).setListener(null);
			mParentLegacy.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					mParentLegacy.setAlpha(1f);
					mParentLegacy.setVisibility(View.INVISIBLE);
				}
			});
		} else {
			mParentIBAN.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					mParentIBAN.setAlpha(1f);
					mParentIBAN.setVisibility(View.INVISIBLE);
				}
			});
			mParentLegacy.setVisibility(View.VISIBLE);
			mParentLegacy.setAlpha(0f);
			mParentLegacy.animate().alpha(1f).setListener(null);
		}
		// Toggled right after the animations start, so a back press during the fade already
		// validates the new form.
		mLegacyVisible = !mLegacyVisible;
	}
}
