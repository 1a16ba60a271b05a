/*
 * Lists the stores whose ids arrive as a bracketed string in the arguments, along with a search
 * location, a title, a subtitle and an optional map of store id to price. onCreate reads these and
 * builds the adapter. onViewCreated sets up the recycler and runs the first load. Every
 * DatabaseUpdateEvent on the bus reruns the same query. Each load wraps the result in
 * PricesCursor, swaps it into the adapter and toggles the empty view on the row count.
 */
package com.dranotro.android.stores.route;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.stores.StoresAdapter;
import com.dranotro.android.stores.StoresLayoutManager;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.Price;
import com.dranotro.android.utils.otto.DatabaseUpdateEvent;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.Map;

import org.parceler.Parcels;

/**
 * The stores found by a route or perimeter search as a list, nearest to the search origin first.
 * The arguments come from StoreRouteFragment.State.getArguments. A store with a price for the
 * selected product shows that price in place of its category.
 */
public class StoreRouteListFragment extends DrawerFragment {

	/**
	 * Lives from onCreate to onDestroy, longer than the views, and is given a null cursor in
	 * onDestroy.
	 */
	private StoresAdapter mAdapter;

	private String mTitle;
	private String mSubtitle;
	private double mLat;
	private double mLng;
	/**
	 * Normalised numeric ids, used both as query arguments and to size the placeholder list.
	 */
	private String[] mStoreIds;
	/**
	 * Store id to price, unwrapped from a parcel. PricesCursor tolerates it being null.
	 */
	private Map<Long, Double> mPrices;

	@BindView(android.R.id.empty) View mEmpty;
	@BindView(R.id.recycler) RecyclerView mRecycler;
	@BindView(R.id.empty_icon) ImageView mEmptyIcon;
	@BindView(R.id.empty_header) TextView mEmptyHeader;
	@BindView(R.id.empty_text) TextView mEmptyText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle args = getArguments();
		mTitle = args.getString("com.dranotro.android.TITLE");
		mSubtitle = args.getString("com.dranotro.android.SUBTITLE");
		mLat = args.getDouble("com.dranotro.android.LOCATION_LAT");
		mLng = args.getDouble("com.dranotro.android.LOCATION_LNG");
		mStoreIds = parseStoreIds(args.getString("com.dranotro.android.STORE_IDS"));
		mPrices = Parcels.unwrap(args.getParcelable("com.dranotro.android.PRICES"));

		mAdapter = new StoresAdapter(requireActivity(), null);
	}

	/**
	 * Splits the id list "(3, 7)" into {"3", "7"}; "()" gives no ids. Each id is checked to be a
	 * number, since the ids are bound as query arguments.
	 */
	static String[] parseStoreIds(String storeIds) {
		// The first and last characters are dropped whatever they are, so the string needs at
		// least two characters. For example, "(3, 7)" gives "3, 7", which splits into "3" and "
		// 7".
		final String list = storeIds.substring(1, storeIds.length() - 1).trim();
		if (list.isEmpty()) {
			return new String[0];
		}
		final String[] ids = list.split(",");
		for (int i = 0; i < ids.length; i++) {
			// Trimming then parsing throws NumberFormatException on a non-number and rewrites
			// "007" as "7".
			ids[i] = String.valueOf(Long.parseLong(ids[i].trim()));
		}
		return ids;
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.my_points, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registered here and unregistered in onDestroyView, so events reach the fragment only
		// while its views exist.
		Utils.getBus().register(this);

		setTitle(mTitle);
		setSubtitle(mSubtitle);

		mEmptyIcon.setImageResource(R.drawable.ic_empty_stores);
		mEmptyHeader.setText(R.string.route_zero_stores);
		mEmptyText.setText(null);

		mRecycler.setHasFixedSize(true);
		mRecycler.setLayoutManager(new StoresLayoutManager(requireContext(), false));
		mRecycler.setItemAnimator(new DefaultItemAnimator());
		mRecycler.setAdapter(mAdapter);
		// A null event marks the first load and skips the debug log.
		updateStores(null);
	}

	@Override
	public void onDestroyView() {
		Utils.getBus().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Releases the last cursor once the fragment itself is destroyed.
		mAdapter.changeCursor(null);
		super.onDestroy();
	}

	@Subscribe
	public void updateStores(DatabaseUpdateEvent event) {
		if (event != null) {
			L.d("Update adapter cause database changed");
		}
		// One placeholder per store id, e.g. "?, ?" for two stores.
		final String placeholders = TextUtils.join(", ", Collections.nCopies(mStoreIds.length, "?"));
		final String query = "SELECT " +
				"s.*, " +
				DatabaseHelper.buildDistanceQuery(mLat, mLng) + ", " +
				"(SELECT oh.structured_time FROM openinghours oh WHERE s._id = oh.store_id ORDER BY oh.order_index) AS opening_hours, " +
				DatabaseHelper.buildCountOffersQuery() + " " +
				"FROM stores s " +
				"WHERE s._id IN (" + placeholders + ") " +
				"ORDER BY distance DESC";
		// The query runs on the calling thread. Only the adapter swap goes through runOnUiThread,
		// which runs at once when already on the UI thread.
		final Cursor cursor = new PricesCursor(DatabaseHelper.query(requireContext(), query, mStoreIds), mPrices);
		requireActivity().runOnUiThread(() -> updateUI(cursor));
	}

	void updateUI(final Cursor cursor) {
		mAdapter.changeCursor(cursor);
		// The count comes from the wrapper, so it equals the rows of the wrapped query.
		if (cursor.getCount() > 0) {
			mRecycler.setVisibility(View.VISIBLE);
			mEmpty.setVisibility(View.GONE);
		} else {
			mRecycler.setVisibility(View.GONE);
			mEmpty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Answers badge_text with the store's formatted price, so StoresAdapter shows the price where
	 * it would show the badge or the category. Stores without a price keep their own badge text.
	 */
	static class PricesCursor extends CursorWrapper {

		private final Map<Long, Double> mPrices;
		/**
		 * The indices are found once from the wrapped cursor. If the query has no badge_text
		 * column, its index is -1 and no read ever matches it.
		 */
		private final int mIdIndex;
		private final int mBadgeTextIndex;

		PricesCursor(Cursor cursor, Map<Long, Double> prices) {
			super(cursor);
			mPrices = prices;
			mIdIndex = cursor.getColumnIndex("_id");
			mBadgeTextIndex = cursor.getColumnIndex("badge_text");
		}

		@Override
		public String getString(int columnIndex) {
			if (columnIndex == mBadgeTextIndex && mPrices != null) {
				// Reads the current row's _id and looks it up as a Long key. For example, a row
				// with _id 7 and a map holding 7 → 1.5 returns Price.format(1.5) as text.
				final Double price = mPrices.get(getLong(mIdIndex));
				if (price != null) {
					return Price.format(price).toString();
				}
			}
			// Reads of other columns, and badge reads for stores without a price, pass through to
			// the wrapped cursor.
			return super.getString(columnIndex);
		}
	}
}
