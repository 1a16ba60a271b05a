/*
 * Shows stores as horizontally paged cards under a header, and stays hidden while there are no
 * rows. initForOffer or initForStore stores the host activity, sets the header and runs a
 * distance-sorted SQL query. changeCursor then swaps in the result, closing the previous cursor,
 * and tells the adapter to rebuild. The inner adapter reads that shared mCursor to count pages and
 * moves it to each position before binding a pooled page view. Clicking a page opens the store
 * screen for that card's store id.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.stores.StoreFragment;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.adapters.PagerPoolAdapter;
import com.squareup.picasso.Picasso;

public class StoresPager extends LinearLayout {
	private final StoresPagerAdapter mAdapter;

	@BindView(R.id.stores_pager_header)
	TextView mHeader;
	@BindView(R.id.stores_pager_pager)
	ViewPager mPager;
	@BindDimen(R.dimen.stores_pager_overlap)
	int mOverlap;

	public StoresPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAdapter = new StoresPagerAdapter(context);
		LayoutInflater.from(context).inflate(R.layout.stores_pager, this, true);
		// Binding must follow inflation, since the views are looked up among the inflated
		// children, and mOverlap is only filled here, so the pager setup below depends on this
		// order.
		ButterKnife.bind(this);
		// set min. page width
		mPager.setClipToPadding(false);
		mPager.setPageMargin(mOverlap);
		// With clipToPadding off, neighbouring pages show inside the side padding. For example, an
		// mOverlap of 10px gives 30px of padding per side and a 10px gap between pages.
		mPager.setPadding(3 * mOverlap, 0, 3 * mOverlap, 0);
		mPager.setAdapter(mAdapter);
		// disable clipping of child views and padding
		setClipChildren(false);
		setClipToPadding(false);
		// always use vertical view
		setOrientation(VERTICAL);
		// hide at startup
		setVisibility(View.GONE);
	}

	/**
	 * Only read while binding pages, and pages exist only once a cursor with rows is set, which
	 * both init methods do after storing the activity.
	 */
	FragmentActivity mActivity;
	public void initForOffer(@NonNull FragmentActivity activity, long offerId) {
		mActivity = activity;
		// show header
		mHeader.setText(R.string.stores_pager_offer);
		// query for item
		String query = "SELECT s.*, " + DatabaseHelper.buildDistanceQuery(getContext()) + " FROM stores s " +
				"JOIN storeofferlookup l ON s._id = l.store_id " +
				"WHERE l.offer_id = ? AND (s.unlock_mode = 0 OR s.is_unlocked > 0) ORDER BY distance DESC";
		String[] args = {String.valueOf(offerId)};
		// The query sorts by distance in descending order, so the first page is the farthest
		// matching store.
		changeCursor(DatabaseHelper.query(getContext(), query, args));
	}
	/**
	 * Lists unlocked stores with the same lp_id, leaves out the given store itself, and keeps only
	 * rows whose computed distance is at least the value converted from sMaxDistance.
	 */
	public void initForStore(@NonNull FragmentActivity activity, long lpId, long storeId) {
		mActivity = activity;
		// show header
		mHeader.setText(R.string.stores_pager_store);
		// show items nearby if max. distance is reached
		double minDistance = DatabaseHelper.convertKmToPartialDistance(sMaxDistance);
		// query for item
		String query = "SELECT s.*, " + DatabaseHelper.buildDistanceQuery(getContext()) + " FROM stores s " +
				"WHERE s.lp_id = ? AND s._id <> ? AND distance >= " + minDistance + " AND (s.unlock_mode = 0 OR s.is_unlocked > 0) ORDER BY distance DESC";
		// The order matches the placeholders: lp_id first, then the store id to exclude.
		String[] args = {String.valueOf(lpId), String.valueOf(storeId)};
		changeCursor(DatabaseHelper.query(getContext(), query, args));
	}

	Cursor mCursor;
	/**
	 * A null cursor is accepted and treated like an empty one: the pager is hidden and getCount
	 * reports zero pages.
	 */
	public void changeCursor(Cursor cursor) {
		// close cursor
		if (mCursor != null) mCursor.close();
		// set new cursor
		mCursor = cursor;
		// disable view if no items were found
		if (mCursor == null || mCursor.getCount() == 0) setVisibility(View.GONE);
		else setVisibility(View.VISIBLE);
		// repopulate views
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Expects the cursor to be positioned on a row that has picture_url, lp_name, street, zip,
	 * city, distance and _id columns. Every value is read before returning, so the click listener
	 * keeps only the captured storeId and never reads the cursor later.
	 */
	public static void bindAdapterView(FragmentActivity activity, View view, Cursor cursor) {
		// show image
		Utils.loadImage(
			(ImageView) view.findViewById(R.id.store_picture),
			cursor.getString(cursor.getColumnIndex("picture_url"))
		);
		// show texts
		((TextView)view.findViewById(R.id.store_name)).setText(cursor.getString(cursor.getColumnIndex("lp_name")));
		((TextView)view.findViewById(R.id.store_street)).setText(cursor.getString(cursor.getColumnIndex("street")));
		((TextView)view.findViewById(R.id.store_city)).setText(activity.getString(
				R.string.space_s,
				cursor.getString(cursor.getColumnIndex("zip")),
				cursor.getString(cursor.getColumnIndex("city"))
		));
		// show distance
		final double distance = cursor.getDouble(cursor.getColumnIndex("distance"));
		((TextView)view.findViewById(R.id.store_distance)).setText(Utils.formatPartialDistance(distance));
		// open store on click
		final long storeId = cursor.getLong(cursor.getColumnIndex("_id"));
		// Each bind replaces the listener, so a reused pooled view opens the store it was most
		// recently bound to.
		view.setOnClickListener(view1 -> {
			Bundle args = new Bundle(1);
			args.putLong("com.dranotro.android.STORE_ID", storeId);
			Utils.openFragment(activity, StoreFragment.class.getName(), args, true);
		});
	}

	/**
	 * A distance in kilometres, passed through convertKmToPartialDistance before it is used in the
	 * store query.
	 */
	private static final double sMaxDistance = 50.;

	/**
	 * An inner class so it can read the outer mCursor and mActivity directly.
	 */
	private class StoresPagerAdapter extends PagerPoolAdapter<View> {
		private final LayoutInflater mInflater;

		StoresPagerAdapter(Context context) {
			super(5);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mCursor == null ? 0 : mCursor.getCount();
		}

		@Override
		protected View createView(ViewGroup container) {
			return mInflater.inflate(R.layout.stores_pager_adapter, container, false);
		}

		@Override
		protected void bindView(View view, int position) {
			// bindAdapterView reads the current row, so the cursor must be moved to the page's
			// position first.
			mCursor.moveToPosition(position);
			bindAdapterView(mActivity, view, mCursor);
		}

		@Override
		protected void unbindView(View view) {
			ImageView image = (ImageView)view.findViewById(R.id.store_picture);
			// Stops a pending image load so that a page view released here does not later receive
			// a picture meant for another store.
			Picasso.get().cancelRequest(image);
		}
	}
}
