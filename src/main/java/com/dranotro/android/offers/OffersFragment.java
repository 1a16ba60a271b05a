/*
 * Shows offers as a tab strip over a pager, with one page for each tag in the "Offer-Selector"
 * group. onViewCreated registers on the event bus and starts a background updateTags. updateTags
 * reads the tags and builds one OffersTabView per tag, then swaps them into mTitles/mTabs on the
 * UI thread. It then chains a background updateOffers, which hands every tab the SQL filter built
 * from mSelectedTags. TagsUpdateEvent and DatabaseUpdateEvent rerun these steps from the bus, and
 * the filter dialog replaces mSelectedTags before rerunning updateOffers.
 */
package com.dranotro.android.offers;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.payment.PaymentQrFragment;
import com.dranotro.android.qnipser.QnipserFragment;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Shortcuts;
import com.dranotro.android.utils.Tags;
import com.dranotro.android.utils.TagsFilterDialog;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.adapters.PagerViewAdapter;
import com.dranotro.android.utils.otto.DatabaseUpdateEvent;
import com.dranotro.android.utils.otto.TagsUpdateEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Both listener interfaces land here, so the tabs' empty button and the filter menu item open the
 * same dialog, and its result reloads every tab.
 */
public class OffersFragment extends DrawerFragment implements OffersTabView.OnChangeFilterClickListener, TagsFilterDialog.OnFilterChangedListener
{
	@BindView(R.id.indicator)
	TabLayout mIndicator;

	@BindView(R.id.pager)
	ViewPager mPager;

	@BindView(R.id.fab_qnipser)
	View mFabQnipser;

	@BindView(R.id.fab_payment_qr)
	View mFabPaymentQr;

	/**
	 * Tag ids picked in the filter dialog; loaded in onViewCreated under the same key the dialog
	 * is given, replaced by onFilterChanged and turned into SQL by Tags.getFilterQueryForOffers.
	 */
	Set<Long> mSelectedTags;

	List<String> mTitles;

	List<OffersTabView> mTabs;

	PagerViewAdapter mAdapter;

	/**
	 * Page to restore after the tabs are rebuilt: 0 shows the first page on the first build,
	 * onDestroyView stores the current page, and -1 marks it as used.
	 */
	int mItemToSelect = 0;

	private String mTitle;

	private long mStoreId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mShowDrawerToggle = true;

		Bundle args = getArguments();
		if(args != null)
		{
			mTitle = args.getString("com.dranotro.android.TITLE");
			mStoreId = args.getLong("com.dranotro.android.STORE_ID");

			// A store-scoped list (id > 0) gets no drawer toggle; with no arguments mStoreId stays
			// 0 and the toggle stays on.
			mShowDrawerToggle = mStoreId <= 0;
		}

		Shortcuts.reportUsed(requireContext(), "shortcutOffers");

		// The lists and adapter are created once per fragment and outlive view recreation;
		// updateTags clears and refills these same list objects before notifying the adapter.
		mTitles = new ArrayList<>();
		mTabs = new ArrayList<>();
		mAdapter = new PagerViewAdapter(mTitles,  mTabs);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.offers, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Paired with unregister in onDestroyView, so bus events reach this fragment only while
		// its view exists.
		Utils.getBus().register(this);

		if(mStoreId > 0)
		{
			setTitle(mTitle);
			setSubtitle(R.string.offers);
		}

		mPager.setPageMargin(1);
		mPager.setPageMarginDrawable(R.color.bg_border);
		mPager.setAdapter(mAdapter);

		mIndicator.setupWithViewPager(mPager);

		mFabQnipser.setVisibility(View.VISIBLE);
		mFabPaymentQr.setVisibility(View.GONE);

		// Read before the background task starts, so the chained updateOffers already sees the
		// stored selection.
		mSelectedTags = Tags.getFilterTagIds(requireContext(), "com.dranotro.android.OFFER_FILTER_TAG_IDS");

		// Null event marks a direct call, which only skips the debug log; the database work runs
		// on the thread pool.
		new AsyncTask<Void, Void, Void>()
		{

			@Override
			protected Void doInBackground(Void... params)
			{
				updateTags(null);
				return null;
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onDestroyView()
	{
		Utils.getBus().unregister(this);

		// Each tab's onDestroyView hands its adapter a null cursor; mTitles is left as is because
		// updateTags clears both lists before refilling them.
		for (int i = 0, z = mTabs.size(); i < z; i++)
		{
			mTabs.get(i).onDestroyView();
		}
		mTabs.clear();

		// Remembered so the rebuild after view recreation returns to the same page.
		mItemToSelect = mPager.getCurrentItem();

		super.onDestroyView();
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void updateTags(TagsUpdateEvent event)
	{
		if(event != null)
		{
			L.d("Update Offers categories cause database changed");
		}

		if(isRemoving())
		{
			return;
		}

		final FragmentActivity activity = requireActivity();

		final List<String> titles = new ArrayList<>();
		final List<OffersTabView> tabs = new ArrayList<>();

		try
		{
			// try-with-resources closes the cursor even when building a tab throws. Each row gives
			// a title and a tab whose join and selector limit it to that tag, e.g. tag id 7 gives
			// " AND otl.tag_id = 7".
			try(Cursor cursor = Tags.getForTagByName(activity, "Offer-Selector"))
			{
				while(cursor.moveToNext())
				{
					long tagId = cursor.getLong(cursor.getColumnIndex("_id"));
					titles.add(cursor.getString(cursor.getColumnIndex("name")));

					final OffersTabView tab;
					tab = new OffersTabView(activity, this, OffersTabView.TYPE_TAG, mStoreId, true, " JOIN offertaglookup otl ON otl.offer_id = o._id", " AND otl.tag_id = " + tagId);
					tabs.add(tab);
				}
			}
		}
		catch (Exception e)
		{
			L.e("Could not update Tags", e);

			Crashlytics.logException(e);

			// Leaves the current tabs in place and skips the offers reload.
			return;
		}

		// The lists, adapter and views are changed on the UI thread; the tabs were built from the
		// cursor in the background.
		activity.runOnUiThread(() ->
		{
			if(isRemoving()) return;

			try
			{
				for(int i = 0, z = mTabs.size(); i < z; i++)
				{
					mTabs.get(i).onDestroyView();
				}
				mTitles.clear();
				mTabs.clear();

				mTitles.addAll(titles);
				mTabs.addAll(tabs);

				mAdapter.notifyDataSetChanged();

				// With zero or one tab the strip is hidden.
				if(mTabs.size() > 1)
				{
					mIndicator.setVisibility(View.VISIBLE);
				}
				else
				{
					mIndicator.setVisibility(View.GONE);

				}

				// Example: the view was recreated on page 2, so mItemToSelect is 2; a rebuild with
				// 3 tabs jumps there without animation and sets -1, while a rebuild with only 2
				// tabs keeps the 2 for a later rebuild.
				if(mItemToSelect > -1 && mItemToSelect < mAdapter.getCount())
				{
					mPager.setCurrentItem(mItemToSelect, false);
					mItemToSelect = -1;
				}
			}
			catch(Exception e)
			{
				L.e("Could not async update Tags", e);

				Crashlytics.logException(e);

				// Returning here skips the chained offers load.
				return;
			}

			// Offers are chained after every rebuild, the direct call from onViewCreated and a
			// TagsUpdateEvent alike: the new tabs hold the null cursor from their constructor until
			// updateOffers runs.
			new AsyncTask<Void, Void, Void>()
			{

				@Override
				protected Void doInBackground(Void... params)
				{
					updateOffers(null);
					return null;
				}

			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		});
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void updateOffers(DatabaseUpdateEvent event)
	{
		if(event != null)
		{
			L.d("Update Offers adapter cause database changed");
		}

		if(isRemoving())
		{
			return;
		}

		try
		{
			// Built once and handed unchanged to every tab; each tab runs its own query and posts
			// the cursor to its view.
			String whereClause = Tags.getFilterQueryForOffers(mSelectedTags);

			for (int i = 0, z = mTabs.size(); i < z; i++)
			{
				mTabs.get(i).updateOffers(whereClause);
			}
		}
		catch (Exception e)
		{
			L.e("Could not update Offers", e);

			Crashlytics.logException(e);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// The filter menu exists only when Setup.IS_NORDSEE is set; the empty button in a tab
		// reaches onChangeFilterClick either way.
		if(Setup.IS_NORDSEE)
		{
			inflater.inflate(R.menu.filter, menu);
			Utils.tintIcons(requireContext(), menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.menu_filter:
			{
				onChangeFilterClick();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onChangeFilterClick()
	{
		// The dialog lists the "Offer-Details" tags, starts from the current selection and is
		// given the key onViewCreated reads that selection from.
		new TagsFilterDialog(requireContext(), "Offer-Details", "com.dranotro.android.OFFER_FILTER_TAG_IDS", mSelectedTags, this).show();
	}

	@Override
	public void onFilterChanged(Set<Long> newTagIds)
	{
		// Only the queries rerun; the tabs themselves are not rebuilt.
		mSelectedTags = newTagIds;
		updateOffers(null);
	}

	@OnClick(R.id.fab_qnipser)
	void onFabQnipserClick()
	{
		Utils.openFragment(requireActivity(), QnipserFragment.class.getName(), null, true);
	}

	@OnClick(R.id.fab_payment_qr)
	void onFabPaymentQrClick()
	{
		Utils.openFragment(requireActivity(), PaymentQrFragment.class.getName(), null, true);
	}

	@Override
	public int getDrawerItemId()
	{
		return R.id.drawer_item_offers;
	}
}
