/*
 * Static map helpers: a default camera, spreading items that share a position into a ring, and a
 * location layer fed a static or fallback location. Also saves MapView state under its own key.
 * Geocoding and directions lookups are blocking HTTP calls decoded by Moshi that return null on
 * failure, so they must not run on the main thread.
 */
package com.dranotro.android.utils.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SimpleArrayMap;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.moshi.Lexi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public final class MapUtils {

    private static final String MAP_VIEW_SAVE_STATE = "com.dranotro.android.MAP_VIEW_SAVE_STATE";

    /**
     * Metres of spacing per item; the ring radius is this times the group size, halved.
     */
    private static final int sDistanceUncluster = 15;
    /**
     * Created lazily on the first request and shared by all later ones.
     */
    private static OkHttpClient sOkHttpClient;

    private MapUtils() {
    }

    public static CameraUpdate getDefaultCamera() {
        return CameraUpdateFactory.newLatLngZoom(new LatLng(51.03, 10.5), 5.7f);
    }

    /**
     * Items are grouped by equal LatLng, and groups of one are left untouched; positions are
     * changed on the items themselves. Example: 4 items at one point → distance 15*4/2 = 30 m,
     * bearing step 2π/4, so they move 30 m away at 0°, 90°, 180° and 270°.
     */
    public static void unclusterMarker(List<MapItem> mapItems) {
        final SimpleArrayMap<LatLng, List<MapItem>> positions = new SimpleArrayMap<>();

        for (MapItem mapItem : mapItems) {
            final LatLng position = mapItem.getPosition();
            List<MapItem> sameLatLngs = positions.get(position);
            if (sameLatLngs == null) {
                sameLatLngs = new ArrayList<>();
                positions.put(position, sameLatLngs);
            }

            sameLatLngs.add(mapItem);
        }

        for (int i = 0, size = positions.size(); i < size; i++) {
            final LatLng position = positions.keyAt(i);
            final List<MapItem> sameLatLngs = positions.valueAt(i);
            if (sameLatLngs.size() > 1) {
                double distance = (sDistanceUncluster * sameLatLngs.size()) / 2d;
                double bearing = Math.PI * 2d / sameLatLngs.size();

                for (int j = 0; j < sameLatLngs.size(); j++) {
                    final MapItem mapItem = sameLatLngs.get(j);
                    final LatLng newPosition = repositionMarker(position, j * bearing, distance);
                    mapItem.setPosition(newPosition);
                }
            }
        }
    }

    /**
     * Destination on a sphere from a start in degrees, a bearing in radians clockwise from north,
     * and a distance in metres; the result is in degrees. Example: bearing 0, 30 m → r ≈ 4.70e-6
     * rad, so latitude rises by about 2.7e-4°.
     */
    private static LatLng repositionMarker(LatLng position, double bearing, double distance) {
        // angular distance on a sphere with the earth's radius in metres
        final double r = distance / 6.3781E06;
        final double lat = Math.PI * position.latitude / 180d;
        final double lon = Math.PI * position.longitude / 180d;
        final double latCos = Math.cos(lat);
        final double rCos = Math.cos(r);
        final double newLat = Math.asin(Math.sin(lat) * rCos + latCos * Math.sin(r) * Math.cos(bearing));
        final double newLon = lon + Math.atan2(Math.sin(bearing) * Math.sin(r) * latCos, rCos - Math.sin(lat) * Math.sin(newLat));
        return new LatLng(180d * newLat / Math.PI, 180d * newLon / Math.PI);
    }

    public static void prepareGoogleMap(@NonNull Context context, @NonNull GoogleMap googleMap) {
        // Without fine location permission, or with the static-position preference set, the
        // location layer gets GmsClient's location instead of its default provider.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED || Utils.getPreferences(context)
                .getBoolean("com.dranotro.android.LOCATION_STATIC", false)) {
            // Read once here, so every later activation reports this same value.
            final Location location = Utils.getGmsClient(context).getLastLocation();
            googleMap.setLocationSource(new LocationSource() {
                @Override
                public void activate(OnLocationChangedListener onLocationChangedListener) {
                    onLocationChangedListener.onLocationChanged(location);
                }

                @Override
                public void deactivate() {
                }
            });
        }
        googleMap.setMyLocationEnabled(true);
    }

    public static void onSaveInstanceState(MapView mapView, Bundle outState) {
        // A copy of outState is used so the map's state is nested under its own key, which
        // onCreate reads back.
        final Bundle savedState = new Bundle(outState);
        mapView.onSaveInstanceState(savedState);
        outState.putBundle(MAP_VIEW_SAVE_STATE, savedState);
    }

    /**
     * Hands the map its nested bundle, or null when there is no saved state; a saved state without
     * the key also yields null.
     */
    public static void onCreate(MapView mapView, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mapView.onCreate(savedInstanceState.getBundle(MAP_VIEW_SAVE_STATE));
        } else {
            mapView.onCreate(null);
        }
    }

    /**
     * Result language follows the device locale; HttpUrl encodes the address as a query parameter.
     */
    public static Geocoding getGeocoding(String address) {
        return loadUrl(Geocoding.class, HttpUrl.parse("https://maps.googleapis.com/maps/api/geocode/json")
                .newBuilder()
                .addQueryParameter("language", Locale.getDefault().getLanguage())
                .addQueryParameter("address", address)
                .build());
    }

    /**
     * Routes are always requested for driving with metric units; origin and destination are passed
     * as given.
     */
    public static Directions getDirections(String origin, String destination) {
        return loadUrl(Directions.class, HttpUrl.parse("https://maps.googleapis.com/maps/api/directions/json")
                .newBuilder()
                .addQueryParameter("sensor", "false")
                .addQueryParameter("units", "metric")
                .addQueryParameter("mode", "driving")
                .addQueryParameter("language", Locale.getDefault().getLanguage())
                .addQueryParameter("origin", origin)
                .addQueryParameter("destination", destination)
                .build());
    }

    /**
     * Runs the call synchronously. Any exception, from the network or from parsing, is logged and
     * gives null; try-with-resources closes the response body.
     */
    private static <T> T loadUrl(Class<T> type, HttpUrl url) {
        if (sOkHttpClient == null) sOkHttpClient = new OkHttpClient.Builder()
                .build();

        T result = null;
        try (ResponseBody responseBody = sOkHttpClient.newCall(new Request.Builder()
                .url(url).build())
                .execute()
                .body()) {
            result = Lexi.Moshi.adapter(type).fromJson(responseBody.source());
        } catch (Exception e) {
            L.e("Could not load URL", e);
        }

        return result;
    }
}
