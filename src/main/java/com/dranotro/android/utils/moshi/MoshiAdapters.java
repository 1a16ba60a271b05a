/*
 * Adapter methods Moshi picks up when this object is added to a builder. Primitives arriving as
 * JSON null become zero and are reported, dates and times travel as "/Date(millis)/" strings,
 * LatLng and polylines map through JSON helper objects, and Void or Empty become null.
 */
package com.dranotro.android.utils.moshi;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.backend.content.Empty;
import com.dranotro.android.utils.backend.content.LatLngJson;
import com.dranotro.android.utils.backend.content.PolylineJson;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.ToJson;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;

/**
 * Collection of JSON Adapters to handle primitive types that arrive as null, dates, locations
 * and polylines.
 */
@SuppressWarnings("unused")
public class MoshiAdapters {

	/**
	 * The Nullable marker lets Moshi hand a JSON null to this method, which returns 0 and reports
	 * it instead of failing the parse; the long, float and double adapters follow the same rule.
	 */
	@FromJson public int intFromJson(@Nullable Integer value) {
		if (value == null) {
			logMalformedPojo("int");
			return 0;
		}
		return value;
	}

	@FromJson public long longFromJson(@Nullable Long value) {
		if (value == null) {
			logMalformedPojo("long");
			return 0L;
		}
		return value;
	}

	@FromJson public float floatFromJson(@Nullable Float value) {
		if (value == null) {
			logMalformedPojo("float");
			return 0f;
		}
		return value;
	}

	@FromJson public double doubleFromJson(@Nullable Double value) {
		if (value == null) {
			logMalformedPojo("double");
			return 0;
		}
		return value;
	}

	// Regex for microsoft date format parser.
	private static final Pattern sMicrosoftDatePattern = Pattern.compile("/Date\\((.*?)\\)/");

	/**
	 * A Date 1500 ms after the epoch is written as "/Date(1500)/".
	 */
	@ToJson public String dateToJson(Date date) { return formatMicrosoftDate(date.getTime()); }

	@FromJson public Date dateFromJson(String string) {
		// An unparseable string yields -1, a Date one millisecond before the epoch.
		return new Date(parseMicrosoftDate(string));
	}

	@ToJson public String localDateToJson(LocalDate date) {
		// Epoch day times milliseconds per day: day 2 becomes "/Date(172800000)/".
		return formatMicrosoftDate(date.toEpochDay() * 86400000L);
	}

	@FromJson public LocalDate localDateFromJson(String string) {
		// Division truncates toward zero, so the parse-failure value -1 maps to epoch day 0.
		return LocalDate.ofEpochDay(parseMicrosoftDate(string) / 86400000L);
	}

	@ToJson public String localTimeToJson(LocalTime time) {
		// Seconds of day times 1000 stays below 86400000, so the int product cannot overflow.
		return formatMicrosoftDate(time.toSecondOfDay() * 1000);
	}

	@FromJson public LocalTime localTimeFromJson(String string) {
		// The remainder keeps the time within its day: 90000000 ms leaves 3600000, which is 3600
		// seconds, or 01:00.
		return LocalTime.ofSecondOfDay((parseMicrosoftDate(string) % 86400000L) / 1000L);
	}

	@ToJson public LatLngJson latLngToJson(LatLng latLng) {
		LatLngJson json = new LatLngJson();
		json.lat = latLng.latitude;
		json.lng = latLng.longitude;
		return json;
	}

	@FromJson public LatLng latLngFromJson(LatLngJson json) {
		return new LatLng(json.lat, json.lng);
	}

	/**
	 * The Polyline qualifier keeps this from applying to plain List<LatLng> values.
	 */
	@ToJson public PolylineJson polylineToJson(@Polyline List<LatLng> latLngs) {
		PolylineJson json = new PolylineJson();
		json.points = PolyUtil.encode(latLngs);
		return json;
	}

	@FromJson @Polyline public List<LatLng> polylineFromJson(PolylineJson json) {
		return PolyUtil.decode(json.points);
	}

	/**
	 * Void and Empty are written as JSON null; reading skips whatever value is present, so any
	 * body is accepted.
	 */
	@ToJson public void voidToJson(JsonWriter writer, Void nil) throws IOException { writer.nullValue(); }

	@FromJson public Void voidFromJson(JsonReader reader) throws IOException {
		reader.skipValue();
		return null;
	}

	@ToJson public void emptyToJson(JsonWriter writer, Empty nil) throws IOException { writer.nullValue(); }

	@FromJson public Empty emptyFromJson(JsonReader reader) throws IOException {
		reader.skipValue();
		return null;
	}


	private static String formatMicrosoftDate(long millis) {
		return "/Date(" + millis + ")/";
	}

	private static long parseMicrosoftDate(String dateString) {
		Matcher matcher = sMicrosoftDatePattern.matcher(dateString);
		try {
			if (matcher.matches()) {
				// The capture must be a plain long; a suffix such as "+0100" makes parseLong
				// throw, which ends in -1.
				return Long.parseLong(matcher.group(1));
			}
		} catch (Exception e) {
			// Not reporting this.
		}
		return -1;
	}

	/* Reports when the API producing JSON sends null for a required primitive field. */

	private static void logMalformedPojo(String type) {
		String error = String.format(
				"Malformed POJO: Expected a primitive (%s) but was null: %s",
				type, getCallingMethod());
		L.e(error);
		// The Crashlytics non-fatal is sent only once Fabric is initialized; before that the error
		// is only logged.
		if (Fabric.isInitialized()) {
			Crashlytics.logException(new IllegalStateException(error));
		}
	}

	/** Uses stack trace to determine where a POJO was constructed to find the malformed API. */
	private static StackTraceElement getCallingMethod() {
		StackTraceElement[] trace = new Throwable().getStackTrace();
		int traceLength = trace.length;
		// Index 0 is this method, 1 logMalformedPojo and 2 the adapter method; the scan returns
		// the first com.dranotro.android frame outside the Retrofit backend package and Lexi, or
		// null.
		for (int i = 3; i < traceLength; i++) {		// Ignore self & caller.
			StackTraceElement element = trace[i];
			String className = element.getClassName();
			if (className.startsWith("com.dranotro.android.")
					&& !className.startsWith("com.dranotro.android.utils.backend.retrofit.")
					&& !className.equals("com.dranotro.android.utils.moshi.Lexi")) {
				return element;
			}
		}
		return null;
	}
}
