/*
 * Lists every external scan, newest first. onCreate builds the adapter and sets an optional
 * highlight id; onViewCreated registers on the event bus, prepares the empty view and runs the
 * first query. Each ExternalScansUpdateEvent on the bus re-runs the query, and the new cursor is
 * swapped into the adapter on the UI thread. A tap re-parses that row's content and hands the
 * result to its native handler. The bus registration ends in onDestroyView, and the adapter's
 * cursor is released in onDestroy.
 */
package com.dranotro.android.history;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.otto.ExternalScansUpdateEvent;
import com.dranotro.android.utils.qrcode.ParsedResult;
import com.dranotro.android.utils.qrcode.ResultParser;
import com.squareup.otto.Subscribe;

public class ExternalScansFragment extends DrawerFragment {

	/**
	 * Argument key for a row id the adapter should highlight.
	 */
	public static final String KEY_HIGHLIGHT_ID = "com.dranotro.android.HIGHLIGHT_ID";

	@BindView(android.R.id.empty) View      mEmpty;
	@BindView(R.id.empty_icon)    ImageView mEmptyIcon;
	@BindView(R.id.empty_header)  TextView  mEmptyHeader;
	@BindView(R.id.empty_text)    TextView  mEmptyText;
	@BindView(android.R.id.list)  ListView  mList;

	private ExternalScansAdapter mAdapter;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mAdapter = new ExternalScansAdapter(requireContext());
		final Bundle args = getArguments();
		if (args != null) {
			// Without arguments no highlight is set; with arguments but no key, getLong yields 0.
			mAdapter.setHighlightId(args.getLong(KEY_HIGHLIGHT_ID));
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.scans, container, false);
	}

	@Override
	public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Registered with the view and unregistered in onDestroyView, so events never arrive while
		// the bound views are null.
		Utils.getBus().register(this);
		setTitle(R.string.my_scans);

		// Initialize empty view.
		mEmptyIcon.setImageResource(R.drawable.ic_empty_my_scans);
		mEmptyHeader.setText(R.string.my_scans_empty_header);
		mEmptyText.setText(R.string.my_scans_empty_text);

		mList.setAdapter(mAdapter);
		mList.setEmptyView(mEmpty);

		// A null event marks the first load and skips the change log line.
		updateScans(null);
	}

	@Override
	public void onDestroyView() {
		Utils.getBus().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Detaches the adapter's cursor once the fragment itself goes, not just its view.
		mAdapter.changeCursor(null);
		super.onDestroy();
	}

	@Subscribe
	public void updateScans(final ExternalScansUpdateEvent event) {
		if (event != null) {
			L.d("Update adapter cause database changed");
		}

		final String selectStatement = "SELECT * FROM externalscans ORDER BY timestamp DESC";
		// The query runs on whichever thread called, which for bus events is the posting thread.
		final Cursor cursor = DatabaseHelper.query(requireContext(), selectStatement);

		// Only the adapter swap is moved to the UI thread; the query itself is not.
		requireActivity().runOnUiThread(() -> updateCursor(cursor));
	}

	void updateCursor(final Cursor cursor) {
		mAdapter.changeCursor(cursor);
	}

	@OnItemClick(android.R.id.list)
	void onListItemClick(final int position, final long id) {
		final Cursor cursor = mAdapter.getItem(position);
		final String content = cursor.getString(cursor.getColumnIndex("content"));
		final ParsedResult result = ResultParser.parseResult(content);
		result.handleNative(requireContext());
	}

}
