/*
 * Lists the offers on which the user has collected points, with an empty-state panel when there
 * are none. The adapter lives from onCreate to onDestroy, longer than the view, while bus
 * registration spans onViewCreated to onDestroyView. updateAdapter builds one raw SQL query, runs
 * it through DatabaseHelper and posts the cursor to updateUI on the UI thread, which swaps it into
 * the adapter and switches between the list and the empty panel. The query runs once when the view
 * is created and again on each database update event.
 */
package com.dranotro.android.offers;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.otto.DatabaseUpdateEvent;
import com.squareup.otto.Subscribe;

public class MyPointsFragment extends DrawerFragment {

	private OffersAdapter mAdapter;

	@BindView(android.R.id.empty) View mEmpty;
	@BindView(R.id.recycler) RecyclerView mRecycler;
	@BindView(R.id.empty_icon) ImageView mEmptyIcon;
	@BindView(R.id.empty_header) TextView mEmptyHeader;
	@BindView(R.id.empty_text) TextView mEmptyText;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here rather than in onViewCreated so it survives view recreation; its cursor is
		// dropped only in onDestroy.
		mAdapter = new OffersAdapter(requireActivity(), false, true, true);
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.my_points, container, false);
	}
	
	@Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Utils.getBus().register(this);

		mEmptyIcon.setImageResource(R.drawable.ic_empty_my_points);
		mEmptyHeader.setText(R.string.my_points_empty_header);
		mEmptyText.setText(R.string.my_points_empty_text);
		
		mRecycler.setHasFixedSize(true);
		mRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
		mRecycler.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
		mRecycler.setAdapter(mAdapter);
		// Fills the list at once instead of waiting for the first bus event.
		updateAdapter(null);
	}
	
	@Override
	public void onDestroyView() {
		Utils.getBus().unregister(this);
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		// Hands the adapter a null cursor so it lets go of the last query result when the fragment
		// is destroyed.
		mAdapter.changeCursor(null);
		super.onDestroy();
	}
	
	@Subscribe
	public void updateAdapter(DatabaseUpdateEvent event) {
		if (event != null) {
			L.d("Update adapter cause database changed");
		}
		// The distance expression from DatabaseHelper serves twice: to choose the store in the
		// subquery and as the distance column to sort on.
		final String order = DatabaseHelper.buildDistanceCalculation(requireContext());
		// Correlated subquery: for the current offer it picks the first store linked through
		// storeofferlookup that has unlock_mode 0 or is unlocked, ordered by the distance
		// expression descending. For example, an offer linked to usable stores A and B with values
		// 3 and 7 gets B, and appears once with B's name.
		final String store = "(SELECT s._id FROM stores s JOIN storeofferlookup l ON s._id = l.store_id WHERE l.offer_id = o._id AND (s.unlock_mode = 0 OR s.is_unlocked > 0) ORDER BY " + order + " DESC)";
		// The LEFT JOIN to volatiles matches on bonus level id and coupon id, counting both-null
		// as a match. The WHERE test v.b_collected_points > 0 drops offers without a volatile row,
		// since NULL fails the comparison. inverse_coloring counts links to the 'InverseColoring'
		// tag.
		final String query = "SELECT o.*, v.*, s.lp_name, s.picture_url, " + order + " AS distance, (SELECT count(*) FROM storeofferlookup l WHERE o._id = l.offer_id) AS count_stores, (SELECT count(*) FROM offertaglookup l WHERE o._id = l.offer_id AND l.tag_id = (SELECT _id FROM tags WHERE name = 'InverseColoring')) AS inverse_coloring FROM offers o LEFT JOIN volatiles v ON ((v.b_id IS NULL AND o.b_bonus_level_id IS NULL) OR v.b_id = o.b_bonus_level_id) AND ((v.c_id IS NULL AND o.c_coupon_id IS NULL) OR v.c_id = o.c_coupon_id) JOIN storeofferlookup l ON o._id = l.offer_id JOIN stores s ON l.store_id = s._id WHERE s._id = " + store + " AND " + DatabaseHelper.buildOffersHiddenQuery() + " AND v.b_collected_points > 0 ORDER BY distance DESC, o.o_title ASC"; 
		final Cursor cursor = DatabaseHelper.query(requireContext(), query);
		// The query runs on the calling thread, but view changes must happen on the UI thread, so
		// updateUI is posted there.
		requireActivity().runOnUiThread(() -> { updateUI(cursor); });
	}
	
	void updateUI(final Cursor cursor) {
		mAdapter.changeCursor(cursor);
		// A cursor with zero rows is still handed to the adapter; only the visibility swaps to the
		// empty panel.
		if (cursor.getCount() > 0) {
			mRecycler.setVisibility(View.VISIBLE);
			mEmpty.setVisibility(View.GONE);
		} else {
			mRecycler.setVisibility(View.GONE);
			mEmpty.setVisibility(View.VISIBLE);
		}
	}
}
