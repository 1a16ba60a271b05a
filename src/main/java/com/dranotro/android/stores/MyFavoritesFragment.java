package com.dranotro.android.stores;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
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

/**
 * The user's favourite stores, nearest first, as tiles like the stores list. Only stores that are
 * not locked count, the same set ProfileFragment counts for its badge.
 */
public class MyFavoritesFragment extends DrawerFragment {

	private StoresAdapter mAdapter;

	@BindView(android.R.id.empty) View mEmpty;
	@BindView(R.id.recycler) RecyclerView mRecycler;
	@BindView(R.id.empty_icon) ImageView mEmptyIcon;
	@BindView(R.id.empty_header) TextView mEmptyHeader;
	@BindView(R.id.empty_text) TextView mEmptyText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a StoresFragment the adapter adds neither the unlock nor the filter row. It lives
		// for the whole fragment, so its cursor is detached in onDestroy.
		mAdapter = new StoresAdapter(requireActivity(), null);
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The recycler and empty views of the my points screen serve this list as well.
		return inflater.inflate(R.layout.my_points, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Favourites change through DatabaseHelper.setFavorite, which posts a DatabaseUpdateEvent.
		Utils.getBus().register(this);

		setTitle(R.string.my_favorites);

		mEmptyIcon.setImageResource(R.drawable.ic_empty_stores);
		mEmptyHeader.setText(R.string.my_favorites_empty_header);
		mEmptyText.setText(R.string.my_favorites_empty_text);

		mRecycler.setHasFixedSize(true);
		mRecycler.setLayoutManager(new StoresLayoutManager(requireContext(), false));
		mRecycler.setItemAnimator(new DefaultItemAnimator());
		mRecycler.setAdapter(mAdapter);
		updateStores(null);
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

	@Subscribe
	public void updateStores(DatabaseUpdateEvent event) {
		if (event != null) {
			L.d("Update adapter cause database changed");
		}
		// The columns StoresAdapter reads: the store row, its distance, the first opening hours
		// by order_index and the count of visible offers.
		final String query = "SELECT " +
				"s.*, " +
				DatabaseHelper.buildDistanceQuery(requireContext()) + ", " +
				"(SELECT oh.structured_time FROM openinghours oh WHERE s._id = oh.store_id ORDER BY oh.order_index) AS opening_hours, " +
				DatabaseHelper.buildCountOffersQuery() + " " +
				"FROM stores s " +
				"WHERE (s.unlock_mode = 0 OR s.is_unlocked > 0) AND s.is_favorite > 0 " +
				"ORDER BY distance DESC";
		// The query runs on the calling thread; only the adapter swap is posted to the UI thread.
		final Cursor cursor = DatabaseHelper.query(requireContext(), query);
		requireActivity().runOnUiThread(() -> updateUI(cursor));
	}

	void updateUI(final Cursor cursor) {
		mAdapter.changeCursor(cursor);
		if (cursor.getCount() > 0) {
			mRecycler.setVisibility(View.VISIBLE);
			mEmpty.setVisibility(View.GONE);
		} else {
			mRecycler.setVisibility(View.GONE);
			mEmpty.setVisibility(View.VISIBLE);
		}
	}
}
