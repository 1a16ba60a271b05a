/*
 * Lets the user pick a fixed location by dragging a pin on a map and saves it to shared
 * preferences, or turns the fixed location off. onCreate loads the last saved coordinates and
 * name, falling back to a default point and a name built from its coordinates. Once the view
 * exists, the map is started and a GeocoderTask looks up an address for the current point. Each
 * drag to a new point cancels the running lookup, resets the name to coordinates and starts a new
 * lookup. The save and delete buttons write preferences and close the screen.
 */
package com.dranotro.android.developer;

import android.Manifest;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.gms.maps.MapUtils;

import java.io.IOException;
import java.util.List;

public class DeveloperLocationFragment extends DrawerFragment implements OnMapReadyCallback,
	GoogleMap.OnMarkerDragListener {

	@BindView(R.id.map)
	MapView mMapView;

	@BindView(R.id.location_name)
	TextView mName;

	private SharedPreferences mPrefs;
	Geocoder mGeocoder;
	/**
	 * Holds the latest lookup so that a later drag can cancel it before starting the next one.
	 */
	private AsyncTask<?, ?, ?> mGeocoderTask;

	LatLng mLocation;
	/**
	 * Shown under the map: first a coordinate string, then replaced by the geocoded address once a
	 * lookup succeeds.
	 */
	String mLocationName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPrefs = Utils.getPreferences(requireContext());
		mGeocoder = new Geocoder(requireContext());

		// The defaults apply only when nothing has been saved; onSaveClick stores these keys as
		// floats, so a saved point comes back with float precision.
		float lat = mPrefs.getFloat("com.dranotro.android.LOCATION_LAT", 52.38411f);
		float lng = mPrefs.getFloat("com.dranotro.android.LOCATION_LNG", 9.73001f);
		mLocation = new LatLng(lat, lng);
		// A stored name takes priority; the coordinate name is computed either way but used only
		// when the name key is absent.
		mLocationName = mPrefs.getString("com.dranotro.android.LOCATION_NAME", generateName(mLocation));
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.developer_location, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The saved state goes to the map view before the map is requested; the lifecycle methods
		// below forward each event to mMapView in the same way.
		MapUtils.onCreate(mMapView, savedInstanceState);
		mMapView.getMapAsync(DeveloperLocationFragment.this);
		// onPreExecute shows the loaded name at once, so the label is filled even if the lookup
		// later fails.
		mGeocoderTask = new GeocoderTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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
		// Pause, stop and destroy reach the map before super, while start and resume reach it
		// after super, so the map is inside the fragment's lifecycle on both ends.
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
		mMapView.onDestroy();
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		MapUtils.onSaveInstanceState(mMapView, outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// mMapView can be null here when no view is bound, so the call is guarded.
		if (mMapView != null) {
			mMapView.onLowMemory();
		}
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// The map arrives asynchronously; if the fragment is already being removed, no setup is
		// done.
		if (isRemoving())
			return;

		// Enabling the my-location layer without the fine location permission throws a
		// SecurityException, so it is turned on only when the permission is granted.
		if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_GRANTED)
			googleMap.setMyLocationEnabled(true);
		googleMap.setOnMarkerDragListener(this);
		googleMap.getUiSettings().setMapToolbarEnabled(false);
		// One draggable marker at mLocation; its drag end is the only path that changes the
		// location.
		googleMap.addMarker(new MarkerOptions()
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin))
			.position(mLocation)
			.draggable(true));
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLocation, 16));
	}

	@Override
	public void onMarkerDrag(Marker marker) {
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
		LatLng location = marker.getPosition();
		// Dropping the pin where it already was keeps the current name and starts no new lookup.
		if (location.equals(mLocation))
			return;
		// A cancelled AsyncTask does not run onPostExecute, so an older, slower lookup cannot
		// overwrite the name of the new point.
		if (mGeocoderTask != null)
			mGeocoderTask.cancel(true);
		mLocation = location;
		mLocationName = generateName(mLocation);
		mGeocoderTask = new GeocoderTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private String generateName(LatLng location) {
		// Each coordinate is written in decimal degrees with a degree sign, and the two are joined
		// by a dash.
		return Location.convert(location.latitude, Location.FORMAT_DEGREES) + "° – " + Location.convert(location.longitude, Location.FORMAT_DEGREES) + "°";
	}

	/**
	 * onPreExecute shows the current name on the UI thread, doInBackground resolves at most one
	 * address, and onPostExecute replaces the name only when an address was found.
	 */
	private class GeocoderTask extends AsyncTask<Void, Void, Address> {

		@Override
		protected void onPreExecute() {
			mName.setText(mLocationName);
		}

		@Override
		protected Address doInBackground(Void... params) {
			try {
				if (mLocation == null)
					return null;

				double latitude = mLocation.latitude;
				double longitude = mLocation.longitude;
				// The Geocoder can return null or an empty list when it knows no address; both
				// cases, and an IOException, end with null, so the coordinate name stays.
				List<Address> addresses = mGeocoder.getFromLocation(latitude, longitude, 1);
				if (addresses != null && !addresses.isEmpty())
					return addresses.get(0);

			} catch (IOException e) {
				L.e("Error while geocoding " + mLocation, e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Address address) {
			if (address == null)
				return;

			// The name is built from up to two address lines, e.g. "Main St 1" and "12345 Town"
			// give "Main St 1, 12345 Town"; the second line is left out when it is null or empty.
			mLocationName = address.getAddressLine(0);
			String addressLine1 = address.getAddressLine(1);
			if (!TextUtils.isEmpty(addressLine1))
				mLocationName += ", " + addressLine1;

			mName.setText(mLocationName);
		}
	}

	@OnClick(R.id.location_save)
	void onSaveClick() {
		SharedPreferences.Editor prefs = mPrefs.edit();
		// Marks the chosen location as fixed and stores its name and coordinates. apply() writes
		// asynchronously, so finish() does not wait for the disk.
		prefs.putBoolean("com.dranotro.android.LOCATION_STATIC", true);
		prefs.putLong("com.dranotro.android.LOCATION_ID", -1);
		prefs.putString("com.dranotro.android.LOCATION_NAME", mLocationName);
		prefs.putFloat("com.dranotro.android.LOCATION_LAT", (float) mLocation.latitude);
		prefs.putFloat("com.dranotro.android.LOCATION_LNG", (float) mLocation.longitude);
		prefs.apply();
		finish();
	}

	@OnClick(R.id.location_delete)
	void onDeleteClick() {
		SharedPreferences.Editor prefs = mPrefs.edit();
		// Only the fixed flag is cleared; the stored coordinates and name remain, so reopening
		// this screen shows the last saved point.
		prefs.putBoolean("com.dranotro.android.LOCATION_STATIC", false);
		prefs.apply();
		finish();
	}
}
