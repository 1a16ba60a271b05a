package com.dranotro.android.stores;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.gms.maps.MapUtils;

/**
 * Full-screen map of one store, opened by tapping the small map in the store details. The pin is
 * chosen as in StoreDetailsView; tapping it offers the map toolbar with directions.
 */
public class StoreMapFragment extends DrawerFragment implements OnMapReadyCallback {

	@BindView(R.id.map)
	MapView mMapView;

	private String mTitle;
	private long mStoreId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		mTitle = args.getString("com.dranotro.android.TITLE");
		mStoreId = args.getLong("com.dranotro.android.STORE_ID");
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.store_map, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setTitle(mTitle);

		MapUtils.onCreate(mMapView, savedInstanceState);
		mMapView.getMapAsync(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		mMapView.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onStop() {
		mMapView.onStop();
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// The map view is released before super unbinds it.
		mMapView.onDestroy();
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		// Null once the view is destroyed.
		if (mMapView != null) {
			MapUtils.onSaveInstanceState(mMapView, outState);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (mMapView != null) {
			mMapView.onLowMemory();
		}
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// The async map callback can arrive after the fragment is being removed.
		if (isRemoving()) return;

		MapUtils.prepareGoogleMap(requireContext(), googleMap);
		googleMap.getUiSettings().setMapToolbarEnabled(true);

		final String query = "SELECT s.* FROM stores s WHERE s._id = ?";
		final String[] args = new String[]{String.valueOf(mStoreId)};
		try (Cursor c = DatabaseHelper.query(requireContext(), query, args)) {
			// A store that is gone leaves the map at its default camera.
			if (!c.moveToFirst()) {
				L.e("Cursor is empty: " + mStoreId);
				googleMap.moveCamera(MapUtils.getDefaultCamera());
				return;
			}

			final LatLng location = new LatLng(c.getDouble(c.getColumnIndex("lat")), c.getDouble(c.getColumnIndex("lng")));
			final boolean isFavorite = c.getInt(c.getColumnIndex("is_favorite")) > 0;
			final boolean isUnlocked = c.getInt(c.getColumnIndex("unlock_mode")) == 0 || c.getInt(c.getColumnIndex("is_unlocked")) > 0;
			final boolean supportsBalance = c.getInt(c.getColumnIndex("support_balance")) > 0;

			// Same pin as the store details: balance support under this flag, otherwise locked,
			// then favorite, then plain.
			final int icon;
			if (Setup.IS_BACKWERK) {
				icon = supportsBalance ? R.drawable.ic_map_pin : R.drawable.ic_map_pin_locked;
			} else {
				icon = !isUnlocked ? R.drawable.ic_map_pin_locked : isFavorite ? R.drawable.ic_map_pin_favorite : R.drawable.ic_map_pin;
			}

			googleMap.addMarker(new MarkerOptions()
					.icon(BitmapDescriptorFactory.fromResource(icon))
					.position(location)
					.title(c.getString(c.getColumnIndex("lp_name"))));
			// Zoom level 15 centred on the store, as in the details map.
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
		}
	}
}
