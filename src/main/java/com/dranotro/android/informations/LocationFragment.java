/*
 * Lets the user choose the location the app uses: either the device's current position, or one
 * fixed entry from a list made of a built-in fallback plus every store row that is not locked. The
 * choice is kept in shared preferences under LOCATION_STATIC and LOCATION_ID, and a fixed pick
 * also stores its name and coordinates. The "current" toggle and the list's checked row are kept
 * mutually exclusive. The store query runs when the view is created and again on each
 * DatabaseUpdateEvent, and updateCursor rebuilds the list and restores the checkmark. Without the
 * fine location permission, a fixed location is forced, and the fallback is used when nothing else
 * is selected.
 */
package com.dranotro.android.informations;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.otto.DatabaseUpdateEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationFragment extends DrawerFragment
{
	/**
	 * Marks that no fixed location is saved. It is the preference default, and it is the value set
	 * after the user chooses the current position.
	 */
	private static final long NO_ID = -1;

	/**
	 * Id of the built-in fallback entry. It is compared against the saved id in the same way as
	 * any store id.
	 */
	private static final long FALLBACK_ID = 0;

	private SharedPreferences mPrefs;

	private LocationAdapter mAdapter;

	private Location mFallback;

	/**
	 * Fixed-location id read in onCreate and reset to NO_ID when the current position is chosen.
	 * updateCursor uses it only while the list has no checked row.
	 */
	private long mLocationId;

	@BindView(R.id.location_current)
	CheckedTextView mCurrent;

	@BindView(R.id.location_list)
	ListView mList;

	@Override
	public void onCreate(final Bundle savedState)
	{
		super.onCreate(savedState);
		mPrefs = Utils.getPreferences(requireContext());
		mFallback = new Location();
		mFallback.Id = FALLBACK_ID;
		mFallback.Name = getString(R.string.location_fallback);
		mFallback.Address = getString(R.string.location_fallback_address);
		mFallback.Lat = 52.384109497070312d;
		mFallback.Lng = 9.730010032653809d;
		// This is read only once. selectLocation later writes to preferences but never to this
		// field, so updateCursor relies on the list's checked row instead.
		mLocationId = mPrefs.getLong("com.dranotro.android.LOCATION_ID", NO_ID);
		// Starts with only the fallback, so the list has an entry before the first query result
		// arrives.
		mAdapter = new LocationAdapter(requireContext(), Collections.singletonList(mFallback));
	}

	@Nullable
	@Override
	public View onCreateView(
		@NonNull final LayoutInflater inflater,
		final ViewGroup container,
		final Bundle savedState)
	{
		return inflater.inflate(R.layout.location, container, false);
	}

	@Override
	public void onViewCreated(@NonNull final View view, final Bundle savedState)
	{
		super.onViewCreated(view, savedState);
		Utils.getBus().register(this);

		final boolean granted = ContextCompat.checkSelfPermission(
			requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
		// The current position shows as checked only when no fixed location was chosen and the
		// permission is granted.
		mCurrent.setChecked(!mPrefs.getBoolean("com.dranotro.android.LOCATION_STATIC", false) && granted);

		// Without permission and with nothing saved, the fallback is stored at once so that a
		// usable location exists.
		if (!granted && mLocationId == NO_ID)
		{
			selectLocation(mFallback);
		}

		mList.setAdapter(mAdapter);
		// A null event marks the initial load, so nothing is logged.
		updateStores(null);
	}

	@Override
	public void onDestroyView()
	{
		Utils.getBus().unregister(this);
		super.onDestroyView();
	}

	@Subscribe
	public void updateStores(final DatabaseUpdateEvent event)
	{
		if (event != null)
		{
			L.d("Update adapter cause database changed");
		}

		// Only stores with unlock_mode 0 or a positive is_unlocked are listed, sorted by lp_name.
		final Cursor cursor = DatabaseHelper.query(requireContext(),
			"SELECT s.* FROM stores s " +
				"WHERE (s.unlock_mode = 0 OR s.is_unlocked > 0) " +
				"ORDER BY s.lp_name ASC");
		// The list and adapter are updated on the UI thread, whichever thread delivered the event.
		requireActivity().runOnUiThread(() -> updateCursor(cursor));
	}

	/**
	 * Rebuilds the adapter items, with the fallback at position 0 followed by the cursor rows in
	 * query order. It finds the position of the selected id, closes the cursor, and then fixes the
	 * check state.
	 */
	void updateCursor(final Cursor cursor)
	{
		// The list's checked row takes priority over the saved id, so a pick made during this
		// visit survives a refresh.
		long id = mLocationId;
		final long[] ids = mList.getCheckedItemIds();

		if (ids.length > 0)
		{
			id = ids[0];
		}

		final List<Location> data = new ArrayList<>(cursor.getCount() + 1);
		// The fallback goes in first while data is still empty, so index is 0 when the fallback is
		// selected and -1 otherwise. For example, with saved id 7 and rows with ids 3 and 7, index
		// ends at 2.
		int index = mFallback.Id == id ? data.size() : -1;
		data.add(mFallback);

		while (cursor.moveToNext())
		{
			Location location = new Location();
			location.Id = cursor.getLong(cursor.getColumnIndex("_id"));
			location.Name = cursor.getString(cursor.getColumnIndex("lp_name"));
			location.PictureUrl = cursor.getString(cursor.getColumnIndex("picture_url"));
			// Formatted as "street, zip city".
			location.Address = cursor.getString(cursor.getColumnIndex("street")) +
				", " + cursor.getString(cursor.getColumnIndex("zip")) +
				" " + cursor.getString(cursor.getColumnIndex("city"));
			location.Lat = cursor.getDouble(cursor.getColumnIndex("lat"));
			location.Lng = cursor.getDouble(cursor.getColumnIndex("lng"));

			if (location.Id == id)
			{
				index = data.size();
			}

			data.add(location);
		}

		cursor.close();

		mAdapter.setItems(data);

		// If the selected id is not in the new list and the permission is missing, the fallback at
		// position 0 is stored and checked.
		if (index < 0 && ContextCompat.checkSelfPermission(requireContext(),
			Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			selectLocation(mFallback);
			index = 0;
		}

		// An index of -1 means current-position mode with permission granted, so the list stays
		// unchecked and the toggle is left unchanged.
		if (index >= 0)
		{
			mCurrent.setChecked(false);
			clearChoices();
			mList.setItemChecked(index, true);
		}
	}

	@OnClick(R.id.location_current)
	void onLocationCurrentClick()
	{
		// Without permission the toggle stays unchecked; the switch happens later in
		// onRequestPermissionsResult if the user grants it.
		if (ContextCompat.checkSelfPermission(
			requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, Utils.REQUEST_CODE_PERMISSION_LOCATION);
			mCurrent.setChecked(false);
		}
		else
		{
			mCurrent.setChecked(true);
			clearChoices();
			// Clears the fixed-location flag and id. The name and coordinates of the last fixed
			// pick stay stored.
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putBoolean("com.dranotro.android.LOCATION_STATIC", false);
			editor.remove("com.dranotro.android.LOCATION_ID");
			editor.apply();
			mLocationId = NO_ID;
		}
	}

	@SuppressWarnings("unused")
	@OnItemClick(R.id.location_list)
	void onLocationItemClick(int position)
	{
		mCurrent.setChecked(false);
		// Position 0 is the fallback, which matches the adapter order built in updateCursor.
		selectLocation(mAdapter.getItem(position));
	}

	private void clearChoices()
	{
		final int count = mAdapter.getCount();

		for (int i = 0; i < count; ++i)
		{
			mList.setItemChecked(i, false);
		}
	}

	/**
	 * Stores a fixed location, narrowing the coordinates to float. It changes neither mLocationId
	 * nor the list's check state.
	 */
	private void selectLocation(final Location location)
	{
		final SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean("com.dranotro.android.LOCATION_STATIC", true);
		editor.putLong("com.dranotro.android.LOCATION_ID", location.Id);
		editor.putString("com.dranotro.android.LOCATION_NAME", location.Name);
		editor.putFloat("com.dranotro.android.LOCATION_LAT", (float)location.Lat);
		editor.putFloat("com.dranotro.android.LOCATION_LNG", (float)location.Lng);
		editor.apply();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		// On a grant, this makes the same switch to current-position mode as a toggle click. It
		// also posts a DatabaseUpdateEvent so that subscribers, including updateStores, refresh.
		if (requestCode == Utils.REQUEST_CODE_PERMISSION_LOCATION && Utils.isGranted(permissions, grantResults))
		{
			Utils.getBus().post(new DatabaseUpdateEvent());
			mCurrent.setChecked(true);
			clearChoices();
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putBoolean("com.dranotro.android.LOCATION_STATIC", false);
			editor.remove("com.dranotro.android.LOCATION_ID");
			editor.apply();
			mLocationId = NO_ID;
		}
	}
}
