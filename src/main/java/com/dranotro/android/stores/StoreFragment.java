/*
 * Shows one store's screen: a collapsing parallax header above a pager of tabs for details, prices
 * (only when Setup.IS_TND), offers and infos. updateDetails queries the store, its opening hours,
 * menus, offers and infos, then hands the cursors to updateUI on the main thread. updateUI fills
 * the header and tabs, and uses the store row to decide whether the extra tabs and the favorite
 * action are offered. Scrolling the details tab and swiping the pager both feed translateHeader,
 * which maps a scroll amount in 0..mMaxOffset to the header position, the picture scale and the
 * title fade. Tab views are rebuilt in each onViewCreated and released in onDestroyView, with the
 * prices metadata carried across in mPricesMeta.
 */
package com.dranotro.android.stores;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnPageChange;

import com.crashlytics.android.Crashlytics;
import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.adapters.PagerViewAdapter;
import com.dranotro.android.utils.backend.content.PricesMeta;
import com.dranotro.android.utils.otto.DatabaseUpdateEvent;
import com.dranotro.android.utils.widgets.ObservableScrollView;
import com.dranotro.android.utils.widgets.ParallaxLayout;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class StoreFragment extends DrawerFragment implements ObservableScrollView.OnScrollChangedListener {
	@BindView(R.id.container)
	View mContainer;
	@BindView(R.id.store_picture_dummy)
	View mDummy;
	@BindView(R.id.toolbar_title)
	TextView mToolbarTitle;
	@BindView(R.id.parallax_layout)
	ParallaxLayout mParallaxLayout;
	@BindView(R.id.backdrop)
	ImageView mBackdrop;
	@BindView(R.id.store_picture_container)
	View mPictureContainer;
	@BindView(R.id.store_picture)
	ImageView mPicture;
	@SuppressWarnings("WeakerAccess") // Needed by Butterknife
	@BindView(R.id.indicator)
	TabLayout mIndicator;
	@SuppressWarnings("WeakerAccess") // Needed by Butterknife
	@BindView(R.id.pager)
	ViewPager mPager;

	/**
	 * Scrollable first tab whose scroll position drives the header; it also receives the
	 * fragment's lifecycle callbacks.
	 */
	StoreDetailsView mDetails;
	// Only created for TND
	private StorePricesView mPricesView;
	private StoreOffersView mOffersView;
	private StoreInfosView mInfosView;
	private PagerViewAdapter mAdapter;

	long mStoreId;
	boolean mIsFavorite;

	/**
	 * mTitles and mTabs are the same list instances handed to mAdapter in onCreate, so adding to,
	 * clearing or retitling them changes what the adapter shows; they are refilled on every
	 * onViewCreated and emptied in onDestroyView.
	 */
	List<View> mTabs;
	private List<String> mTitles;
	private PricesMeta mPricesMeta;
	private Interpolator mInterpolatorAlpha;
	private Interpolator mInterpolatorX;

	/**
	 * Distance in pixels the header can collapse, measured after layout; scroll amounts are
	 * clamped to 0..mMaxOffset.
	 */
	int mMaxOffset;
	/**
	 * Pager drag state, kept so translateHeader records mOriginalScrollY only while the pager is
	 * idle.
	 */
	private int mLastScrollState = ViewPager.SCROLL_STATE_IDLE;
	private int mOriginalScrollY;
	private boolean mIsUnlocked;
	/**
	 * Offsets and scale factors that move and shrink the picture container onto mDummy when the
	 * header is fully collapsed; computed in the layout listener in updateUI.
	 */
	int mPictureTranslationX;
	int mPictureTranslationY;
	float mPictureScaleX;
	float mPictureScaleY;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Factor 2 makes the title fade in as the fourth power of the offset, so it stays nearly
		// invisible until the header is mostly collapsed.
		mInterpolatorAlpha = new AccelerateInterpolator(2f);
		mInterpolatorX = new DecelerateInterpolator();
		mTitles = new ArrayList<>();
		mTabs = new ArrayList<>();
		mAdapter = new PagerViewAdapter(mTitles, mTabs);

		// Initial id of the store to show; updateUI later overwrites it with the loaded row's _id,
		// which is the same store because the query filters on this id.
		mStoreId = getArguments().getLong("com.dranotro.android.STORE_ID");
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.store, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Utils.getBus().register(this);

		// In these builds the small store picture and its collapse target are hidden.
		if (Setup.IS_NORDSEE || Setup.IS_PRIMUS || Setup.IS_STORCK) {
			mDummy.setVisibility(View.GONE);
			mPictureContainer.setVisibility(View.GONE);
		}

		// The title starts transparent; translateHeader fades it in as the header collapses.
		setTitle("");
		mToolbarTitle.setAlpha(0f);

		mDetails = new StoreDetailsView(requireContext());
		mDetails.setOnScrollChangedListener(this);
		// Saved state is passed on so the details view can restore what it wrote in
		// onSaveInstanceState.
		mDetails.onCreate(savedInstanceState);
		mTitles.add(getString(R.string.details));
		mTabs.add(mDetails);

		if (Setup.IS_TND) {
			mPricesView = new StorePricesView(requireContext(), mDetails);
			mTitles.add(getString(R.string.prices));
			mTabs.add(mPricesView);

			// Restore prices kept from a previous view
			if (mPricesMeta != null) {
				mPricesView.updatePricesMeta(mPricesMeta);
			}
		}

		mOffersView = new StoreOffersView(requireActivity());
		mTitles.add(getString(R.string.offers));
		mTabs.add(mOffersView);

		mInfosView = new StoreInfosView(requireContext());
		mTitles.add(getString(R.string.store_infos));
		mTabs.add(mInfosView);

		// Starts with one fewer page than tabs, e.g. 2 for the 3 tabs built without TND; updateUI
		// recomputes the count once it knows whether the store is unlocked and has infos.
		mAdapter.setCount(mTabs.size() - 1);
		mPager.setPageMargin(1);
		mPager.setPageMarginDrawable(R.color.bg_border);
		mPager.setAdapter(mAdapter);
		// A single page needs no tab strip.
		if (mAdapter.getCount() == 1) {
			mIndicator.setVisibility(View.GONE);
		} else {
			mIndicator.setVisibility(View.VISIBLE);
		}
		mIndicator.setupWithViewPager(mPager);

		if (Setup.IS_NORDSEE) {
			SharedPreferences prefs = Utils.getPreferences(requireContext());
			// The flag is written before the dialog is shown, so the hint is not shown again on
			// later visits even if this one ends before the dialog is dismissed.
			if (!prefs.getBoolean("com.dranotro.android.STORE_HINT_DIALOG", false)) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("com.dranotro.android.STORE_HINT_DIALOG", true);
				editor.apply();
				new AlertDialog.Builder(requireContext())
						.setTitle(R.string.store_hint_dialog_title)
						.setMessage(R.string.store_hint_dialog_message)
						.setPositiveButton(R.string.store_hint_dialog_button, null)
						.setCancelable(false)
						.show();
			}
		}

		// Initial load; a null event only means no database-change message is logged.
		updateDetails(null);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Start and resume reach the details view after the fragment's own handling.
		mDetails.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		mDetails.onResume();
	}

	@Override
	public void onPause() {
		// Pause and stop reach the details view before the fragment's own handling.
		mDetails.onPause();

		super.onPause();
	}

	@Override
	public void onStop() {
		mDetails.onStop();

		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// Unregistered first so no database event reaches updateDetails while the tab views are
		// being released.
		Utils.getBus().unregister(this);

		// Emptying the shared lists leaves the adapter with no views until onViewCreated refills
		// them.
		mTitles.clear();
		mTabs.clear();

		mDetails.setOnScrollChangedListener(null);
		mDetails.onDestroyView();
		mDetails = null;

		if (mPricesView != null) {
			// The prices metadata is kept on the fragment so the next onViewCreated can pass it to
			// a new StorePricesView.
			mPricesMeta = mPricesView.getPricesMeta();
			mPricesView.onDestroyView();
			mPricesView = null;
		}

		if (mOffersView != null) {
			// The cursors handed over in updateUI are replaced by null before the views are
			// dropped.
			mOffersView.setCursor(null);
			mOffersView = null;
		}

		mInfosView.setCursor(null);
		mInfosView = null;

		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		if (mDetails != null) {
			mDetails.onSaveInstanceState(outState); // Null once the view is destroyed
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		if (mDetails != null) {
			mDetails.onLowMemory(); // Null once the view is destroyed
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The favorite action is offered only for unlocked stores; mIsUnlocked is set by updateUI,
		// and each invalidateOptionsMenu call makes this run again.
		if (!mIsUnlocked) {
			return;
		}

		inflater.inflate(R.menu.favorite, menu);
		MenuItem favoriteIcon = menu.findItem(R.id.menu_favorite);
		if (favoriteIcon != null) {
			if (mIsFavorite) {
				favoriteIcon.setIcon(R.drawable.ic_actionbar_favorite_on);
				favoriteIcon.setTitle(R.string.favorite_on);
			} else {
				favoriteIcon.setIcon(R.drawable.ic_actionbar_favorite_off);
				favoriteIcon.setTitle(R.string.favorite_off);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.menu_favorite) {
			return super.onOptionsItemSelected(item);
		}

		// The UI and details view flip immediately; the database write runs off the main thread,
		// in order, with the value captured here.
		mIsFavorite = !mIsFavorite;
		if (mIsFavorite) {
			item.setIcon(R.drawable.ic_actionbar_favorite_on);
			item.setTitle(R.string.favorite_on);
		} else {
			item.setIcon(R.drawable.ic_actionbar_favorite_off);
			item.setTitle(R.string.favorite_off);
		}
		mDetails.updateFavorite(mIsFavorite);
		// The context is read now, while the fragment is attached, because requireContext would
		// throw if the fragment were detached by the time the task runs.
		final Context appContext = requireContext().getApplicationContext();
		final long storeId = mStoreId;
		final boolean isFavorite = mIsFavorite;
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				DatabaseHelper.setFavorite(appContext, storeId, isFavorite);
				return null;
			}
		}.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
		// Rebuilding the menu makes onCreateOptionsMenu pick the icon from the new mIsFavorite.
		requireActivity().invalidateOptionsMenu();
		return true;
	}

	@Subscribe
	public void updateDetails(DatabaseUpdateEvent event) {
		if (event != null) {
			L.d("Update details cause database changed");
		}

		String distanceQuery = DatabaseHelper.buildDistanceQuery(requireContext());
		String[] args = new String[]{String.valueOf(mStoreId)};

		// Load our store from database
		String query = "SELECT s.*, " + distanceQuery + ", " + DatabaseHelper.buildCountOffersQuery() + " FROM stores s WHERE s._id = ? LIMIT 1";
		final Cursor storeCursor = DatabaseHelper.query(requireContext(), query, args);
		// No row means the store is gone, so the cursor is closed and the screen is finished
		// instead of shown empty.
		if (!storeCursor.moveToFirst()) {
			L.e("Cursor is empty: " + mStoreId);
			storeCursor.close();
			finish();
			return;
		}

		// Load opening hours from database
		query = "SELECT * FROM openinghours oh WHERE oh.store_id = ? ORDER BY oh.order_index ASC";
		final Cursor openinghoursCursor = DatabaseHelper.query(requireContext(), query, args);

		// Load menus from database
		query = "SELECT * FROM menus m WHERE m.store_id = ? ORDER BY m.order_index ASC";
		final Cursor menuCursor = DatabaseHelper.query(requireContext(), query, args);

		// Load offers from database
		Cursor offerCursor = null;
		// Joins each offer to its optional volatile row (bonus level and coupon ids match, or are
		// both null), keeps offers linked to this store, drops hidden ones and adds the
		// count_stores and inverse_coloring columns.
		if (mOffersView != null) {
			query = "SELECT o.*, v.*, s.lp_name, s.picture_url, (SELECT count(*) FROM storeofferlookup l WHERE o._id = l.offer_id) AS count_stores, (SELECT count(*) FROM offertaglookup l WHERE o._id = l.offer_id AND l.tag_id = (SELECT _id FROM tags WHERE name = 'InverseColoring')) AS inverse_coloring FROM offers o LEFT JOIN volatiles v ON ((v.b_id IS NULL AND o.b_bonus_level_id IS NULL) OR v.b_id = o.b_bonus_level_id) AND ((v.c_id IS NULL AND o.c_coupon_id IS NULL) OR v.c_id = o.c_coupon_id) JOIN storeofferlookup l ON o._id = l.offer_id JOIN stores s ON l.store_id = s._id WHERE s._id = ? AND " + DatabaseHelper.buildOffersHiddenQuery();
			offerCursor = DatabaseHelper.query(requireContext(), query, args);
		}

		// Load infos from database
		Cursor infoCursor = null;
		// A failure reading infos is logged and reported without stopping the screen; infoCursor
		// then stays null and the infos tab is treated as empty.
		try {
			query = "SELECT * FROM infos i WHERE i.store_id = ? ORDER BY i.order_index ASC";
			infoCursor = DatabaseHelper.query(requireContext(), query, args);
		} catch (Exception e) {
			L.e("Could not access infos database", e);
			Crashlytics.logException(e);
		}

		final Cursor finalOffersCursor = offerCursor;
		final Cursor finalInfosCursor = infoCursor;
		requireActivity().runOnUiThread(() -> updateUI(storeCursor, openinghoursCursor, menuCursor, finalOffersCursor, finalInfosCursor));
	}

	/**
	 * Consumes the cursors from updateDetails. storeCursor is closed on every path; opening hours
	 * and menus go to mDetails, and offers and infos go to their tab views or are closed when
	 * unused.
	 */
	void updateUI(final Cursor storeCursor, final Cursor openingHoursCursor, final Cursor menuCursor, final @Nullable Cursor offerCursor, final @Nullable Cursor infoCursor) {
		// A fragment being removed gets no binding; every cursor is closed and the method returns.
		if (isRemoving()) {
			// Fragment is being removed, release the cursors
			storeCursor.close();
			openingHoursCursor.close();
			menuCursor.close();
			if (offerCursor != null) {
				offerCursor.close();
			}
			if (infoCursor != null) {
				infoCursor.close();
			}
			return;
		}

		// Save store id and favorite status
		mStoreId = storeCursor.getLong(storeCursor.getColumnIndex("_id"));
		// Flags are stored as ints and any positive value counts as true; a store with unlock_mode
		// 0 is always unlocked.
		mIsFavorite = storeCursor.getInt(storeCursor.getColumnIndex("is_favorite")) > 0;
		mIsUnlocked = storeCursor.getInt(storeCursor.getColumnIndex("unlock_mode")) == 0
				|| storeCursor.getInt(storeCursor.getColumnIndex("is_unlocked")) > 0;

		// Update name
		mToolbarTitle.setText(storeCursor.getString(storeCursor.getColumnIndex("lp_name")));

		// Update picture
		String imageUrl = storeCursor.getString(storeCursor.getColumnIndex("large_picture_url"));
		if (!TextUtils.isEmpty(imageUrl)) {
			Utils.loadThumborImage(requireContext(), mBackdrop, imageUrl, R.drawable.bg_header_fallback);
		} else {
			Utils.cancelThumborImage(mBackdrop);
			mBackdrop.setImageResource(R.drawable.bg_header_fallback);
		}
		// Sizes are only known after layout, so the header geometry is computed in a one-shot
		// layout listener.
		Utils.setOneShotGlobalLayoutListener(mParallaxLayout, () -> {
			if (mParallaxLayout == null) {
				// View destroyed while waiting for layout
				return;
			}

			// E.g. header 600 px, toolbar 150 px and tab strip 100 px give mMaxOffset 350; with a
			// single tab the strip height is not subtracted.
			mMaxOffset = mParallaxLayout.getHeight() - mToolbar.getHeight() - (mTabs.size() == 1 ? 0 : mIndicator.getHeight());
			// Left plus right edge is twice the center, so these hold twice the center distance
			// from the picture to mDummy; translateHeader halves them.
			mPictureTranslationX = (mDummy.getLeft() + mDummy.getRight()) - (mPictureContainer.getLeft() + mPictureContainer.getRight());
			mPictureTranslationY = (mDummy.getTop() + mDummy.getBottom()) - (mPictureContainer.getTop() + mPictureContainer.getBottom());
			// Ratios that make the picture container match mDummy's size when the header is fully
			// collapsed.
			mPictureScaleX = (float) mDummy.getWidth() / mPictureContainer.getWidth();
			mPictureScaleY = (float) mDummy.getHeight() / mPictureContainer.getHeight();
			// Content at least the container height plus mMaxOffset lets the details tab scroll
			// far enough to collapse the header fully; the top padding places its content below
			// the header.
			mDetails.setMinimumContentHeight(mContainer.getMeasuredHeight() + mMaxOffset);
			mDetails.setTopPadding(mParallaxLayout.getHeight());
			translateHeader();
		});

		String smallImageUrl = storeCursor.getString(storeCursor.getColumnIndex("picture_url"));
		Utils.loadImage(mPicture, smallImageUrl);

		// Update store details
		mDetails.initWithCursor(requireActivity(), storeCursor, openingHoursCursor, menuCursor);

		// Locked stores get only the details page, so the other cursors are closed instead of
		// bound.
		if (mIsUnlocked) {
			if (mPricesView != null) {
				mPricesView.initForStoreId(mStoreId);
			}

			if (mOffersView != null) {
				mOffersView.setCursor(offerCursor);
				int position = mTabs.indexOf(mOffersView);
				if (position > -1) {
					// The offers tab title carries the number of offers, 0 when there is no
					// cursor.
					mTitles.set(position, getString(R.string.offers_s, offerCursor != null ? offerCursor.getCount() : 0));
					// The tabs re-read their titles only when the adapter reports a change.
					mAdapter.notifyDataSetChanged();
				}
			} else if (offerCursor != null) {
				offerCursor.close();
			}

			mInfosView.setCursor(infoCursor);

			// Infos rows decide the page count: with rows, -1 is passed; without, one fewer page
			// than tabs.
			if (infoCursor != null && infoCursor.getCount() > 0) {
				mAdapter.setCount(-1);
			} else {
				mAdapter.setCount(mTabs.size() - 1);
			}
			if (mAdapter.getCount() == 1) {
				mIndicator.setVisibility(View.GONE);
			} else {
				mIndicator.setVisibility(View.VISIBLE);
			}

			mMaxOffset = mParallaxLayout.getHeight() - mToolbar.getHeight() - (mTabs.size() == 1 ? 0 : mIndicator.getHeight());
			mDetails.setMinimumContentHeight(mContainer.getMeasuredHeight() + mMaxOffset);
		} else {
			mIndicator.setVisibility(View.GONE);
			mAdapter.setCount(1);

			if (offerCursor != null) {
				offerCursor.close();
			}

			if (infoCursor != null) {
				infoCursor.close();
			}
		}

		// Only the store cursor is closed here; the others were handed to views or closed above.
		storeCursor.close();
	}

	@Override
	public void onScrollChanged(int x, int y, int oldx, int oldy) {
		translateHeader();
	}

	void translateHeader() {
		// The details tab's scroll position is the header's collapse amount.
		int startPadding = mDetails.getScrollY();

		int page = mPager.getCurrentItem();
		// On the details page the scroll is remembered in mOriginalScrollY while the pager is
		// idle, for onTabScrolled; on other pages a zero scroll shows the header fully collapsed.
		if (page == 0) {
			if (mLastScrollState == ViewPager.SCROLL_STATE_IDLE) {
				mOriginalScrollY = startPadding;
			}
		} else if (startPadding == 0) {
			startPadding = mMaxOffset;
		}

		// E.g. with mMaxOffset 400 and scroll 200, offset is 0.5, offsetX is 0.75 from the
		// decelerate curve and alpha is 0.0625.
		startPadding = Math.min(Math.max(0, startPadding), mMaxOffset);

		float offset = (float) startPadding / mMaxOffset;
		float offsetX = mInterpolatorX.getInterpolation(offset);
		float alpha = mInterpolatorAlpha.getInterpolation(offset);
		mPictureContainer.setTranslationX(0.5f * offsetX * mPictureTranslationX);
		mPictureContainer.setTranslationY(0.5f * offset * mPictureTranslationY);
		// Scale runs linearly from 1 at offset 0 to the mDummy ratio at offset 1; e.g. ratio 0.5
		// at offset 0.5 gives 0.75.
		mPictureContainer.setScaleX(1f + mPictureScaleX * offset - offset);
		mPictureContainer.setScaleY(1f + mPictureScaleY * offset - offset);
		mToolbarTitle.setAlpha(alpha);

		mParallaxLayout.setScrollOffset(-startPadding);

		// The tab strip moves up with the header, and the other tabs are padded to start just
		// below its new bottom edge.
		mIndicator.setTranslationY(-startPadding);
		int newPadding = mIndicator.getBottom() - startPadding;

		if (mPricesView != null) {
			mPricesView.setPadding(0, newPadding, 0, 0);
		}
		if (mOffersView != null) {
			mOffersView.setPadding(0, newPadding, 0, 0);
		}
		if (mInfosView != null) {
			mInfosView.setPadding(0, newPadding, 0, 0);
		}
	}

	@OnPageChange(value = R.id.pager, callback = OnPageChange.Callback.PAGE_SCROLLED)
	void onTabScrolled(int position, float positionOffset) {
		if (position == 0) {
			if (mOriginalScrollY < mMaxOffset) {
				mDetails.setScrollY(mOriginalScrollY + (int) (positionOffset * (mMaxOffset - mOriginalScrollY)));
			}
		} else {
			mDetails.setScrollY(mMaxOffset);
		}
	}

	@SuppressWarnings("unused")
	@OnPageChange(value = R.id.pager, callback = OnPageChange.Callback.PAGE_SELECTED)
	void onTabSelected() {
		requireActivity().invalidateOptionsMenu(); // Update favorite icon
	}

	@OnPageChange(value = R.id.pager, callback = OnPageChange.Callback.PAGE_SCROLL_STATE_CHANGED)
	void onTabScrollStateChanged(int state) {
		mLastScrollState = state;
	}
}
