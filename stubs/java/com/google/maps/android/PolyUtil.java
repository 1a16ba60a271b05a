// Stand-in for android-maps-utils: PolyUtil. encode and decode are Google's encoded polyline algorithm format,
// written from its definition: each coordinate is rounded to 1e-5 degrees, stored as the difference to the
// previous point, zig-zag signed (shifted left once, inverted when negative), cut into 5-bit chunks from the
// lowest, each chunk but the last or-ed with 0x20, and each plus 63 written as a character; latitude before
// longitude. simplify is the Douglas-Peucker reduction with a tolerance in metres.
package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public final class PolyUtil {
    private static final double EARTH_RADIUS = 6371009;

    private PolyUtil() {
    }

    public static String encode(List<LatLng> path) {
        long lastLat = 0;
        long lastLng = 0;
        final StringBuilder result = new StringBuilder();
        for (LatLng point : path) {
            final long lat = Math.round(point.latitude * 1e5);
            final long lng = Math.round(point.longitude * 1e5);
            encode(lat - lastLat, result);
            encode(lng - lastLng, result);
            lastLat = lat;
            lastLng = lng;
        }
        return result.toString();
    }

    private static void encode(long value, StringBuilder result) {
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            result.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        result.append((char) (value + 63));
    }

    public static List<LatLng> decode(String encodedPath) {
        final int length = encodedPath.length();
        final List<LatLng> path = new ArrayList<>();
        int index = 0;
        long lat = 0;
        long lng = 0;
        while (index < length) {
            final long[] latResult = decodeValue(encodedPath, index);
            index = (int) latResult[1];
            final long[] lngResult = decodeValue(encodedPath, index);
            index = (int) lngResult[1];
            lat += latResult[0];
            lng += lngResult[0];
            path.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return path;
    }

    /** The value that starts at index, and the index after it. */
    private static long[] decodeValue(String encoded, int index) {
        long result = 0;
        int shift = 0;
        int chunk;
        do {
            chunk = encoded.charAt(index++) - 63;
            result |= (long) (chunk & 0x1f) << shift;
            shift += 5;
        } while (chunk >= 0x20);
        final long value = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
        return new long[]{value, index};
    }

    /**
     * The points of the line that stay when every run of points lying within the tolerance (in metres) of the
     * straight segment between its ends is dropped. First and last point always stay.
     */
    public static List<LatLng> simplify(List<LatLng> poly, double tolerance) {
        final int n = poly.size();
        if (n < 3) return new ArrayList<>(poly);
        if (tolerance <= 0) throw new IllegalArgumentException("Tolerance must be greater than zero");

        final boolean[] keep = new boolean[n];
        keep[0] = true;
        keep[n - 1] = true;
        final Deque<int[]> stack = new ArrayDeque<>();
        stack.push(new int[]{0, n - 1});
        while (!stack.isEmpty()) {
            final int[] segment = stack.pop();
            final int start = segment[0];
            final int end = segment[1];
            double maxDistance = 0;
            int maxIndex = -1;
            for (int i = start + 1; i < end; i++) {
                final double distance = distanceToSegment(poly.get(i), poly.get(start), poly.get(end));
                if (distance > maxDistance) {
                    maxDistance = distance;
                    maxIndex = i;
                }
            }
            if (maxIndex >= 0 && maxDistance > tolerance) {
                keep[maxIndex] = true;
                stack.push(new int[]{start, maxIndex});
                stack.push(new int[]{maxIndex, end});
            }
        }

        final List<LatLng> result = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            if (keep[i]) result.add(poly.get(i));
        }
        return result;
    }

    /** In metres, on a local flat projection around the segment's start. */
    private static double distanceToSegment(LatLng p, LatLng a, LatLng b) {
        final double cosLat = Math.cos(Math.toRadians(a.latitude));
        final double bx = Math.toRadians(wrap(b.longitude - a.longitude)) * cosLat * EARTH_RADIUS;
        final double by = Math.toRadians(b.latitude - a.latitude) * EARTH_RADIUS;
        final double px = Math.toRadians(wrap(p.longitude - a.longitude)) * cosLat * EARTH_RADIUS;
        final double py = Math.toRadians(p.latitude - a.latitude) * EARTH_RADIUS;
        final double lengthSquared = bx * bx + by * by;
        double t = lengthSquared == 0 ? 0 : (px * bx + py * by) / lengthSquared;
        t = Math.max(0, Math.min(1, t));
        return Math.hypot(px - t * bx, py - t * by);
    }

    private static double wrap(double degrees) {
        return ((degrees + 180) % 360 + 360) % 360 - 180;
    }
}
