/*
 * Shows a store's menu: it inflates the layout, loads a menu response off the main thread and
 * lists it through a StoreMenuAdapter in a RecyclerView. Callers set the ids with initForMenuId or
 * initForCardByStoreId, or use forceForMenuId to drop what is shown; a load starts only when no
 * menu is held and none is pending. getMenuResponse requests a menu by id when one is set,
 * otherwise the store's card. Every response goes through updateMenu, which sets the date header
 * by menu type and rebuilds the adapter with the stored filter. Picking a day in the week pager
 * reloads for that date, and onDestroyView cancels a pending load.
 */
package com.dranotro.android.stores.menu;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotro.android.R;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.GridDividerItemDecoration;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.BackendException;
import com.dranotro.android.utils.backend.DranotroAPI;
import com.dranotro.android.utils.backend.content.MenuResponse;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.widgets.WeekPager;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;

public class StoreMenuView extends LinearLayout implements WeekPager.OnDayPickedListener
{
	@BindView(R.id.menu_week_pager) WeekPager mWeekPager;
	@BindView(R.id.menu_title) TextView mTitle;
	@BindView(R.id.menu_loading) View mLoading;
	@BindView(R.id.menu_error) View mError;
	@BindView(android.R.id.empty) TextView mEmpty;
	@BindView(R.id.recycler) RecyclerView mRecycler;
	/**
	 * Kept so setGridLayout can remove the list divider before adding the grid one.
	 */
	private DividerItemDecoration mDivider;
	private StoreMenuAdapter mAdapter;
	private MenuResponse mMenu;
	/**
	 * A value of 0 or less means unset; updateMenu fills both ids from the first response that
	 * arrives while they are unset.
	 */
	private long mMenuId;
	private long mStoreId;
	/**
	 * Non-null while a load is pending; the init methods check it so that they never start a
	 * second load.
	 */
	private AsyncTask<?,?,?> mLoadingTask;
	/**
	 * Reapplied to each new adapter that updateMenu creates, so a filter set before loading still
	 * takes effect.
	 */
	private MenuFilter mFilter;

	public StoreMenuView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Attaching to this view before binding is needed because ButterKnife.bind looks the child
		// views up by id.
		LayoutInflater.from(context).inflate(R.layout.store_menu, this, true);
		ButterKnife.bind(this);

		setOrientation(VERTICAL);

		mWeekPager.setOnDayPickedListener(this);
		mRecycler.setHasFixedSize(true);
		mRecycler.setLayoutManager(new LinearLayoutManager(context));
		mRecycler.addItemDecoration(mDivider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

		mError.setVisibility(GONE);
	}

	/**
	 * Swaps the list for a two-column grid and exchanges the divider; the adapter is left as it
	 * is.
	 */
	public void setGridLayout()
	{
		mRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
		mRecycler.removeItemDecoration(mDivider);
		mRecycler.addItemDecoration(new GridDividerItemDecoration(getContext()));
	}

	public void updateMenu(@NonNull MenuResponse menu)
	{
		// The new response's Additives are replaced by those of the menu shown before.
		if (mMenu != null)
			menu.Additives = mMenu.Additives;
		mMenu = menu;
		// A basket that belongs to another menu card is dropped.
		if (MenuUtils.Basket != null && MenuUtils.Basket.MenuCardId != mMenu.MenuCardId)
			MenuUtils.Basket = null;
		// Taking the id from a card loaded by store id makes later day picks request that menu by
		// id and date.
		if (mMenuId <= 0)
			mMenuId = mMenu.MenuCardId;
		if (mStoreId <= 0)
			mStoreId = mMenu.StoreId;
		mLoading.setVisibility(GONE);
		mError.setVisibility(GONE);

		// 0: weekly menu, 1: menu with a validity period, 2: no date display
		switch (mMenu.Type)
		{
			case 0:
				LocalDate today = LocalDate.now();
				// Runs to the Sunday of the week WeeksToPreview weeks ahead: on a Wednesday
				// (ordinal 2) with 1 week, that is 7 days plus 6 - 2 = 4, so 11 days.
				LocalDate end =
					today.plusWeeks(mMenu.WeeksToPreview)
						.plusDays(DayOfWeek.SUNDAY.ordinal() - today.getDayOfWeek().ordinal());
				mWeekPager.setVisibility(VISIBLE);
				mWeekPager.setDates(today, end);
				mWeekPager.setWeekDays(mMenu.WeekDays);
				mWeekPager.setSelectedDay(mMenu.Date, false);
				mTitle.setVisibility(GONE);
				break;
			// Any Type other than 0, 1 or 2 leaves the pager and title as they were.
			case 1:
				mWeekPager.setVisibility(GONE);
				mTitle.setVisibility(VISIBLE);
				mTitle.setText(getContext().getString(R.string.menu_validity_s, Dates.DateShort.format(mMenu.ValidFrom), Dates.DateShort.format(mMenu.ValidTill)));
				break;
			case 2:
				mWeekPager.setVisibility(GONE);
				mTitle.setVisibility(GONE);
				break;
		}

		if (TextUtils.isEmpty(mMenu.EmptyMessage))
			mEmpty.setText(R.string.store_menu_empty);
		else
			mEmpty.setText(mMenu.EmptyMessage);
		// Products are listed by product unless the CategoryView flag is set in DisplayOptions.
		boolean byProduct = !MenuOptions.CategoryView.isSet(mMenu.DisplayOptions);

		// The view's context must be a FragmentActivity, or this cast throws.
		mAdapter = new StoreMenuAdapter((FragmentActivity)getContext(), mMenu, null, mMenu.Categories, byProduct);
		if (mFilter != null)
			mAdapter.onFilterChanged(mFilter);
		mRecycler.setAdapter(mAdapter);
		Utils.updateEmpty(mRecycler, mEmpty);

		Context context = getContext();
		// Rebuilds the host's options menu so that it reflects the new menu.
		if (context instanceof Activity)
			((Activity)context).invalidateOptionsMenu();
	}

	public MenuResponse getMenuResponse()
	{
		return mMenu;
	}

	/**
	 * Call when the host view goes away; a cancelled AsyncTask skips onPostExecute, so no views
	 * are touched afterwards.
	 */
	public void onDestroyView()
	{
		if (mLoadingTask != null)
		{
			mLoadingTask.cancel(true);
			mLoadingTask = null;
		}
	}

	public void initForMenuId(long menuId, long storeId)
	{
		mMenuId = menuId;
		mStoreId = storeId;
		// With a menu shown or a load pending, only the ids change; they apply to the next load.
		if (mMenu == null && mLoadingTask == null)
			startLoading();
	}

	public void initForCardByStoreId(long storeId)
	{
		// An id of 0 makes getMenuResponse fetch the store's card.
		mMenuId = 0;
		mStoreId = storeId;
		if (mMenu == null && mLoadingTask == null)
			startLoading();
	}

	/**
	 * Unlike the init methods, this always reloads: it cancels a pending load and clears the held
	 * menu first.
	 */
	public void forceForMenuId(long menuId, long storeId)
	{
		if (mLoadingTask != null)
		{
			mLoadingTask.cancel(true);
			mLoadingTask = null;
		}

		mMenu = null;
		mWeekPager.setVisibility(GONE);
		mRecycler.setVisibility(GONE);
		initForMenuId(menuId, storeId);
	}

	private void startLoading()
	{
		mLoading.setVisibility(VISIBLE);
		mError.setVisibility(GONE);
		mEmpty.setVisibility(GONE);
		final Context context = getContext();
		mLoadingTask = new AsyncTask<Void, Void, MenuResponse>()
		{
			@Override protected MenuResponse doInBackground(Void... params)
			{
				try
				{
					return getMenuResponse(context, null);
				}
				catch (BackendException e)
				{
					// A failure yields null, which onPostExecute turns into the error view.
					L.e("Could not load Menu", e);
				}
				return null;
			}

			@Override protected void onPostExecute(MenuResponse menu)
			{
				// Cleared first so that an error-view reload or a later init can start a new load.
				mLoadingTask = null;
				if (menu != null)
				{
					updateMenu(menu);
				}
				else
				{
					mLoading.setVisibility(GONE);
					mError.setVisibility(VISIBLE);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@OnClick(R.id.loading_error_reload)
	void onErrorReloadClick()
	{
		startLoading();
	}

	/**
	 * Stored even before an adapter exists, for updateMenu to apply.
	 */
	public void onFilterChanged(MenuFilter filter)
	{
		mFilter = filter;
		if (mAdapter != null)
			mAdapter.onFilterChanged(filter);
	}

	/**
	 * True only once a menu is loaded whose DisplayOptions set ShowAllergensAdditives.
	 */
	public boolean showFilterMenu()
	{
		return mMenu != null && MenuOptions.ShowAllergensAdditives.isSet(mMenu.DisplayOptions);
	}

	@Override
	public void onDayPicked(final LocalDate day)
	{
		// Cancels a pending load so that its result cannot replace the menu for the picked day.
		if (mLoadingTask != null)
		{
			mLoadingTask.cancel(true);
			mLoadingTask = null;
		}

		new BackgroundDialog<MenuResponse>(getContext())
		{
			@Override protected MenuResponse loadInBackground() throws Exception
			{
				return getMenuResponse(mContext, day.toString());
			}

			// A null result leaves the current menu in place.
			@Override protected void onResult(MenuResponse result)
			{
				if (result != null)
					updateMenu(result);
			}
		};
	}

	/**
	 * Blocks on the network, so it must run off the main thread; the date is sent only in the
	 * menu-by-id request.
	 */
	@WorkerThread
	MenuResponse getMenuResponse(Context context, String date) throws BackendException
	{
		DranotroAPI api = Utils.getApi(context);
		if (mMenuId > 0)
		{
			return Api.unwrap(api.getMenu(mMenuId, mStoreId, date));
		}
		else
		{
			return Api.unwrap(api.getStoresCard(mStoreId));
		}
	}

	/**
	 * Needs a loaded menu so the adapter exists; a negative index means the product is not listed,
	 * and nothing scrolls.
	 */
	public void scrollToProduct(long productId)
	{
		int index = mAdapter.indexOf(productId);
		if (index >= 0)
			mRecycler.scrollToPosition(index);
	}
}
