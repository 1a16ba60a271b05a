/*
 * Lists the receivers a cashback amount can be donated to, then confirms and submits the chosen
 * donation. The receivers are fetched in loadInBackground and shown through an adapter in
 * fillContentView. Tapping a row opens a confirmation dialog, and confirming runs the donation
 * request in a BackgroundDialog. On success, a second dialog reports the queued amount and resets
 * the back stack.
 */
package com.dranotro.android.cashback;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.dranotro.android.R;
import com.dranotro.android.content.AsyncService;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.adapters.ArrayAdapter;
import com.dranotro.android.utils.backend.content.DonationRequest;
import com.dranotro.android.utils.backend.content.IdNamePair;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.loading.LoadingFragment;

public class CashbackDonationFragment extends LoadingFragment<IdNamePair[]> {

	@BindView(R.id.loading_content)
	ListView mList;

	private ArrayAdapter<IdNamePair> mAdapter;
	/**
	 * Read once from the fragment arguments and used only to format the confirmation message.
	 */
	double mCashbackAmount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCashbackAmount = getArguments().getDouble("com.dranotro.android.CASHBACK_AMOUNT");
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitle(R.string.choose_donation);
	}

	@Override
	public IdNamePair[] loadInBackground() throws Exception {
		// The returned array is the model handed to fillContentView below.
		return Api.unwrap(Utils.getApi(requireContext()).getDonationsReceivers());
	}

	@Override
	public void fillContentView(View view, IdNamePair[] model) {
		// mAdapter is created here and read by onListItemClick, so a click can only be resolved
		// once content has been filled.
		mAdapter = new ArrayAdapter<>(requireContext(), R.layout.cashback_donation_adapter, model);
		mList.setAdapter(mAdapter);
	}

	@OnItemClick(R.id.loading_content)
	void onListItemClick(int position) {
		final IdNamePair item = mAdapter.getItem(position);
		// The dialog cannot be cancelled, so the user must pick OK or Cancel, and only OK starts
		// the donation.
		new AlertDialog.Builder(requireContext())
				.setTitle(R.string.cashback_donation)
				.setMessage(getString(R.string.cashback_donation_message, item.Name, Utils.formatCurrency(mCashbackAmount)))
				.setPositiveButton(R.string.ok, (dialog, which) -> {
					performDonation(item);
				})
				.setNegativeButton(R.string.cancel, null)
				.setCancelable(false)
				.show();
	}

	void performDonation(final IdNamePair receiver) {
		new BackgroundDialog<DonationRequest>(requireContext()) {
			@Override
			protected DonationRequest loadInBackground() throws Exception {
				// mContext comes from BackgroundDialog, because this anonymous class is not the
				// fragment.
				return Api.unwrap(Utils.getApi(mContext).getNewDonationRequest(receiver.Id));
			}

			@Override
			protected void onResult(DonationRequest result) {
				// Called only on a successful result, before the success dialog is shown.
				AsyncService.async(mContext, "Me");
				new AlertDialog.Builder(mContext)
						.setTitle(R.string.cashback_donation)
						.setMessage(CashbackDonationFragment.this.getString(R.string.cashback_donation_success, receiver.Name,
								Utils.formatCurrency(result.MoneyQueuedForDonation)))
						.setPositiveButton(R.string.ok, (dialog, which) -> CashbackDonationFragment.this.resetBackstack())
						.setCancelable(false)
						.show();
			}
		};
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.list;
	}
}
