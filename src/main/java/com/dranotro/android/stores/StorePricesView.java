/*
 * Shows a store's price list inside a RelativeLayout that switches between loading, error and
 * content panels. initForStoreId starts a background fetch for the store's prices, but only when
 * nothing is loaded or loading yet. The result is matched against the local tags table before
 * being shown by updatePricesMeta and passed to the listener. onDestroyView cancels a pending
 * fetch and drops the listener, so a late result reaches no caller.
 */
package com.dranotro.android.stores;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotro.android.R;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.BackendException;
import com.dranotro.android.utils.backend.content.Price;
import com.dranotro.android.utils.backend.content.PricesMeta;
import com.dranotro.android.utils.backend.retrofit.Api;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class StorePricesView extends RelativeLayout
{

	public interface OnPricesLoadedListener
	{
		void onPricesLoaded(List<Price> prices);
	}

	@BindView(R.id.prices_loading)
	View mLoading;

	@BindView(R.id.prices_error)
	View mError;

	@BindView(android.R.id.empty)
	TextView mEmpty;

	@BindView(R.id.prices_content)
	View mContent;

	@BindView(R.id.recycler)
	RecyclerView mRecycler;
	@BindView(R.id.prices_dates)
	TextView mDates;

	private PricesMeta mPricesMeta;

	long mStoreId;
	private AsyncTask<?, ?, ?> mLoadingTask;

	OnPricesLoadedListener mListener;
	/**
	 * The layout must be inflated into this view before ButterKnife.bind, because binding looks up
	 * the panel ids among the inflated children.
	 */
	public StorePricesView(@NonNull Context context, OnPricesLoadedListener listener)
	{
		super(context);

		LayoutInflater.from(context).inflate(R.layout.store_prices_content, this, true);
		ButterKnife.bind(this);

		mRecycler.setHasFixedSize(true);
		mRecycler.setLayoutManager(new LinearLayoutManager(context));
		mRecycler.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

		mError.setVisibility(GONE);

		mListener = listener;
	}

	/**
	 * Also usable directly with saved data, which makes later initForStoreId calls skip the
	 * network fetch.
	 */
	public void updatePricesMeta(@NonNull PricesMeta pricesMeta)
	{
		mPricesMeta = pricesMeta;
		mLoading.setVisibility(GONE);
		mError.setVisibility(GONE);
		mContent.setVisibility(VISIBLE);

		final StorePricesAdapter adapter = new StorePricesAdapter(getContext(), pricesMeta.Prices);
		mRecycler.setAdapter(adapter);

		// A missing SyncTime shows a dash, while RequestTime is always formatted.
		mDates.setText(getContext().getString(R.string.prices_dates_s_s,
				Dates.DateTimeLocal.format(pricesMeta.RequestTime),
				pricesMeta.SyncTime != null ? Dates.DateTimeLocal.format(pricesMeta.SyncTime) : "–"));

		Utils.updateEmpty(mRecycler, mEmpty);
	}

	public PricesMeta getPricesMeta()
	{
		return mPricesMeta;
	}

	public void onDestroyView()
	{
		if(mLoadingTask != null)
		{
			mLoadingTask.cancel(true);
			mLoadingTask = null;
		}
		mListener = null;
	}

	/**
	 * The id is always stored, but once prices are loaded or a fetch is running, a new id does not
	 * trigger a new fetch.
	 */
	public void initForStoreId(long storeId)
	{
		mStoreId = storeId;
		if(mPricesMeta == null && mLoadingTask == null)
		{
			startLoading();
		}
	}

	private void startLoading()
	{
		mLoading.setVisibility(VISIBLE);
		mError.setVisibility(GONE);
		mContent.setVisibility(GONE);

		final Context context = getContext();

		mLoadingTask = new AsyncTask<Void, Void, PricesMeta>()
		{
			@Override
			protected PricesMeta doInBackground(Void... params)
			{
				try
				{
					// Runs off the UI thread on the shared pool; a BackendException becomes null,
					// which onPostExecute treats as the error state.
					return Api.unwrap(Utils.getApi(context).getPrices(mStoreId));
				}
				catch(BackendException e)
				{
					L.e("Could not load Prices", e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(PricesMeta pricesMeta)
			{
				// Cleared first so that initForStoreId or the reload button can start a fresh
				// fetch afterwards.
				mLoadingTask = null;
				if(pricesMeta != null)
				{
					// The filtered and reordered list replaces the fetched one, so both the
					// adapter and the listener only see prices that have a known tag.
					pricesMeta.Prices = enhancePrices(pricesMeta.Prices);

					updatePricesMeta(pricesMeta);
					if(mListener != null)
					{
						mListener.onPricesLoaded(pricesMeta.Prices);
					}
				}
				else
				{
					mLoading.setVisibility(GONE);
					mError.setVisibility(VISIBLE);
					mContent.setVisibility(GONE);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	// Fills in name and icon from the local tags table; prices without a known tag are dropped
	List<Price> enhancePrices(List<Price> prices)
	{
		// The result follows the tags' order_index, not the fetched order. Each tag row takes only
		// the first price with its TagId, so a second price with the same tag is dropped.
		List<Price> enhancedPrices = new ArrayList<>();

		// The IN list is built by joining each Price's string form with commas.
		String sql = "SELECT * FROM tags WHERE _id IN (" + TextUtils.join(",", prices) + ") ORDER BY order_index ASC";
		try(Cursor cursor = DatabaseHelper.query(getContext(), sql);	)
		{
			while(cursor.moveToNext())
			{
				String name = cursor.getString(cursor.getColumnIndex("name"));
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String iconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
				for(Price price : prices)
				{
					if(price.TagId == id)
					{
						price.Name = name;
						price.ImageUrl = iconUrl;
						enhancedPrices.add(price);
						break;
					}
				}
			}
		}

		return enhancedPrices;
	}

	/**
	 * Retries unconditionally, so this also works after a failed fetch has left mLoadingTask null.
	 */
	@OnClick(R.id.loading_error_reload)
	void onErrorReloadClick()
	{
		startLoading();
	}
}
