/*
 * Abstract screen that lists rows of the qnipsscans table, newest first, and opens a detail screen
 * for the tapped row. Subclasses narrow the list by overriding getWhereClause, swap the adapter
 * through createAdapter and tune the list in prepareListView. onCreate builds the adapter and
 * applies an optional highlight id, onViewCreated attaches the adapter and runs the first query,
 * and onDestroy hands the adapter a null cursor. Tapping a row reads its type and either opens the
 * matching screen or, for types 2 and 5, fetches the scan from the backend by its submission id
 * and stores it back.
 */
package com.dranotro.android.history;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.content.Database;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.qnipser.RedemptionActivity;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.BarcodeScan;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.moshi.Lexi;
import com.dranotro.android.utils.otto.DranotroScansUpdateEvent;

public abstract class DranotroScansFragment extends DrawerFragment {
    public static final String KEY_HIGHLIGHT_ID = "com.dranotro.android.HIGHLIGHT_ID";
    public static final String KEY_DIALOG_TITLE = "com.dranotro.android.DIALOG_TITLE";
    public static final String KEY_DIALOG_MESSAGE = "com.dranotro.android.DIALOG_MESSAGE";

    @BindView(R.id.empty_icon) ImageView mEmptyIcon;
    @BindView(R.id.empty_header) TextView mEmptyHeader;
    @BindView(R.id.empty_text) TextView mEmptyText;

    @BindView(android.R.id.empty) View mEmpty;
    @BindView(android.R.id.list) ListView mList;
    ScansAdapter<?> mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = createAdapter();
        Bundle args = getArguments();
        if (args != null) {
            // getLong returns 0 when the key is absent, so arguments without a highlight id still
            // reach setHighlightId with 0.
            long qnipScanId = args.getLong(KEY_HIGHLIGHT_ID);
            String title = args.getString(KEY_DIALOG_TITLE);
            String message = args.getString(KEY_DIALOG_MESSAGE);
            // With neither a title nor a message the highlight is applied at once; otherwise it
            // waits until the user dismisses the dialog.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
                mAdapter.setHighlightId(qnipScanId);
            } else {
                new AlertDialog.Builder(requireContext())
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(R.string.ok, null)
                        .setOnDismissListener(dialog -> mAdapter.setHighlightId(qnipScanId))
                        .show();
            }
        }
    }

    protected ScansAdapter<?> createAdapter() {
        return new DranotroScansAdapter(requireActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scans, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here is paired with unregistering in onDestroyView, so the fragment is off
        // the bus whenever its view is gone.
        Utils.getBus().register(this);

        setTitle(R.string.my_visits);
        // Runs the subclass hook before the adapter and empty view are attached.
        prepareListView();
        mList.setAdapter(mAdapter);
        mList.setEmptyView(mEmpty);
        // Initial load; the null event only skips the log line in updateScans.
        updateScans(null);
    }

    protected void prepareListView() {
    }

    @Override
    public void onDestroyView() {
        Utils.getBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mAdapter.changeCursor(null);
        super.onDestroy();
    }

    public void updateScans(DranotroScansUpdateEvent event) {
        if (event != null) {
            L.d("Update adapter cause database changed");
        }
        // The clause is pasted between the table name and ORDER BY, so it must carry its own WHERE
        // keyword. For example, "WHERE type = 4" yields "SELECT * FROM qnipsscans WHERE type = 4
        // ORDER BY timestamp DESC", and the empty default selects every row.
        String whereClause = getWhereClause();
        String orderBy = " ORDER BY timestamp DESC";
        Cursor cursor = DatabaseHelper.query(requireContext(), "SELECT * FROM qnipsscans " + whereClause + orderBy);
        // The query runs on the calling thread; only the cursor swap is posted to the UI thread,
        // where the list adapter must be changed.
        requireActivity().runOnUiThread(() -> updateCursor(cursor));
    }

    void updateCursor(Cursor cursor) {
        mAdapter.changeCursor(cursor);
    }

    @OnItemClick(android.R.id.list)
    void onListItemClick(long id) {
        String[] selectionArgs = new String[]{String.valueOf(id)};
        try (Cursor cursor = DatabaseHelper.query(requireContext(), "SELECT * FROM qnipsscans WHERE _id = ?", selectionArgs)) {
            if (cursor.moveToFirst()) {
	            int type = cursor.getInt(cursor.getColumnIndex("type"));
	            switch (type) {
                    case 2:
                    case 5:
                        // TransactionsFragment ignores taps on types 2 and 5.
                        if (DranotroScansFragment.this instanceof TransactionsFragment) {
                            break;
                        }
                        final long submissionId = cursor.getLong(cursor.getColumnIndex("barcode_submission_id"));
                        new BackgroundDialog<BarcodeScan>(requireContext()) {
                            @Override
                            protected BarcodeScan loadInBackground() throws Exception {
                                return Api.unwrap(Utils.getApi(mContext).getScans(submissionId));
                            }

                            @Override
                            protected void onResult(BarcodeScan scan) {
                                // A null result leaves the row unchanged.
                                if (scan == null) return;

                                SQLiteDatabase db = Database.getInstance(mContext).getWritableDatabase();
                                ContentValues values = new ContentValues();
                                // Storing the fetched scan promotes the row: type 2 becomes 3 and
                                // type 5 becomes 1, so the next tap opens the receipt or
                                // redemption screen instead of fetching again.
                                if (type == 2) {
                                    values.put("type", 3);
                                } else {
                                    values.put("type", 1);
                                }
                                values.put("scan_result", Lexi.Moshi.adapter(BarcodeScan.class).toJson(scan));
                                DatabaseHelper.updateDranotroScan(db, id, values);
                            }
                        };
                        break;
                    case 1:
                        Intent intent = new Intent(requireContext(), RedemptionActivity.class);
                        intent.putExtra("com.dranotro.android.DRANOTRO_SCAN_ID", id);
                        startActivity(intent);
                        break;
                    // Types 3 and 4 open a fragment with the row id under the same key that type 1
                    // uses for RedemptionActivity; type 0 and unknown types do nothing.
                    case 3: {
                        Bundle args = new Bundle(1);
                        args.putLong("com.dranotro.android.DRANOTRO_SCAN_ID", id);
                        Utils.openFragment(requireActivity(), ReceiptFragment.class.getName(), args, true);
                        break;
                    }
                    case 4: {
                        Bundle args = new Bundle(1);
                        args.putLong("com.dranotro.android.DRANOTRO_SCAN_ID", id);
                        Utils.openFragment(requireActivity(), BalanceTransactionFragment.class.getName(), args, true);
                        break;
                    }
                }
	        }
        }
    }

    protected String getWhereClause() {
        return "";
    }
}
