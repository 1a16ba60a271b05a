/*
 * One pager page: a list of offers with an empty-state panel. The owner builds it with a type, a
 * store id and SQL join and selector fragments, then calls updateOffers with a filter fragment.
 * updateOffers picks one of five SELECT statements, runs it and posts the cursor to updateCursor
 * on the view's thread. updateCursor gives the cursor to the adapter and picks the empty-state
 * texts. onDestroyView releases the cursor by handing the adapter null, and the empty button
 * either calls AsyncService or asks the listener for the filter dialog.
 */
package com.dranotro.android.offers;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.content.AsyncService;
import com.dranotro.android.content.DatabaseHelper;

@SuppressLint("ViewConstructor")
public class OffersTabView extends RelativeLayout
{
	/**
	 * TYPE_SHOP selects the shop query and shop-style rows, and TYPE_ACTIVE selects its own empty
	 * texts; TYPE_TAG takes the general path in both.
	 */
	public static final int TYPE_TAG = 0;
	public static final int TYPE_ACTIVE = 1;
	public static final int TYPE_SHOP = 2;

	private final OnChangeFilterClickListener mListener;

	private final int mType;

	private final long mStoreId;

	/**
	 * Appended as is after the FROM and JOIN list, so it must start with a space and a JOIN.
	 */
	private final String mJoinClause;

	/**
	 * Appended after the WHERE conditions, so it must be empty or start with " AND".
	 */
	private final String mSelectorClause;

	private final OffersAdapter mAdapter;

	@BindView(R.id.recycler)
	RecyclerView mRecycler;

	@BindView(android.R.id.empty)
	View mEmpty;

	@BindView(R.id.empty_icon)
	ImageView mEmptyIcon;

	@BindView(R.id.empty_header)
	TextView mEmptyHeader;

	@BindView(R.id.empty_text)
	TextView mEmptyText;

	@BindView(R.id.empty_button)
	Button mEmptyButton;

	/**
	 * Resource ids from setEmptyInfos; while both stay 0, updateCursor picks its built-in texts
	 * instead.
	 */
	private int mEmptyHeaderResId;

	private int mEmptyTextResId;

	/**
	 * Last filter passed to updateOffers; null or empty counts as no filter and decides the empty
	 * texts and what the empty button does.
	 */
	private String mFilterClause;

	public OffersTabView(@NonNull FragmentActivity activity, OnChangeFilterClickListener listener, int type, long storeId, boolean showTags, String joinClause, String selectorClause)
	{
		super(activity);

		mListener = listener;
		mType = type;
		mStoreId = storeId;
		mJoinClause = joinClause;
		mSelectorClause = selectorClause;

		// Shop-style rows apply only to TYPE_SHOP, and store-related display is enabled only when
		// no store id is set. Every row opens its offer.
		mAdapter = new OffersAdapter(activity, mType == TYPE_SHOP, mStoreId <= 0, true);

		LayoutInflater.from(activity).inflate(R.layout.offers_tab, this, true);
		// Binding after the inflate is what makes the @BindView fields usable in the lines below.
		ButterKnife.bind(this);

		mEmpty.setVisibility(View.GONE);
		mEmptyIcon.setImageResource(R.drawable.ic_empty_offers);

		mRecycler.setHasFixedSize(true);
		mRecycler.setLayoutManager(new LinearLayoutManager(activity));
		mRecycler.setItemAnimator(new DefaultItemAnimator());
		mRecycler.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
		mRecycler.setAdapter(mAdapter);

		// Applies the empty-state choice once with no cursor, before any query has run.
		updateCursor(null);
	}

	public void setEmptyInfos(@DrawableRes int icon, @StringRes int header, @StringRes int text)
	{
		mEmptyIcon.setImageResource(icon);
		mEmptyHeader.setText(header);
		mEmptyText.setText(text);
		// Custom empty texts never show the button; updateCursor keeps it hidden too.
		mEmptyButton.setVisibility(View.GONE);

		mEmptyHeaderResId = header;
		mEmptyTextResId = text;
	}

	public void onDestroyView()
	{
		mAdapter.changeCursor(null);
	}

	public void updateOffers(String filterClause)
	{
		mFilterClause = filterClause;

		final String query;
		final String[] selectionArgs;
		// Every statement adds an inverse_coloring count, and fills columns such as lp_name,
		// picture_url or count_stores with constants where no store is joined.
		if(mType == TYPE_SHOP)
		{
			// Shop offers skip the volatiles join and the hidden-offers condition; "WHERE 1" lets
			// the selector and filter both start with AND, and rows sort by action-point price,
			// then title.
			query = "SELECT o.*, '' AS lp_name, '' AS picture_url, 1 AS distance, 0 AS count_stores, " +
					"(SELECT count(*) FROM offertaglookup l WHERE o._id = l.offer_id AND l.tag_id = (SELECT _id FROM tags WHERE name = 'InverseColoring')) AS inverse_coloring " +
					"FROM offers o" +
					mJoinClause +
					" WHERE 1 " + mSelectorClause + mFilterClause +
					" ORDER BY o.c_price_in_action_points ASC, o.o_title ASC";
			selectionArgs = null;
		}
		else
		{
			if(Setup.IS_NORDSEE)
			{
				if(mStoreId > 0)
				{
					query = "SELECT o.*, v.*, '' AS lp_name, '' AS picture_url, 0 AS count_stores, " +
							"(SELECT count(*) FROM offertaglookup l WHERE o._id = l.offer_id AND l.tag_id = (SELECT _id FROM tags WHERE name = 'InverseColoring')) AS inverse_coloring " +
							"FROM offers o " +
							"LEFT JOIN volatiles v ON ((v.b_id IS NULL AND o.b_bonus_level_id IS NULL) OR v.b_id = o.b_bonus_level_id) AND ((v.c_id IS NULL AND o.c_coupon_id IS NULL) OR v.c_id = o.c_coupon_id) " +
							"JOIN storeofferlookup l ON o._id = l.offer_id" +
							mJoinClause +
							" WHERE l.store_id = ? AND " +
							DatabaseHelper.buildOffersHiddenQuery() +
							mSelectorClause +
							mFilterClause +
							" ORDER BY o.o_title ASC";
					// The store id is bound to the ? placeholder, e.g. 42 becomes {"42"}.
					selectionArgs = new String[]{String.valueOf(mStoreId)};
				}
				else
				{
					query = "SELECT o.*, v.*, '' AS lp_name, '' AS picture_url, 1 AS distance, 0 AS count_stores, " +
							"(SELECT count(*) FROM offertaglookup l WHERE o._id = l.offer_id AND l.tag_id = (SELECT _id FROM tags WHERE name = 'InverseColoring')) AS inverse_coloring " +
							"FROM offers o " +
							"LEFT JOIN volatiles v ON ((v.b_id IS NULL AND o.b_bonus_level_id IS NULL) OR v.b_id = o.b_bonus_level_id) AND ((v.c_id IS NULL AND o.c_coupon_id IS NULL) OR v.c_id = o.c_coupon_id)" +
							mJoinClause +
							" WHERE " +
							DatabaseHelper.buildOffersHiddenQuery() +
							mSelectorClause +
							mFilterClause +
							" ORDER BY o.o_title ASC";
					selectionArgs = null;
				}
			}
			else
			{
				if(mStoreId > 0)
				{
					query = "SELECT o.*, v.*, s.lp_name, s.picture_url, (SELECT count(*) FROM storeofferlookup l WHERE o._id = l.offer_id) AS count_stores, " +
							"(SELECT count(*) FROM offertaglookup l WHERE o._id = l.offer_id AND l.tag_id = (SELECT _id FROM tags WHERE name = 'InverseColoring')) AS inverse_coloring " +
							"FROM offers o " +
							"LEFT JOIN volatiles v ON ((v.b_id IS NULL AND o.b_bonus_level_id IS NULL) OR v.b_id = o.b_bonus_level_id) AND ((v.c_id IS NULL AND o.c_coupon_id IS NULL) OR v.c_id = o.c_coupon_id) " +
							"JOIN storeofferlookup l ON o._id = l.offer_id " +
							"JOIN stores s ON l.store_id = s._id" +
							mJoinClause +
							" WHERE s._id = ? AND " +
							DatabaseHelper.buildOffersHiddenQuery() +
							mSelectorClause +
							mFilterClause +
							" ORDER BY o.o_title ASC";
					selectionArgs = new String[]{String.valueOf(mStoreId)};
				}
				else
				{
					// An offer is joined with each of its stores, but the WHERE keeps only the
					// first store from the subquery: stores with unlock_mode 0 or is_unlocked > 0,
					// sorted by the distance expression descending. An offer with no such store
					// gets NULL there and is dropped.
					String distanceColumn = DatabaseHelper.buildDistanceCalculation(getContext());
					String distanceQuery = "(SELECT s._id FROM stores s JOIN storeofferlookup l ON s._id = l.store_id WHERE l.offer_id = o._id AND (s.unlock_mode = 0 OR s.is_unlocked > 0) ORDER BY " + distanceColumn + " DESC)";
					query = "SELECT o.*, v.*, s.lp_name, s.picture_url, " + distanceColumn + " AS distance, (SELECT count(*) FROM storeofferlookup l WHERE o._id = l.offer_id) AS count_stores, " +
							"(SELECT count(*) FROM offertaglookup l WHERE o._id = l.offer_id AND l.tag_id = (SELECT _id FROM tags WHERE name = 'InverseColoring')) AS inverse_coloring " +
							"FROM offers o " +
							"LEFT JOIN volatiles v ON ((v.b_id IS NULL AND o.b_bonus_level_id IS NULL) OR v.b_id = o.b_bonus_level_id) AND ((v.c_id IS NULL AND o.c_coupon_id IS NULL) OR v.c_id = o.c_coupon_id) " +
							"JOIN storeofferlookup l ON o._id = l.offer_id " +
							"JOIN stores s ON l.store_id = s._id" +
							mJoinClause +
							" WHERE s._id = " + distanceQuery + " AND " +
							DatabaseHelper.buildOffersHiddenQuery() +
							mSelectorClause +
							mFilterClause +
							" ORDER BY distance DESC, o.o_title ASC";
					selectionArgs = null;
				}
			}
		}

		// The query runs on the calling thread; post hands the cursor to the view's UI thread.
		final Cursor cursor = DatabaseHelper.query(getContext(), query, selectionArgs);
		post(() -> updateCursor(cursor));
	}

	void updateCursor(Cursor cursor)
	{
		mAdapter.changeCursor(cursor);

		// The item count after the cursor swap decides between the list and the empty panel.
		if(mAdapter.getItemCount() > 0)
		{
			mEmpty.setVisibility(View.GONE);
			mRecycler.setVisibility(View.VISIBLE);
		}
		else
		{
			mEmpty.setVisibility(View.VISIBLE);
			mRecycler.setVisibility(View.GONE);

			if(mEmptyHeaderResId > 0 || mEmptyTextResId > 0)
			{
				// Empty state set via setEmptyInfos
				mEmptyHeader.setText(mEmptyHeaderResId);
				mEmptyText.setText(mEmptyTextResId);
				mEmptyButton.setVisibility(View.GONE);
			}
			else
			{
				// Without a filter, active offers show no button, while store and general lists
				// offer a refresh; with a filter, every type shows an edit button.
				if(TextUtils.isEmpty(mFilterClause))
				{
					if(mType == TYPE_ACTIVE)
					{
						mEmptyHeader.setText(R.string.offers_empty_active_header);
						mEmptyText.setText(R.string.offers_empty_active_text);
						mEmptyButton.setVisibility(View.GONE);
					}
					else if(mStoreId > 0)
					{
						mEmptyHeader.setText(R.string.store_offers_empty_header);
						mEmptyText.setText(R.string.store_offers_empty_text);
						mEmptyButton.setVisibility(View.VISIBLE);
						mEmptyButton.setText(R.string.refresh_now);
					}
					else
					{
						mEmptyHeader.setText(R.string.offers_empty_header);
						mEmptyText.setText(R.string.offers_empty_text);
						mEmptyButton.setVisibility(View.VISIBLE);
						mEmptyButton.setText(R.string.refresh_now);
					}
				}
				else
				{
					if(mType == TYPE_ACTIVE)
					{
						mEmptyHeader.setText(R.string.offers_empty_active_filter_header);
						mEmptyText.setText(R.string.offers_empty_active_filter_text);
					}
					else if(mStoreId > 0)
					{
						mEmptyHeader.setText(R.string.store_offers_empty_filter_header);
						mEmptyText.setText(R.string.store_offers_empty_filter_text);
					}
					else
					{
						mEmptyHeader.setText(R.string.offers_empty_filter_header);
						mEmptyText.setText(R.string.offers_empty_filter_text);
					}
					mEmptyButton.setVisibility(View.VISIBLE);
					mEmptyButton.setText(R.string.edit);
				}
			}
		}
	}

	@OnClick(R.id.empty_button)
	void onEmptyButtonClick()
	{
		if(TextUtils.isEmpty(mFilterClause))
		{
			// No filter means the visible button is the refresh one, so it calls AsyncService with
			// "Master".
			AsyncService.async(getContext(), "Master");
		}
		else
		{
			// With a null listener the edit button does nothing.
			if(mListener != null)
			{
				mListener.onChangeFilterClick();
			}
		}
	}

	/**
	 * OffersFragment implements this and passes itself to every tab it builds.
	 */
	public interface OnChangeFilterClickListener
	{
		void onChangeFilterClick();
	}
}
