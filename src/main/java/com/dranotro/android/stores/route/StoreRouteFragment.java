/*
 * Shows a map on which the user either plans a route between an origin and a destination or
 * searches a perimeter around one origin, and marks stores from the local database on it. A
 * spinner switches between the two modes. An editor action, the fab or a filter change all go
 * through onRouteEditorAction, which hands the origin text, or the last known location, to
 * loadRoute or loadPerimeter. Those run the Directions or Geocoding lookup and the store queries
 * inside a BackgroundDialog, pack the result into a State and pass it to updateState, which
 * redraws the anchors, the polyline and the clustered store pins and moves the camera. The State
 * and the last camera position outlive view recreation, so onMapReady can redraw them on the new
 * map. The State also feeds the store list screen and the info windows, while mSelectedTags
 * filters the store queries and selects the price lookup.
 */
package com.dranotro.android.stores.route;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindBitmap;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnItemSelected;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.informations.LocationFragment;
import com.dranotro.android.stores.StoreFragment;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.Keyboards;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Tags;
import com.dranotro.android.utils.TagsFilterDialog;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.adapters.ToolbarSpinnerAdapter;
import com.dranotro.android.utils.backend.BackendException;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.gms.GmsClient;
import com.dranotro.android.utils.gms.maps.Directions;
import com.dranotro.android.utils.gms.maps.Geocoding;
import com.dranotro.android.utils.gms.maps.MapItem;
import com.dranotro.android.utils.gms.maps.MapUtils;
import com.dranotro.android.utils.widgets.MapBalloonView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.parceler.Parcels;

/**
 * A fragment for routing.
 */
public class StoreRouteFragment
		extends DrawerFragment
		implements OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleMap.InfoWindowAdapter,
		GoogleMap.OnInfoWindowClickListener, ClusterManager.OnClusterClickListener<MapItem>, TagsFilterDialog.OnFilterChangedListener
{
    //--------------------
    // TYPES
    //--------------------

    public static class State
	{
		/**
		 * Exactly one of Directions and Geocoding is set: loadRoute fills Directions and
		 * loadPerimeter fills Geocoding. getStartLocation and getArguments check Directions first
		 * and throw when neither is set.
		 */
		final Directions Directions;
		final Geocoding Geocoding;
		/**
		 * The full, unsimplified route points drawn as the polyline. They are null when the
		 * directions had no coordinates, and in perimeter mode.
		 */
		final List<LatLng> LatLngs;
		/**
		 * Null for a route without coordinates and in perimeter mode without results, otherwise
		 * the de-duplicated stores in query order.
		 */
		final List<MapItem> MapItems;
		/**
		 * Store id to price. Null when no tag is selected, when no selected tag is a product tag,
		 * or when the backend request failed.
		 */
		final Map<Long, Double> Prices;

		public State(Directions directions, List<LatLng> latLngs, Geocoding geocoding, List<MapItem> mapItems, Map<Long, Double> prices)
		{
			Directions = directions;
			LatLngs = latLngs;
			Geocoding = geocoding;
			MapItems = mapItems;
			Prices = prices;
		}

		/**
		 * Reads the first leg of the first route in route mode, or the first geocoding result in
		 * perimeter mode. It assumes both arrays are non-empty.
		 */
		LatLng getStartLocation()
		{
			if (Directions != null)
				return Directions.routes[0].legs[0].start_location;

			if (Geocoding != null)
				return Geocoding.results[0].geometry.location;

			throw new IllegalStateException();
		}

		@SuppressLint("UseSparseArrays")
		Bundle getArguments(@NonNull Context context)
		{
			// Builds a parenthesised id list for the list screen. For example, items with ids 12
			// and 7 give "(12, 7)", and an empty list gives "()".
			final StringBuilder ids = new StringBuilder();

			ids.append('(');
			for (int i = 0, size = MapItems.size(); i < size; i++)
			{
				if (i > 0)
					ids.append(", ");

				ids.append(MapItems.get(i).getId());
			}
			ids.append(')');

			// The capacity of 5 matches the five keys put below: title, subtitle, two coordinates
			// and the store ids, with the prices as a sixth entry.
			final Bundle arguments = new Bundle(5);

			if (Directions != null)
			{
				// The route subtitle names the end address, but the location sent is the start of
				// the leg, the same point the info windows measure distances from.
				final Directions.Route.Leg leg = Directions.routes[0].legs[0];

				arguments.putString("com.dranotro.android.TITLE", context.getString(R.string.route));
				arguments.putString("com.dranotro.android.SUBTITLE", context.getString(R.string.route_to_s, leg.end_address));
				arguments.putDouble("com.dranotro.android.LOCATION_LAT", leg.start_location.latitude);
				arguments.putDouble("com.dranotro.android.LOCATION_LNG", leg.start_location.longitude);
			}
			else if (Geocoding != null)
			{
				final Geocoding.Result geolocation = Geocoding.results[0];

				arguments.putString("com.dranotro.android.TITLE", context.getString(R.string.perimeter));
				arguments.putString("com.dranotro.android.SUBTITLE", geolocation.formatted_address);
				arguments.putDouble("com.dranotro.android.LOCATION_LAT", geolocation.geometry.location.latitude);
				arguments.putDouble("com.dranotro.android.LOCATION_LNG", geolocation.geometry.location.longitude);
			}
			else
				throw new IllegalStateException();

			arguments.putString("com.dranotro.android.STORE_IDS", ids.toString());
			// Prices are missing when no product tag is selected
			arguments.putParcelable("com.dranotro.android.PRICES",
					Parcels.wrap(Prices != null ? new HashMap<>(Prices) : new HashMap<Long, Double>()));

			return arguments;
		}
	}

    //--------------------
    // CONSTANTS
    //--------------------

    //------
    // Configuration
    //------

    static final int sMaxStoresCount = 20;
	/**
	 * Radius in kilometres around each simplified route point. loadRoute converts it with
	 * DatabaseHelper.convertKmToPartialDistance before comparing it with the computed distance
	 * column.
	 */
	static final double sMaxRouteDistance = 5;
	/**
	 * Tolerance passed to PolyUtil.simplify, which the maps utility library applies in metres, so
	 * route points closer than this to the simplified line are dropped before the stores are
	 * searched.
	 */
	static final double sSimplifyTolerance = 250;

	/**
	 * Z-index for the origin and destination markers, so they are drawn above the store pins.
	 */
	static final float sZIndexAnchors = 100;

	public static final String KEY_SEARCH_QUERY = "com.dranotro.android.SEARCH_QUERY";

	//--------------------
    // MEMBERS
    //--------------------

	//------
	// UI
	//------

	@BindView(R.id.route_map)
	MapView mMapView;

	/**
	 * The route polyline color and width bound from resources, used only when the polyline is
	 * drawn in updateState.
	 */
	@BindColor(R.color.route)
	int mRouteColor;

	@BindDimen(R.dimen.route_width)
	int mRouteWidth;

	/**
	 * The raw pin bitmaps are turned into map descriptors in onMapReady. The plain pin's height
	 * also serves as camera padding around bounds.
	 */
	@BindBitmap(R.drawable.ic_map_pin)
	Bitmap mMapPinBitmap;
	@BindBitmap(R.drawable.ic_map_pin_favorite)
	Bitmap mMapPinFavoriteBitmap;
	@BindBitmap(R.drawable.ic_map_pin_locked)
	Bitmap mMapPinLockedBitmap;

	/**
	 * Position 0 of the adapter is route mode and position 1 is perimeter mode, matching
	 * mSelectedPosition.
	 */
	@SuppressWarnings({"WeakerAccess", "CanBeFinal", "MismatchedQueryAndUpdateOfCollection"})
	@BindView(R.id.toolbar_spinner)
	Spinner mSpinner;

	@BindView(R.id.route_origin_label)
	View mOriginLabel;

	@BindView(R.id.route_origin)
	EditText mOrigin;

	@BindView(R.id.route_destination_row)
	View mDestinationRow;

	@BindView(R.id.route_destination)
	EditText mDestination;

	/**
	 * Non-null only between onMapReady and onDestroyView. onResume and onRequestPermissionsResult
	 * check it before touching the map.
	 */
	GoogleMap mMap;
	private MapBalloonView mMapBalloon;

	com.dranotro.android.utils.gms.maps.ClusterManager mClusterManager;

	BitmapDescriptor mMapPin;
	BitmapDescriptor mMapPinFavorite;
	BitmapDescriptor mMapPinLocked;
	private BitmapDescriptor mMapPinOrigin;
	private BitmapDescriptor mMapPinDestination;

	//------
	// State
	//------

	private SharedPreferences mPrefs;
	/**
	 * Used only to read the last location when the origin field is left empty.
	 */
	private GmsClient mGmsClient;

	/**
	 * Tag ids from preferences, refreshed in each onResume and replaced by onFilterChanged. They
	 * feed the store filter SQL and loadPricesForStoreIds.
	 */
	Set<Long> mSelectedTags;

	/**
	 * The camera saved in onDestroyView and restored by onMapReady when a State already exists.
	 */
	private CameraPosition mMapCamera;
	private State mState;
	/**
	 * 0 for route mode, 1 for perimeter mode. It starts at 0, which matches the spinner's initial
	 * selection.
	 */
	private int mSelectedPosition;
	/**
	 * Held on the fragment rather than the view, so the permission prompt appears at most once per
	 * fragment instance even when the view is recreated.
	 */
	private boolean mRequestDialogShown;
	private String mSearchQuery;

	//--------------------
	// LIFECYCLE
	//--------------------

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
		// The drawer toggle is enabled before the view is built, and the optional startup search
		// query is taken from the arguments.
		super.onCreate(savedInstanceState);

		mShowDrawerToggle = true;

		mPrefs = Utils.getPreferences(requireContext());
		mGmsClient = Utils.getGmsClient(requireContext());

		final Bundle arguments = getArguments();

		if (arguments != null)
		{
			mSearchQuery = arguments.getString(KEY_SEARCH_QUERY);
		}
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The balloon is created once per view and reused for every info window through update.
		mMapBalloon = new MapBalloonView(requireContext());

		return inflater.inflate(R.layout.store_route, container, false);
	}

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
		super.onViewCreated(view, savedInstanceState);

		// The bus registration here is paired with the unregister in onDestroyView, so it covers
		// exactly the view's lifetime.
		Utils.getBus().register(this);

		//------
		// Title
		//------

		setTitle("");

		//------
		// Spinner
		//------

		mSpinner.setAdapter(new ToolbarSpinnerAdapter(requireContext(), getResources().getStringArray(R.array.store_search_modes)));

		//------
		// Map
		//------

		MapUtils.onCreate(mMapView, savedInstanceState);
		// The map arrives asynchronously in onMapReady. Until then mMap is null, and updateState
		// must not be called.
		mMapView.getMapAsync(this);

		//------
		// Permission
		//------

		if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& !mPrefs.getBoolean("com.dranotro.android.LOCATION_STATIC", false)
				&& !mRequestDialogShown)
		{
			// The prompt is skipped when the preference for a static location is set. Denial is
			// handled in onRequestPermissionsResult.
			mRequestDialogShown = true;
			Utils.requestLocationPermission(this);
		}

		//------
		// Startup search
		//------

		if (!TextUtils.isEmpty(mSearchQuery))
		{
			// The mode is switched directly because setSelection only schedules the listener call.
			// When the listener call arrives later, it returns early because the position already
			// matches. The query is cleared so that a recreated view does not fill the field
			// again.
			mSpinner.setSelection(1);
			onToolbarSpinnerItemSelected(1);

			mOrigin.setText(mSearchQuery);

			mSearchQuery = null;

		}

		// The field that starts the search gets focus: destination in route mode, origin in
		// perimeter mode.
		if (mSelectedPosition == 0)
			mDestination.requestFocus();
		else
			mOrigin.requestFocus();
	}


    @Override
    public void onStart()
	{
		super.onStart();

		mMapView.onStart();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		//------
		// Filter
		//------

		mSelectedTags = Tags.getFilterTagIds(requireContext(), "com.dranotro.android.STORE_FILTER_TAG_IDS");

		//------
		// Map
		//------

		mMapView.onResume();

		// The map is prepared again on resume, because the location permission may have changed
		// while the fragment was paused.
		if (mMap != null)
			MapUtils.prepareGoogleMap(requireContext(), mMap);
	}

	@Override
	public void onPause()
	{
		mMapView.onPause();

		super.onPause();
	}

	@Override
	public void onStop()
	{
		mMapView.onStop();

		super.onStop();
	}

	@Override
	public void onDestroyView()
	{
		// The camera is stored and every listener that points back to this fragment is removed
		// before the map reference is dropped. Otherwise the old map could call into a fragment
		// that has lost its view.
		Utils.getBus().unregister(this);

		//------
		// Map
		//------

		if (mMap != null)
		{
			//------
            // Interaction
			//------

			mMapCamera = mMap.getCameraPosition();

			// The cluster manager is also detached, since it was registered for camera idle and
			// marker clicks in onMapReady.
			mMap.setOnCameraIdleListener(null);

			mMap.setOnMarkerClickListener(null);
			mMap.setOnMapClickListener(null);
			mMap.setInfoWindowAdapter(null);
			mMap.setOnInfoWindowClickListener(null);

			mMap = null;
		}

		mMapView.onDestroy();

		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState)
	{
		if (mMapView != null)
			MapUtils.onSaveInstanceState(mMapView, outState);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();

		if (mMapView != null)
			mMapView.onLowMemory();
	}

	//--------------------
	// MENU
	//--------------------

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.route, menu);

		Utils.tintIcons(requireContext(), menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// Opens the store list only when a search produced stores. An empty result shows the
			// zero stores message, and no search or a route without coordinates shows the zero
			// results message.
			case R.id.menu_list:
				if (mState != null && mState.MapItems != null)
				{
					if (!mState.MapItems.isEmpty())
            {
              Utils.openFragment(requireActivity(), StoreRouteListFragment.class.getName(), mState.getArguments(requireContext()), true);
            }
					else
          {
            Toast.makeText(requireContext(), R.string.route_zero_stores, Toast.LENGTH_SHORT).show();
          }
				}
				else
        {
          Toast.makeText(requireContext(), R.string.route_zero_results, Toast.LENGTH_SHORT).show();
        }

				return true;

			case R.id.menu_filter:
				// The dialog reports changes through onFilterChanged, which reruns the current
				// search with the new tags.
				final TagsFilterDialog dialog = new TagsFilterDialog(requireContext(), "Store-Details", "com.dranotro.android.STORE_FILTER_TAG_IDS", mSelectedTags, this);
				dialog.show();

				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	//--------------------
	// Google Maps
	//--------------------

		@Override
		public void onMapReady(GoogleMap googleMap)
		{
			//------
			// Resources
			//------

			mMapPin = BitmapDescriptorFactory.fromBitmap(mMapPinBitmap);
			// The descriptors are built only once the map is ready. Origin and destination use
			// default markers tinted green and red.
			mMapPinFavorite = BitmapDescriptorFactory.fromBitmap(mMapPinFavoriteBitmap);
			mMapPinLocked = BitmapDescriptorFactory.fromBitmap(mMapPinLockedBitmap);

			mMapPinOrigin = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
			mMapPinDestination = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);

			//------
			// Initialization
			//------

			mMap = googleMap;

			// The info window adapter and its click handling come from this fragment, while marker
			// clicks and camera idle events go to the cluster manager, which also routes cluster
			// clicks back to onClusterClick.
			MapUtils.prepareGoogleMap(requireContext(), mMap);

			mMap.setOnMapClickListener(this);
			mMap.setInfoWindowAdapter(this);
			mMap.setOnInfoWindowClickListener(this);

			// A new cluster manager is made for each map, so items from an older map are not
			// carried over. updateState refills it.
			mClusterManager = new com.dranotro.android.utils.gms.maps.ClusterManager(requireContext(), mMap);
			mClusterManager.setOnClusterClickListener(this);

			mMap.setOnCameraIdleListener(mClusterManager);
			mMap.setOnMarkerClickListener(mClusterManager);

			//------
			// UI
			//------

			if (mState == null)
				mMap.moveCamera(MapUtils.getDefaultCamera());
			else
				updateState(mState, CameraUpdateFactory.newCameraPosition(mMapCamera));
		}

		/**
		 * Called when a new item has been selected on the spinner.
		 * @param position The item's position.
		 */
		@SuppressWarnings("unused")
		@OnItemSelected(R.id.toolbar_spinner)
        void onToolbarSpinnerItemSelected(final int position)
		{
			// Repeated selection of the current mode is ignored. Only positions 0 and 1 are
			// handled, and any other value leaves the mode unchanged.
			if (position == mSelectedPosition)
				return;

			switch (position)
			{
				//------
				// Route
				//------

				case 0:
					mSelectedPosition = 0;

					mOriginLabel.setVisibility(View.VISIBLE);
					mDestinationRow.setVisibility(View.VISIBLE);
					break;

					//------
					// Perimeter
					//------

				case 1:
					mSelectedPosition = 1;

					mOriginLabel.setVisibility(View.GONE);
					mDestinationRow.setVisibility(View.GONE);
					break;
			}
		}

		/**
		 * Called when the user has clicked the fab.
		 */
		@SuppressWarnings("unused")
		@OnClick(R.id.fab)
		void onFabClick()
		{
			onRouteEditorAction(mDestination);
		}

		/**
		 * Called when the user has clicked an item on the keyboard.
		 * @param view The edittext's view.
		 * @return True, if the action has been consumed by the callback.
		 */
		@SuppressWarnings("unused")
		@OnEditorAction({R.id.route_origin, R.id.route_destination})
		boolean onRouteEditorAction(TextView view)
		{
			// An empty origin falls back to the last known location formatted as "lat,lng", for
			// example "52.5,13.4", which the lookups receive like any typed address.
			String originLatLng = mOrigin.getText()
										 .toString()
										 .trim();

			if (TextUtils.isEmpty(originLatLng))
			{
				final Location location = mGmsClient.getLastLocation();
				originLatLng = location.getLatitude() + "," + location.getLongitude();
			}

			// Route mode needs both fields. Perimeter mode ignores the destination field entirely.
			switch (mSelectedPosition)
			{
				//------
				// Route
				//------

				case 0:
					final String destination = mDestination.getText()
														   .toString()
														   .trim();

					if (TextUtils.isEmpty(destination))
					{
						// The message appears only when the search came from the destination
						// field, the fab or a filter change. From the origin field, an empty
						// destination silently consumes the action.
						if (view == mDestination)
						{
							Toast.makeText(requireContext(), R.string.route_destination_empty, Toast.LENGTH_SHORT).show();
							mDestination.requestFocus();
						}

						return true;
					}

					loadRoute(originLatLng, destination);
					break;

					//------
					// Perimeter
					//------

				case 1:
					loadPerimeter(originLatLng);
					break;
			}

			// Returning false once a search has started leaves the editor action to the default
			// handling.
			return false;
		}

		/**
		 * Loads and calculates the best route between the origin and the destination.
		 * @param origin      The origin.
		 * @param destination The destination.
		 */
		void loadRoute(final String origin, final String destination)
		{
			// The keyboard is hidden before the background dialog opens. Only onResult touches the
			// UI.
			Keyboards.hideKeyboard(mDestination);

			new BackgroundDialog<State>(requireContext())
			{
				//------
				// Background
				//------

				@Override
				protected State loadInBackground()
					throws Exception
				{
					// A null result from the directions lookup makes onResult show the route error
					// message.
					final Directions directions = MapUtils.getDirections(origin, destination);

					if (directions == null)
						return null;

					final List<LatLng> latLngs = directions.getLatLngs();

					// A response without coordinates still yields a State with Directions only.
					// updateState then reports zero results and draws nothing.
					if (latLngs != null)
					{
						//------
						// Simplify
						//------

						final List<LatLng> beautifiedLatLngs = PolyUtil.simplify(latLngs, sSimplifyTolerance);
						L.i("Routing: " + latLngs.size() + " reduced to " + beautifiedLatLngs.size());

						//------
						// Stores
						//------

						final List<MapItem> mapItems = new ArrayList<>();
						// storeIds collects ids across all route points, so a store within range
						// of several points is added once, at its first hit.
						final Set<Long> storeIds = new HashSet<>();
						final double partialDistance = DatabaseHelper.convertKmToPartialDistance(sMaxRouteDistance);
						final String tagsFilter = Tags.getFilterQueryForStores(mSelectedTags);

						// One query runs per simplified point. For example, 3 points whose radii
						// overlap on store 7 give store 7 one MapItem and one entry in storeIds.
						for (int i = 0, size = beautifiedLatLngs.size(); i < size; i++)
						{
							final LatLng latLng = beautifiedLatLngs.get(i);
							// Unlocked or freely available stores are kept, plus the tag filter
							// clause. The distance column comes from
							// DatabaseHelper.buildDistanceQuery for this point and is compared
							// with the converted radius.
							final String query = "SELECT s.*, " + DatabaseHelper.buildDistanceQuery(latLng.latitude, latLng.longitude)
									+ " FROM stores s WHERE distance >= " + partialDistance
									+ " AND (s.unlock_mode = 0 OR s.is_unlocked > 0)"
									+ tagsFilter
									+ " ORDER BY distance DESC";

							try (final Cursor storeCursor = DatabaseHelper.query(mContext, query))
							{
								while (storeCursor.moveToNext())
								{
									final long id = storeCursor.getLong(storeCursor.getColumnIndex(BaseColumns._ID));

									if (storeIds.contains(id))
										continue;

									storeIds.add(id);
									mapItems.add(createMapItem(id, storeCursor));
								}
							}
						}

						// The item list is passed to MapUtils.unclusterMarker before the State is
						// built, for both modes.
						MapUtils.unclusterMarker(mapItems);

						// The State keeps the full latLngs for drawing, while only the simplified
						// points were used to search for stores.
						return new State(directions, latLngs, null, mapItems, loadPricesForStoreIds(storeIds));
					}
					else
						return new State(directions, null, null, null, null);
				}

				//------
				// UI
				//------

				@Override
				protected void onResult(State state)
				{
					// onResult runs after loading, and a null State turns into the error message
					// instead of a redraw.
					if (state == null)
						Toast.makeText(mContext, R.string.route_error, Toast.LENGTH_LONG).show();
					else
						updateState(state, null);
				}
			};
		}

		/**
		 * Loads all stores in an uniform perimeter around the specified origin.
		 * @param origin The perimeter's origin.
		 */
		private void loadPerimeter(final String origin)
		{
			Keyboards.hideKeyboard(mOrigin);

			new BackgroundDialog<State>(requireContext())
			{
				//------
				// Background
				//------

				@Override
				protected State loadInBackground()
					throws Exception
				{
					final Geocoding geocoding = MapUtils.getGeocoding(origin);

					// Anything other than an "OK" geocoding status counts as a failure and leads
					// to the error message.
					if (geocoding == null || !"OK".equals(geocoding.status))
						return null;

					//------
					// Stores
					//------

					final LatLng latLng = geocoding.results[0].geometry.location;

					if (latLng == null)
						return null;

					final List<MapItem> mapItems = new ArrayList<>();
					final Set<Long> storeIds = new HashSet<>();
					// There is no radius here. The query filters by unlock state and tags, sorts
					// by the distance column and caps the result at sMaxStoresCount (20) rows.
					final String query = "SELECT s.*, " + DatabaseHelper.buildDistanceQuery(latLng.latitude, latLng.longitude)
							+ " FROM stores s WHERE"
							+ " (s.unlock_mode = 0 OR s.is_unlocked > 0)" + Tags.getFilterQueryForStores(mSelectedTags)
							+ " ORDER BY distance DESC LIMIT " + sMaxStoresCount;

					try (final Cursor storeCursor = DatabaseHelper.query(mContext, query))
					{
						while (storeCursor.moveToNext())
						{
							final long id = storeCursor.getLong(storeCursor.getColumnIndex(BaseColumns._ID));

							// One query cannot return the same id twice, so this check only keeps
							// the shape of the route loop. It still fills storeIds for the price
							// lookup.
							if (storeIds.contains(id))
								continue;

							storeIds.add(id);
							mapItems.add(createMapItem(id, storeCursor));
						}
					}

					MapUtils.unclusterMarker(mapItems);

					// Only Geocoding is set, so getStartLocation and getArguments take the
					// perimeter branch for this State.
					return new State(null, null, geocoding, mapItems, loadPricesForStoreIds(storeIds));
				}

				//------
				// UI
				//------

				@Override
				protected void onResult(State state)
				{
					if (state == null)
						Toast.makeText(mContext, R.string.route_error, Toast.LENGTH_LONG).show();
					else
						updateState(state, null);
				}
			};
		}

		/**
		 * Updates the UI based on the specified state.
		 * @param state The state.
		 * @param update The optional camera update.
		 */
		void updateState(final State state, CameraUpdate update)
		{
			// The State is stored before the map is touched, so the list menu, the info windows
			// and a later onMapReady all see the latest result.
			mState = state;

			//------
            // Route / perimeter
			//------

			mMap.clear();

			// mMap.clear removes every marker and polyline, including the cluster markers, so
			// everything below is redrawn from the State.
			if (mState.Directions != null)
			{
				// Directions without coordinates only produce the message. The fields keep their
				// text, and the cluster manager is still cleared below.
				if (mState.LatLngs == null)
					Toast.makeText(requireContext(), R.string.route_zero_results, Toast.LENGTH_LONG).show();
				else
				{
					//------
					// Pins
					//------

					final Directions.Route.Leg leg = mState.Directions.routes[0].legs[0];

					// The fields are overwritten with the addresses the directions service
					// resolved, so a typed "lat,lng" origin becomes a readable address.
					mOrigin.setText(leg.start_address);
					mDestination.setText(leg.end_address);

					mMap.addMarker(new MarkerOptions().position(leg.start_location)
													  .icon(mMapPinOrigin)
													  .zIndex(sZIndexAnchors));
					mMap.addMarker(new MarkerOptions().position(leg.end_location)
													  .icon(mMapPinDestination)
													  .zIndex(sZIndexAnchors));

					//------
                    // Route
					//------

					mMap.addPolyline(new PolylineOptions().addAll(mState.LatLngs)
														  .width(mRouteWidth)
														  .color(mRouteColor));
				}
			}
			//------
			// Perimeter
			//------

			else if (mState.Geocoding != null)
			{
				// Perimeter mode places only the green origin anchor, at the first geocoding
				// result.
				final Geocoding.Result geolocation = mState.Geocoding.results[0];
				mOrigin.setText(geolocation.formatted_address);

				mMap.addMarker(new MarkerOptions().position(geolocation.geometry.location)
												  .icon(mMapPinOrigin)
												  .zIndex(sZIndexAnchors));
			}

			//------
            // Stores
			//------

			mClusterManager.clearItems();
			// A route without coordinates has no stores
			if (mState.MapItems != null)
				mClusterManager.addItems(mState.MapItems);
			// cluster() renders the items added above, or renders nothing after clearItems when
			// MapItems is null.
			mClusterManager.cluster();

			//------
            // Camera
			//------

			if (update == null)
			{
				// When onMapReady passes a restored camera update, the bounds are skipped. A new
				// result without store items leaves the camera where it is.
				if (mState.MapItems == null)
					return;

				if (mState.MapItems.isEmpty())
					Toast.makeText(requireContext(), R.string.route_zero_stores, Toast.LENGTH_LONG).show();

				// Route mode fits the bounds reported for the route. The stores lie within the
				// configured radius of its points and can fall outside these bounds.
				if (mState.Directions != null)
				{
					final LatLngBounds.Builder builder = LatLngBounds.builder();

					builder.include(mState.Directions.routes[0].bounds.northeast);
					builder.include(mState.Directions.routes[0].bounds.southwest);

					// The pin bitmap height is the padding in pixels, which keeps pins at the edge
					// from being cut off.
					update = CameraUpdateFactory.newLatLngBounds(builder.build(), mMapPinBitmap.getHeight());
				}
				else
				{
					// Perimeter mode fits the origin and every store. With zero stores the bounds
					// hold only the origin.
					final LatLngBounds.Builder builder = LatLngBounds.builder();

					builder.include(mState.getStartLocation());

					for (int i = 0, size = mState.MapItems.size(); i < size; i++)
						builder.include(mState.MapItems.get(i).getPosition());

					update = CameraUpdateFactory.newLatLngBounds(builder.build(), mMapPinBitmap.getHeight());
				}
			}

			// moveCamera jumps without animation, unlike the animated zoom in onClusterClick.
			mMap.moveCamera(update);
		}

		/**
		 * The camera zooms to the bounds of the cluster's items so they spread apart. Returning
		 * true consumes the click so no default behaviour follows.
		 */
		@Override // OnClusterClickListener
		public boolean onClusterClick(Cluster<MapItem> cluster)
		{
			Keyboards.hideKeyboard(mDestination);

			//------
			// Zoom to the cluster's bounds
			//------

			final LatLngBounds.Builder builder = LatLngBounds.builder();

			for (MapItem mapItem : cluster.getItems())
				builder.include(mapItem.getPosition());

			mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), mMapPinBitmap.getHeight()));

			return true;
		}

		@Override // OnMapClickListener
		public void onMapClick(LatLng latLng)
		{
			Keyboards.hideKeyboard(mDestination);
		}

		@Override
		public View getInfoWindow(Marker marker)
		{
			// A null return keeps the default window frame, and the map then asks getInfoContents
			// for the body.
			return null;
		}

		/**
		 * Builds the info window body for a store marker. Markers without a MapItem, such as the
		 * origin and destination anchors, get a null body, which leaves the anchors' default
		 * handling in place.
		 */
		@SuppressWarnings("ConstantConditions")
		@Override // InfoWindowAdapter
		public View getInfoContents(Marker marker)
		{
			final MapItem mapReference = mClusterManager.toMapItem(marker);
			if (mapReference == null)
				return null;

			// Distances in the balloon are measured from the start location of the current State,
			// not from the marker or the device.
			final LatLng latLng = mState.getStartLocation();
			final String query = "SELECT s.*, " + DatabaseHelper.buildDistanceQuery(latLng.latitude, latLng.longitude)
					+ " FROM stores s WHERE s." + BaseColumns._ID + " = ?";

			MapBalloonView overlay;
			// The store id is bound as a query argument. The cursor is closed once the balloon has
			// read it, because the balloon returned is the one reused view.
			try (final Cursor store = DatabaseHelper.query(requireContext(), query, new String[] {String.valueOf(mapReference.getId())}))
			{
				store.moveToFirst();
				overlay = mMapBalloon.update(store, marker);
			}

			return overlay;
		}

		@Override // OnInfoWindowClickListener
		public void onInfoWindowClick(Marker marker)
		{
			// Only store markers are expected to show info windows, since getInfoContents returns
			// null for the others, so the item is used without a null check.
			final MapItem mapReference = mClusterManager.toMapItem(marker);

			//------
			// Details
			//------

			final Bundle arguments = new Bundle(1);

			arguments.putLong("com.dranotro.android.STORE_ID", mapReference.getId());

			Utils.openFragment(requireActivity(), StoreFragment.class.getName(), arguments, true);
		}

    /**
     * The new tags are stored and the search for the current mode runs again. The same destination
     * and origin rules apply as for a fab click.
     */
    @Override
    public void onFilterChanged(final Set<Long> tagIds)
    {
      mSelectedTags = tagIds;
      onRouteEditorAction(mDestination);
    }

    @Override // Fragment
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
      if (requestCode == Utils.REQUEST_CODE_PERMISSION_LOCATION)
      {
        // A granted location permission only needs the map prepared again. A denial opens
        // LocationFragment instead.
        if (Utils.isGranted(permissions, grantResults))
        {
          if (mMap != null)
          {
            MapUtils.prepareGoogleMap(requireContext(), mMap);
          }
        }
        else
        {
          Utils.openFragment(requireActivity(), LocationFragment.class.getName(), null, true);
        }
      }
    }

    //--------------------
	// MAP PIN
	//--------------------

	/**
	 * Creates a map reference with the given store ID, location and icon.
	 * @param id The store ID.
	 * @param store The store.
	 * @return Returns the map item.
	 */
	MapItem createMapItem(long id, Cursor store)
	{
		//------
		// Store
		//------

		final double lat = store.getDouble(store.getColumnIndex("lat"));
		final double lng = store.getDouble(store.getColumnIndex("lng"));

		// The flags are read from the store row. A store with unlock_mode 0 counts as unlocked
		// whatever is_unlocked holds.
		final boolean isFavorite = store.getInt(store.getColumnIndex("is_favorite")) > 0;
		final boolean isUnlocked = (store.getInt(store.getColumnIndex("unlock_mode")) != 0)
				? store.getInt(store.getColumnIndex("is_unlocked")) > 0 : true;
		final boolean hasProducts = store.getInt(store.getColumnIndex("support_balance")) > 0;

		//------
        // Pin
		//------

		final BitmapDescriptor icon = Setup.IS_BACKWERK ? (hasProducts ? mMapPin : mMapPinLocked) : (!isUnlocked
				? mMapPinLocked : isFavorite ? mMapPinFavorite : mMapPin);

		// When the Setup flag is set, the icon follows support_balance only: plain pin if
		// positive, locked pin otherwise. When it is not set, a locked store gets the locked pin,
		// then a favorite gets the favorite pin, and any other store the plain pin. The cursor's
		// current row position is passed as the first MapItem argument.
		return new MapItem(store.getPosition(), id, new LatLng(lat, lng), icon);
	}

	/**
	 * Loads the prices from an server for the specified store IDs.
	 * @param storeIds The store IDs.
	 * @return Returns the prices.
	 */
	Map<Long, Double> loadPricesForStoreIds(Set<Long> storeIds)
	{
		// This runs on the background thread of the loaders. With no selected tags it returns
		// null, which getArguments turns into an empty price map.
		if (mSelectedTags == null || mSelectedTags.isEmpty())
			return null;

		// Picks, among the selected tags, those linked to the tag named in the subquery. Ordering
		// by order_index, then name, decides which tag wins when several match.
		final String sql = "SELECT t.* FROM tags t JOIN tagtaglookup l ON l.tagged_id = t._id"
				+ " WHERE l.tag_id = (SELECT _id FROM tags WHERE name = 'Produkte')"
				+ " AND t._id IN (" + TextUtils.join(",", mSelectedTags) + ")"
				+ " ORDER BY t.order_index, t.name ASC";

		@SuppressWarnings("TryFinallyCanBeTryWithResources")
		final Cursor cursor = DatabaseHelper.query(requireContext(), sql);
		try (final Cursor cCursor = cursor)
		{
			// No matching selected tag means no prices. Only the first match's id is sent to the
			// backend.
			if (!cCursor.moveToFirst())
				return null;

			final long id = cCursor.getLong(cCursor.getColumnIndex(BaseColumns._ID));

			try
			{
				// The store ids are joined with commas, for example {12, 7} becomes "12,7" in set
				// iteration order.
				return Api.unwrap(Utils.getApi(requireContext()).getPrices(id, TextUtils.join(",", storeIds)));
			}
			catch (final BackendException e)
			{
				// A backend failure only drops the prices. The stores still appear, and other
				// exceptions reach the background loader.
				L.e("Could not load prices", e);
				return null;
			}
		}

	}

	/**
	 * Identifies this screen's entry in the navigation drawer.
	 */
	@Override
	public int getDrawerItemId()
	{
		return R.id.drawer_item_route;
	}
}
