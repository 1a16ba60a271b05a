/*
 * Shows the stores from the local database as a scrolling list under a collapsible map, with
 * clustered pins kept in step with the list. Every data change goes through updateStores, which
 * builds one SQL query from the category, tag and search filters in getWhereClause and passes the
 * cursor to updateCursor, where the map items, the adapter and the empty view are rebuilt
 * together. The map has two modes. As a strip above the list, its camera follows the visible rows
 * through onScrollFinished. At full height, entered by tapping the map and left with back, pins
 * open info windows and store details. mMap is null until onMapReady and again after
 * onDestroyView, and the methods that touch the map check it or run only after it is set. Location
 * permission is requested at most once per fragment instance, only after any first-run hint has
 * closed and only while stores are listed.
 */
package com.dranotro.android.stores;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindBitmap;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.dranotro.android.BuildConfig;
import com.dranotro.android.DrawerFragment;
import com.dranotro.android.HintActivity;
import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.developer.DeveloperUtils;
import com.dranotro.android.informations.LocationFragment;
import com.dranotro.android.qnipser.QnipserFragment;
import com.dranotro.android.stores.route.StoreRouteFragment;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Shortcuts;
import com.dranotro.android.utils.Tags;
import com.dranotro.android.utils.TagsFilterDialog;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.adapters.ArrayAdapter;
import com.dranotro.android.utils.backend.content.Tag;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.gms.maps.MapItem;
import com.dranotro.android.utils.gms.maps.MapUtils;
import com.dranotro.android.utils.otto.DatabaseUpdateEvent;
import com.dranotro.android.utils.widgets.MapBalloonView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Acts as its own listener for map, cluster, info window, search, filter and list scroll
 * callbacks, so all of them read and write the same fields below.
 */
public class StoresFragment extends DrawerFragment implements
        OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener, StoresAutoHideListener.OnScrollFinishedListener, ClusterManager.OnClusterClickListener<MapItem>, ClusterManager.OnClusterItemClickListener<MapItem>, MenuItem.OnActionExpandListener, SearchView.OnQueryTextListener, TagsFilterDialog.OnFilterChangedListener {

    /**
     * Preference key set to true once the stores hint has been launched, so the hint opens only on
     * the first visit.
     */
    private static final String KEY_HINT_STORES = "com.dranotro.android.HINT_STORES";

    @BindView(R.id.container)
    View mContainer;

    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.empty_background)
    View mEmptyBackground;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    /**
     * Categories from the last filter dialog load; null until then, and while null getWhereClause
     * adds no category condition.
     */
    Tag[] mCategories;
    /**
     * Maps a position in mCategories to whether it is checked; a missing position counts as
     * checked, because every read uses get(i, true).
     */
    SparseBooleanArray mSelectedCategories;
    /**
     * Tag ids read from preferences in onResume or passed to onFilterChanged; a null or empty set
     * adds no tag condition.
     */
    private Set<Long> mSelectedTags;
    private String mSearchQuery;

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

    private MenuItem mMenuSearch;

    @BindView(R.id.fab_qnipser) View mFabQnipser;

    /**
     * Milliseconds updateCursor waits after clustering before opening the selected info window or
     * refitting the camera.
     */
    private static final long sLayoutDelay = 250L;

    private StoresAdapter mAdapter;
    private StoresLayoutManager mLayoutManager;

    @BindBitmap(R.drawable.ic_map_pin) Bitmap mMapPinBitmap;
    @BindBitmap(R.drawable.ic_map_pin_favorite) Bitmap mMapPinFavoriteBitmap;
    @BindBitmap(R.drawable.ic_map_pin_locked) Bitmap mMapPinLockedBitmap;
    /**
     * Built from the bound bitmaps in onMapReady; updateCursor picks one of the three for each
     * store.
     */
    private BitmapDescriptor mMapPin;
    private BitmapDescriptor mMapPinFavorite;
    private BitmapDescriptor mMapPinLocked;

    @BindColor(R.color.toolbar_tint) int mTintColor;
    /**
     * True while the map fills the whole container; set in onMapClick, cleared in onBackPressed,
     * and kept across view recreation, where onViewCreated and onMapReady read it back.
     */
    private boolean mMapMode;
    @BindDimen(R.dimen.maps_height) int mMapsHeight;
    @BindView(R.id.map_shadow) View mMapShadow;
    @BindDrawable(R.drawable.ic_actionbar_close) Drawable mIconClose;

    GoogleMap mMap;
    com.dranotro.android.utils.gms.maps.ClusterManager mClusterManager;
    /**
     * Camera saved in onDestroyView and restored by onMapReady when the view is built again.
     */
    private CameraPosition mMapCamera;
    /**
     * Holds one item per cursor row in row order, so mMapItems.get(i) and the adapter row at i
     * describe the same store.
     */
    private List<MapItem> mMapItems;
    /**
     * Store whose info window is open in map mode; updateCursor carries it over to the rebuilt
     * item with the same id.
     */
    MapItem mMapItem;

    private MapBalloonView mMapBalloon;

    /**
     * True from launching the hint until its result arrives, holding back the location permission
     * request meanwhile.
     */
    private boolean mDelayRequestDialog;
    /**
     * Set once the permission request has been made, so this fragment instance asks only once.
     */
    private boolean mRequestDialogShown;

    private SharedPreferences mPrefs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShowDrawerToggle = true;

        // Shortcut use is reported, and the title is set in onViewCreated, only when Setup has a
        // start fragment.
        if (Setup.HAS_START_FRAGMENT) {
            Shortcuts.reportUsed(requireContext(), "shortcutStores");
        }

        mPrefs = Utils.getPreferences(requireContext());

        mSelectedCategories = new SparseBooleanArray();
        mMapItems = new ArrayList<>();
        mAdapter = new StoresAdapter(requireActivity(), this);

        // The hint flag is stored before the hint opens, so the hint is not shown again on later
        // visits; startActivityForResult lets onActivityResult release the delayed permission
        // request.
        if (Setup.IS_NORDSEE && !mPrefs.getBoolean(KEY_HINT_STORES, false)) {
            mDelayRequestDialog = true;

            final SharedPreferences.Editor editor = mPrefs.edit();
            editor.putBoolean(KEY_HINT_STORES, true);
            editor.apply();

            final Intent intent = new Intent(requireContext(), HintActivity.class);
            intent.putExtra("com.dranotro.android.HINT_ID", "stores");
            startActivityForResult(intent, Utils.REQUEST_CODE_HINT_STORES);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The balloon is created once per view and reused by getInfoContents for every info
        // window.
        mMapBalloon = new MapBalloonView(requireContext());
        return inflater.inflate(R.layout.stores, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so database events reach updateStores
        // only while the view exists.
        Utils.getBus().register(this);

        if (Setup.HAS_START_FRAGMENT) {
            setTitle(R.string.stores);
        }

        // A tint of -1 leaves the close icon unchanged; any other value tints the icon used in map
        // mode with the toolbar color.
        if (mTintColor != -1) {
            mIconClose = Utils.tintIcon(mIconClose, mTintColor);
        }

        // MapUtils receives the saved state before getMapAsync, which calls onMapReady later.
        MapUtils.onCreate(mMapView, savedInstanceState);
        mMapView.getMapAsync(this);

        // Resolves the theme's action bar height in pixels, used to push the empty view and the
        // list below the toolbar.
        final TypedValue tv = new TypedValue();
        requireContext().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
        final int actionBarSize = (int) tv.getDimension(getResources().getDisplayMetrics());

        mEmpty.setVisibility(View.GONE);
        mEmpty.setPadding(mEmpty.getPaddingLeft(), mEmpty.getPaddingTop() + actionBarSize, mEmpty.getPaddingRight(), mEmpty.getPaddingBottom());
        mEmptyIcon.setImageResource(R.drawable.ic_empty_stores);
        mEmptyButton.setVisibility(View.VISIBLE);

        mEmptyBackground.setVisibility(View.GONE);

        // The second argument is true when UnlockUtils offers any unlock mode.
        mLayoutManager = new StoresLayoutManager(requireContext(), UnlockUtils.sModes.length > 0);

        // Top padding of action bar plus map height makes the first row start just below the map
        // strip.
        mRecycler.setPadding(0, actionBarSize + mMapsHeight, 0, 0);
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(mLayoutManager);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        // The listener receives the toolbar, shadow, map, FAB and layout manager, and reports back
        // to this fragment through onScrollFinished.
        mRecycler.addOnScrollListener(new StoresAutoHideListener(mToolbar, mMapShadow, mMapView, mFabQnipser, mLayoutManager, this));
        mRecycler.setAdapter(mAdapter);

        // When the view is rebuilt while in map mode, the full-height layout is restored after the
        // first layout pass, since the container height is only known then.
        if (mMapMode) {
            Utils.setOneShotGlobalLayoutListener(view, () -> {
                if (mDrawerToggle != null) {
                    mDrawerToggle.setDrawerIndicatorEnabled(false);
                    mDrawerToggle.setHomeAsUpIndicator(mIconClose);
                } else {
                    mToolbar.setNavigationIcon(mIconClose);
                }

                final ViewGroup.LayoutParams params = mMapView.getLayoutParams();
                params.height = mContainer.getHeight();
                mMapView.setLayoutParams(params);

                mMapShadow.setVisibility(View.GONE);
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloaded from the stored filter on each resume; the list itself is queried again only on
        // the next updateStores call.
        mSelectedTags = Tags.getFilterTagIds(requireContext(), "com.dranotro.android.STORE_FILTER_TAG_IDS");

        mMapView.onResume();

        // On a first resume mMap is still null, and onMapReady prepares the map instead.
        if (mMap != null) {
            MapUtils.prepareGoogleMap(requireContext(), mMap);
        }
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
        Utils.getBus().unregister(this);

        if (mMap != null) {
            // Keeps the camera for the next onMapReady. Clearing the listeners and mMap makes
            // updateCursor close late cursors and onScrollFinished return early.
            mMapCamera = mMap.getCameraPosition();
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
    public void onDestroy() {
        // Detaches the cursor from the adapter when the fragment itself goes away, not just its
        // view.
        mAdapter.changeCursor(null);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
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

    @OnClick(R.id.empty_button)
    void onEmptyButtonClick() {
        if (TextUtils.isEmpty(getWhereClause())) {
            UnlockUtils.showDialog(requireActivity());
        } else {
            if (Setup.IS_TND && !TextUtils.isEmpty(mSearchQuery)) {
                final Bundle arguments = new Bundle(1);
                arguments.putString("com.dranotro.android.SEARCH_QUERY", mSearchQuery);
                Utils.openFragment(requireActivity(), StoreRouteFragment.class.getName(), arguments, true);
            } else {
                // Clearing the array makes every category count as checked again through get(i,
                // true).
                mSelectedCategories.clear();
                if (mSelectedTags != null) {
                    mSelectedTags.clear();
                }

                // Setting an empty query reaches onQueryTextChange, which resets mSearchQuery and
                // reloads as well.
                if (mMenuSearch != null) {
                    ((SearchView) mMenuSearch.getActionView()).setQuery("", false);
                }
                updateStores(null);
            }
        }
    }

    @OnClick(R.id.fab_qnipser)
    void onFabQnipserClick() {
        Utils.openFragment(requireActivity(), QnipserFragment.class.getName(), null, true);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map can become ready after the fragment has started leaving; nothing is set up then.
        if (isRemoving()) return;

        // Pin descriptors are created only once the map is ready.
        mMapPin = BitmapDescriptorFactory.fromBitmap(mMapPinBitmap);
        mMapPinFavorite = BitmapDescriptorFactory.fromBitmap(mMapPinFavoriteBitmap);
        mMapPinLocked = BitmapDescriptorFactory.fromBitmap(mMapPinLockedBitmap);

        mMap = googleMap;
        MapUtils.prepareGoogleMap(requireContext(), mMap);
        mMap.setOnMapClickListener(this);

        // Info windows are wired only in map mode; onMapClick and onBackPressed switch them on and
        // off later.
        if (mMapMode) {
            mMap.setInfoWindowAdapter(this);
            mMap.setOnInfoWindowClickListener(this);
        }

        mMap.getUiSettings().setMapToolbarEnabled(false);
        updateMapUiSettings(mMapMode);

        // A saved camera wins over the default, so returning to the screen keeps the last view.
        if (mMapCamera != null) {
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(mMapCamera));
        } else {
            mMap.moveCamera(MapUtils.getDefaultCamera());
        }

        // The cluster manager takes the map's camera-idle and marker-click events; its cluster and
        // item click callbacks are onClusterClick and onClusterItemClick here.
        mClusterManager = new com.dranotro.android.utils.gms.maps.ClusterManager(requireContext(), mMap);
        mClusterManager.setOnClusterClickListener(this);
        mClusterManager.setOnClusterItemClickListener(this);
        mMap.setOnCameraIdleListener(mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);

        // First load for this map. Any cursor that arrived before mMap was set was closed unused
        // by updateCursor.
        updateStores(null);
    }

    /**
     * Turns the location button and the rotate, tilt and zoom gestures on for the full-height map
     * and off for the strip.
     */
    void updateMapUiSettings(boolean show) {
        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(show);
        uiSettings.setRotateGesturesEnabled(show);
        uiSettings.setTiltGesturesEnabled(show);
        uiSettings.setZoomGesturesEnabled(show);
    }

    @Subscribe
    public void updateStores(DatabaseUpdateEvent event) {
        if (event != null) {
            L.d("Update map and adapter cause database changed");
        }

        final String query = "SELECT " +
                "s.*, " +
                DatabaseHelper.buildDistanceQuery(requireContext()) + ", " +
                "(SELECT oh.structured_time FROM openinghours oh WHERE s._id = oh.store_id ORDER BY oh.order_index) AS opening_hours, " +
                DatabaseHelper.buildCountOffersQuery() + " " +
                "FROM stores s " +
                "WHERE (s.unlock_mode = 0 OR s.is_unlocked > 0)" + getWhereClause() + " " +
                "ORDER BY distance DESC";
        final Cursor cursor = DatabaseHelper.query(requireContext(), query);
        requireActivity().runOnUiThread(() -> updateCursor(cursor));
    }

    /**
     * Rebuilds map pins, adapter and empty state from one cursor. The cursor ends up with the
     * adapter, or is closed when there is no map yet.
     */
    void updateCursor(Cursor cursor) {
        if (mMap == null) {
            cursor.close();
            return;
        }

        // Clearing cluster items, the item list and the map first means no pin from an earlier
        // query remains.
        mClusterManager.clearItems();
        mMapItems.clear();
        mMap.clear();

        if (cursor.getCount() > 0) {
            // The selection is matched by store id, since row positions change between queries.
            final MapItem previousMapItem = mMapItem;
            mMapItem = null;

            while (cursor.moveToNext()) {
                final long id = cursor.getLong(cursor.getColumnIndex("_id"));
                final double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                final double lng = cursor.getDouble(cursor.getColumnIndex("lng"));
                final boolean isFavorite = cursor.getInt(cursor.getColumnIndex("is_favorite")) > 0;
                // Same rule as the query's unlock condition: unlock_mode 0 or is_unlocked above 0.
                final boolean isUnlocked = cursor.getInt(cursor.getColumnIndex("unlock_mode")) == 0 || cursor.getInt(cursor.getColumnIndex("is_unlocked")) > 0;
                final boolean supportBalance = cursor.getInt(cursor.getColumnIndex("support_balance")) > 0;

                // Under one Setup flag only support_balance decides the pin; otherwise a locked
                // store gets the locked pin before favorite is looked at.
                final BitmapDescriptor pin;
                if (Setup.IS_BACKWERK) {
                    pin = supportBalance ? mMapPin : mMapPinLocked;
                } else {
                    pin = !isUnlocked ? mMapPinLocked : isFavorite ? mMapPinFavorite : mMapPin;
                }

                // The cursor position stored in the item is the adapter row, used by
                // onClusterItemClick to scroll and by getInfoContents to fetch the row.
                final MapItem item = new MapItem(cursor.getPosition(), id, new LatLng(lat, lng), pin);
                mMapItems.add(item);
                if (mMapMode && previousMapItem != null && previousMapItem.getId() == id) {
                    mMapItem = item;
                }
            }

            MapUtils.unclusterMarker(mMapItems);
            mClusterManager.addItems(mMapItems);
            mClusterManager.cluster();

            if (mRecycler != null) {
                // The marker is looked up now but used sLayoutDelay later. With no selected
                // marker, the camera is fitted to the visible rows instead.
                final Marker marker = mClusterManager.toMarker(mMapItem);
                mRecycler.postDelayed(() -> {
                    // Skips the work when the fragment started leaving during the delay.
                    if (isRemoving()) return;

                    if (marker != null) {
                        marker.showInfoWindow();
                    } else {
                        onScrollFinished();
                    }
                }, sLayoutDelay);
            }

            mEmpty.setVisibility(View.GONE);
            mMapView.setVisibility(View.VISIBLE);
            mMapShadow.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.VISIBLE);

            // Counts all unlocked stores without filters. When that differs from the rows shown,
            // some filter narrows the list and the filter view is shown; for example, 40 unlocked
            // and 12 shown turns it on.
            final int count = DatabaseHelper.getCount(requireContext(), "stores s WHERE (s.unlock_mode = 0 OR s.is_unlocked > 0)");
            final boolean edit = count != cursor.getCount();

            mAdapter.setShowFilterView(edit);
            mLayoutManager.setShowFilterView(edit);

            if (mFabQnipser != null) {
                mFabQnipser.setVisibility(View.VISIBLE);
            }
        } else {
            // Reset scroll translations if no items are shown
            mToolbar.animate().translationY(0);
            mMapView.animate().translationY(0);
            mMapShadow.animate().translationY(0);

            mEmpty.setVisibility(View.VISIBLE);
            mMapView.setVisibility(View.GONE);
            mMapShadow.setVisibility(View.GONE);
            mRecycler.setVisibility(View.GONE);

            // An empty result with no filter means no store is unlocked, so the unlock prompt
            // shows and the FAB hides. Otherwise the filter message shows with either the
            // perimeter start (Setup flag plus a query) or a reset button.
            if (TextUtils.isEmpty(getWhereClause())) {
                mEmptyHeader.setText(R.string.stores_empty_unlock_header);
                mEmptyText.setText(R.string.stores_empty_unlock_text);
                mEmptyButton.setText(R.string.store_unlock_now);
                mEmptyBackground.setVisibility(View.VISIBLE);

                if (mFabQnipser != null) {
                    mFabQnipser.setVisibility(View.GONE);
                }
            } else {
                mEmptyHeader.setText(R.string.stores_empty_filter_header);

                if (Setup.IS_TND && !TextUtils.isEmpty(mSearchQuery)) {
                    mEmptyText.setText(R.string.stores_empty_filter_text_perimeter);
                    mEmptyButton.setText(R.string.perimeter_start);
                } else {
                    mEmptyText.setText(R.string.stores_empty_filter_text);
                    mEmptyButton.setText(R.string.reset_filter);
                }

                mEmptyBackground.setVisibility(View.GONE);

                if (mFabQnipser != null) {
                    mFabQnipser.setVisibility(View.VISIBLE);
                }
            }
        }

        // Handed over in both branches, so an empty result also clears the list.
        mAdapter.changeCursor(cursor);

        // Runs after the adapter has the cursor, because the request depends on its item count.
        ensureLocationPermission();
    }

    private void ensureLocationPermission() {
        // Asks only when stores are listed, no hint is pending, no request was made by this
        // instance, fine location is not granted, and the static-location preference is not set.
        if (mAdapter.getItemCount() > 0 && !mDelayRequestDialog && !mRequestDialogShown
                && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && !mPrefs.getBoolean("com.dranotro.android.LOCATION_STATIC", false)) {
            mRequestDialogShown = true;
            Utils.requestLocationPermission(this);
        }
    }

    @Override
    public boolean onClusterClick(Cluster<MapItem> cluster) {
        final LatLngBounds.Builder builder = LatLngBounds.builder();
        for (MapItem item : cluster.getItems()) {
            builder.include(item.getPosition());
        }

        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), mMapPinBitmap.getHeight()));
        return true;
    }

    @Override
    public boolean onClusterItemClick(MapItem item) {
        // In map mode, returning false leaves the tap to the map's default handling, which opens
        // the info window. In strip mode the list scrolls to the store's row instead.
        if (mMapMode) return false;

        mRecycler.scrollToPosition(item.getIndex());
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (mMapMode) {
            mMapItem = null;
            return;
        }

        final int startHeight = mMapView.getHeight();
        final int endHeight = mContainer.getHeight();

        final Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                final ViewGroup.LayoutParams params = mMapView.getLayoutParams();
                params.height = (int) (startHeight + interpolatedTime * (endHeight - startHeight));
                mMapView.setLayoutParams(params);
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Keep toolbar and FAB visible if the map is shown
                mToolbar.animate().translationY(0);

                // With a drawer toggle, the close icon replaces the drawer indicator; without one,
                // it becomes the toolbar's navigation icon.
                if (mDrawerToggle != null) {
                    mDrawerToggle.setDrawerIndicatorEnabled(false);
                    mDrawerToggle.setHomeAsUpIndicator(mIconClose);
                } else {
                    mToolbar.setNavigationIcon(mIconClose);
                }

                mMapView.animate().translationY(0);
                mMapShadow.setTranslationY(0);
                mMapShadow.setVisibility(View.GONE);
                if (mFabQnipser != null) {
                    mFabQnipser.animate().translationY(0);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mMap.setInfoWindowAdapter(StoresFragment.this);
                mMap.setOnInfoWindowClickListener(StoresFragment.this);
                updateMapUiSettings(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Do nothing
            }
        });
        animation.setDuration(300);
        mMapView.startAnimation(animation);

        mMapMode = true;
    }

    @Override
    protected boolean onBackPressed() {
        if (mMapMode) {
            final int startHeight = mMapView.getHeight();
            final int endHeight = mMapsHeight;

            final Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    final ViewGroup.LayoutParams params = mMapView.getLayoutParams();
                    params.height = (int) (startHeight + interpolatedTime * (endHeight - startHeight));
                    mMapView.setLayoutParams(params);
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (mDrawerToggle != null) {
                        mDrawerToggle.setDrawerIndicatorEnabled(true);
                        mDrawerToggle.setHomeAsUpIndicator(0);
                    } else {
                        final ActionBar supportActionBar = getSplashActivity().getSupportActionBar();
                        if (supportActionBar != null) {
                            supportActionBar.setDisplayHomeAsUpEnabled(false);
                            supportActionBar.setDisplayHomeAsUpEnabled(true);
                        }
                    }

                    // Info windows and gestures are turned off at the start, and the open info
                    // window is hidden before the selection is dropped.
                    mMap.setInfoWindowAdapter(null);
                    mMap.setOnInfoWindowClickListener(null);
                    updateMapUiSettings(false);

                    final Marker marker = mClusterManager.toMarker(mMapItem);
                    if (marker != null) {
                        marker.hideInfoWindow();
                    }
                    mMapItem = null;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The shadow returns and the camera refits to the visible rows once the map is
                    // back at strip height.
                    mMapShadow.setVisibility(View.VISIBLE);
                    onScrollFinished();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Do nothing
                }
            });
            animation.setDuration(300);
            mMapView.startAnimation(animation);

            mMapMode = false;

            return true;
        } else if (mMenuSearch != null) {
            return mMenuSearch.collapseActionView();
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The hint's result releases the delayed permission request and retries it, whatever the
        // result code.
        if (requestCode == Utils.REQUEST_CODE_HINT_STORES) {
            mDelayRequestDialog = false;
            ensureLocationPermission();
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        mMapItem = mClusterManager.toMapItem(marker);
        Cursor item = mAdapter.getItem(mMapItem.getIndex());
        return mMapBalloon.update(item, marker);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        final MapItem item = mClusterManager.toMapItem(marker);
        Bundle arguments = new Bundle(1);
        arguments.putLong("com.dranotro.android.STORE_ID", item.getId());
        Utils.openFragment(requireActivity(), StoreFragment.class.getName(), arguments, true);
    }

    @Override
    public void onScrollFinished() {
        if (mMapMode || mMap == null) return;

        int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
        if (firstVisiblePosition == RecyclerView.NO_POSITION) return;

        // Clamped so the index stays inside mMapItems.
        int lastVisiblePosition = Math.min(mLayoutManager.findLastVisibleItemPosition(), mMapItems.size() - 1);
        final int spanCount = mLayoutManager.getSpanCount();

        // Steps back one row of spanCount items; for example, span 2 and first visible 5 gives 3.
        // A first position of at most spanCount stays as it is.
        if (firstVisiblePosition > spanCount) {
            firstVisiblePosition -= spanCount;
        }

        // When the clamp puts last below first, as with no map items, the camera is left alone.
        if (firstVisiblePosition <= lastVisiblePosition) {
            final LatLngBounds.Builder builder = LatLngBounds.builder();
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                builder.include(mMapItems.get(i).getPosition());
            }
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), mMapPinBitmap.getHeight()));
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // The filter and search entries appear only when their build config flags are set.
        // mMenuSearch stays null otherwise, which onBackPressed and onEmptyButtonClick check.
        if (!Setup.HAS_START_FRAGMENT) {
            DeveloperUtils.inflateMenu(requireContext(), menu, inflater);
        }
        if (BuildConfig.SHOW_STORES_FILTER) {
            inflater.inflate(R.menu.filter, menu);
        }
        if (BuildConfig.SHOW_STORES_SEARCH) {
            inflater.inflate(R.menu.search, menu);
            mMenuSearch = menu.findItem(R.id.menu_search);
            mMenuSearch.setOnActionExpandListener(this);
            ((SearchView) mMenuSearch.getActionView()).setOnQueryTextListener(this);
        }

        Utils.tintIcons(requireContext(), menu);
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the search view expand.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Closing the search drops the query and reloads without it.
        mSearchQuery = "";
        updateStores(null);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the search view's default handling; filtering already
        // happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke queries again with the new text.
        mSearchQuery = newText;
        updateStores(null);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int menuItemId = item.getItemId();

        switch (menuItemId) {
            case R.id.menu_filter:
                showFilterDialog();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    void showFilterDialog() {
        showCategoriesFilterDialog();
    }

    @Override
    public void onFilterChanged(Set<Long> tagIds) {
        mSelectedTags = tagIds;
        updateStores(null);
    }

    private void showCategoriesFilterDialog() {
        // Loads the categories from the API in the background on each call, then shows them in a
        // multi-choice list.
        new BackgroundDialog<Tag[]>(requireContext()) {

            @Override
            protected Tag[] loadInBackground() throws Exception {
                return Api.unwrap(Utils.getApi(mContext).getCategories());
            }

            @Override
            protected void onResult(Tag[] categories) {
                // From now on, getWhereClause looks at category checks; with all of them checked
                // it still adds no condition.
                mCategories = categories;

                ArrayAdapter<Tag> adapter = new ArrayAdapter<Tag>(mContext, R.layout.stores_filter_adapter_multi_choice, mCategories) {
                    @Override
                    protected void fillView(Context context, View convertView, Tag item) {
                        Utils.loadImage((ImageView) convertView.findViewById(R.id.icon), item.PictureUrl);
                        ((TextView) convertView.findViewById(R.id.name)).setText(item.Name);
                    }
                };

                AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setTitle(R.string.filter)
                        .setAdapter(adapter, null)
                        .setPositiveButton(R.string.ok, (d, which) -> {
                            // OK replaces the selection with the list's checked positions. Reset
                            // clears it, so every category counts as checked. Cancel changes
                            // nothing.
                            mSelectedCategories = ((AlertDialog) d).getListView().getCheckedItemPositions();
                            updateStores(null);
                        })
                        .setNeutralButton(R.string.reset_dialog, (d, which) -> {
                            mSelectedCategories.clear();
                            updateStores(null);
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create();

                // Multiple choice and the initial checks are set once the dialog is shown and its
                // list exists; positions not in the selection start checked.
                dialog.setOnShowListener(d -> {
                    ListView listView = ((AlertDialog) d).getListView();
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

                    final int count = mCategories.length;
                    for (int i = 0; i < count; i++) {
                        listView.setItemChecked(i, mSelectedCategories.get(i, true));
                    }
                });
                dialog.show();
            }
        };
    }

    /**
     * Returns " AND ..." conditions appended after the unlock condition, or an empty string when
     * no filter applies. updateCursor and onEmptyButtonClick use that emptiness to tell an
     * unfiltered empty list from a filtered one.
     */
    private String getWhereClause() {
        final boolean hasCategories = mCategories != null;
        final boolean hasTags = mSelectedTags != null && !mSelectedTags.isEmpty();
        final boolean hasSearchQuery = !TextUtils.isEmpty(mSearchQuery);

        if (hasCategories || hasTags || hasSearchQuery) {
            final StringBuilder builder = new StringBuilder();

            if (hasCategories) {
                builder.append(" AND s.category_id IN (");

                // hasFilters records an unchecked category; first stays true while no id has been
                // written.
                boolean hasFilters = false;
                boolean first = true;

                final int count = mCategories.length;
                for (int i = 0; i < count; i++) {
                    if (mSelectedCategories.get(i, true)) {
                        if (!first) {
                            builder.append(", ");
                        }

                        builder.append(mCategories[i].Id);
                        first = false;
                    } else {
                        hasFilters = true;
                    }
                }

                builder.append(')');

                // The IN list is dropped when nothing is unchecked or nothing is checked, so both
                // cases show every category. For example, ids 5, 7 and 9 with 7 unchecked give "
                // AND s.category_id IN (5, 9)".
                if (!hasFilters || first) {
                    builder.setLength(0);
                }
            }

            if (hasTags) {
                // Tags supplies its own condition for the selected ids.
                builder.append(Tags.getFilterQueryForStores(mSelectedTags));
            }

            if (hasSearchQuery) {
                // Each space-separated word adds its own AND group, so every word must appear in
                // at least one of the six columns; "foo bar" needs foo in one column and bar in
                // the same or another.
                final String[] split = mSearchQuery.split(" ");
                for (String word : split) {
                    // Escape quotes so the search text stays inside the SQL string literal
                    final String escaped = word.replace("'", "''");
                    builder.append(" AND (s.lp_name")
                            .append(" LIKE '%").append(escaped).append("%'")
                            .append(" OR s.badge_text")
                            .append(" LIKE '%").append(escaped).append("%'")
                            .append(" OR s.teaser")
                            .append(" LIKE '%").append(escaped).append("%'")
                            .append(" OR s.street")
                            .append(" LIKE '%").append(escaped).append("%'")
                            .append(" OR s.zip")
                            .append(" LIKE '%").append(escaped).append("%'")
                            .append(" OR s.city")
                            .append(" LIKE '%").append(escaped).append("%')");
                }
            }

            return builder.toString();
        }

        return "";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // On grant, the posted event makes updateStores query again through the bus, and the map
        // is prepared again; on denial the location screen opens.
        if (requestCode == Utils.REQUEST_CODE_PERMISSION_LOCATION) {
            if (Utils.isGranted(permissions, grantResults)) {
                Utils.getBus().post(new DatabaseUpdateEvent());
                if (mMap != null) {
                    MapUtils.prepareGoogleMap(requireContext(), mMap);
                }
            } else {
                // Permission denied
                Utils.openFragment(requireActivity(), LocationFragment.class.getName(), null, true);
            }
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        super.onDrawerStateChanged(newState);

        // While the drawer is being dragged, the toolbar and the FAB slide back into view.
        if (newState == DrawerLayout.STATE_DRAGGING) {
            mToolbar.animate().translationY(0);
            mFabQnipser.animate().translationY(0);
        }
    }

    @Override
    public int getDrawerItemId() {
        return R.id.drawer_item_stores;
    }
}
