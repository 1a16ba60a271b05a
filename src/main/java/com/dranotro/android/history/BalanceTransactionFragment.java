/*
 * Shows one stored balance transaction in detail. onCreate takes a row id from the arguments and
 * cancels the notification posted under the same key and that id. onViewCreated reads that row
 * from the qnipsscans table. It fills the title and date from plain columns, parses the
 * scan_result JSON into a BalanceTransaction for the references, PSP, type and old balance, and
 * reads the amount from its own column. It then derives the new balance from the old balance and
 * the amount. If the row is missing, the fragment logs the id and finishes before any view is
 * filled.
 */
package com.dranotro.android.history;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.BalanceTransaction;
import com.dranotro.android.utils.moshi.Lexi;
import com.squareup.moshi.JsonAdapter;

public class BalanceTransactionFragment extends DrawerFragment {

	@BindView(R.id.transaction_date)          TextView mDate;
	@BindView(R.id.transaction_ref_dranotro)     TextView mRefDranotro;
	@BindView(R.id.transaction_ref_psp_row)   View     mRefPspRow;
	@BindView(R.id.transaction_ref_psp)       TextView mRefPsp;
	@BindView(R.id.transaction_psp)           TextView mPsp;
	@BindView(R.id.transaction_type)          TextView mType;
	@BindView(R.id.transaction_amount)        TextView mAmount;
	@BindView(R.id.transaction_balance_old)   TextView mBalanceOld;
	@BindView(R.id.transaction_balance_new)   TextView mBalanceNew;

	private long mHistoryId;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be present; if the key is absent, getLong yields 0 and the query below
		// finds no row.
		mHistoryId = getArguments().getLong("com.dranotro.android.DRANOTRO_SCAN_ID");
		// The tag together with the int id selects the notification; ids outside int range wrap
		// when cast, so tag and cast must match however the notification was posted.
		NotificationManagerCompat.from(requireContext()).cancel("com.dranotro.android.DRANOTRO_SCAN_ID", (int) mHistoryId);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.balance_transaction, container, false);
	}

	@Override
	public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The id is bound as a query argument rather than concatenated into the SQL.
		final String[] whereClauseArgument = new String[] { String.valueOf(mHistoryId) };
		final Cursor cursor = DatabaseHelper.query(requireContext(),
				"SELECT * FROM qnipsscans WHERE _id = ?", whereClauseArgument);

		// An empty result closes the cursor and leaves the screen before any column is read.
		if (!cursor.moveToFirst()) {
			L.e("Cursor is empty: " + mHistoryId);
			cursor.close();
			finish();
			return;
		}
		setTitle(cursor.getString(cursor.getColumnIndex("lp_name")));

		long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
		mDate.setText(Dates.DateTime.format(timestamp));

		// JSON parsing:
		final JsonAdapter<BalanceTransaction> jsonAdapter = Lexi.Moshi.adapter(BalanceTransaction.class);
		final String jsonString = cursor.getString(cursor.getColumnIndex("scan_result"));
		final BalanceTransaction balanceTransaction = Lexi.fromJson(jsonAdapter, jsonString);

		mRefDranotro.setText(balanceTransaction.DranotroIdentifier);
		// The PSP reference row is shown only for a non-empty identifier; otherwise it keeps the
		// visibility set by the layout.
		if (!TextUtils.isEmpty(balanceTransaction.PSPIdentifier)) {
			mRefPspRow.setVisibility(View.VISIBLE);
			mRefPsp.setText(balanceTransaction.PSPIdentifier);
		}

		// -1 hides the label, 2 also adds a trailing icon, and any other value leaves the label as
		// inflated.
		switch (balanceTransaction.PSP) {
			case -1:
				mPsp.setVisibility(View.GONE);
				break;
			case 0:
				mPsp.setText(R.string.transaction_psp_dranotro);
				break;
			case 2:
				mPsp.setText(R.string.transaction_psp_solarisbank);
				mPsp.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_psp_solarisbank, 0);
				break;
			case 1:
				mPsp.setText(R.string.transaction_psp_demo);
				break;
		}

		mType.setText(balanceTransaction.getTypeString(requireContext()));

		// The amount comes from the table column, not from the parsed JSON.
		double amount = cursor.getDouble(cursor.getColumnIndex("amount"));
		mAmount.setText(Utils.formatCurrency(amount));

		mBalanceOld.setText(Utils.formatCurrency(balanceTransaction.OldBalance));
		// Types 1 and 3 add the amount and types 2 and 4 subtract it: old 10.00 with amount 2.50
		// gives 12.50 for type 3 and 7.50 for type 4. Any other type leaves the new-balance text
		// unset.
		switch (balanceTransaction.Type) {
			case 1:
				//noinspection fallthrough
			case 3:
				mBalanceNew.setText(Utils.formatCurrency(balanceTransaction.OldBalance + amount));
				break;
			case 2:
				//noinspection fallthrough
			case 4:
				mBalanceNew.setText(Utils.formatCurrency(balanceTransaction.OldBalance - amount));
				break;
		}
		// Closed only after the last column has been read, since every read above goes through
		// this cursor.
		cursor.close();
	}

}
