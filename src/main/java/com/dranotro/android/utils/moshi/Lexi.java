/*
 * Holds one Moshi instance configured with MoshiAdapters, two helpers for parsing JSON, and
 * prebuilt Type constants for the arrays, lists, sets and maps that Moshi.adapter needs for
 * generic types. parseResource logs an IOException and returns null, while fromJson turns one into
 * an AssertionError.
 */
package com.dranotro.android.utils.moshi;

import android.content.Context;
import android.support.annotation.RawRes;

import com.dranotro.android.utils.L;
import com.dranotro.android.utils.backend.content.Answer;
import com.dranotro.android.utils.backend.content.AnswerResponse;
import com.dranotro.android.utils.backend.content.ExternalScanRequest;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okio.BufferedSource;
import okio.Okio;

/**
 * Shared Moshi instance and common JSON types.
 */
@SuppressWarnings("unused")
public final class Lexi {
	private Lexi() { }

	/**
	 * Every adapter taken from this instance also uses MoshiAdapters, so null primitives,
	 * Microsoft-style dates, LatLng and polylines are handled wherever it parses.
	 */
	public static final Moshi Moshi = new Moshi.Builder().add(new MoshiAdapters()).build();

	/** Parses a JSON resource in res/raw into a POJO. */
	public static <T> T parseResource(Context context, @RawRes int resource, Class<T> clazz) {
		// The try-with-resources closes the resource stream whether or not parsing succeeds;
		// callers must handle a null return.
		try (BufferedSource source = Okio.buffer(
				Okio.source(context.getResources().openRawResource(resource)))) {
			return Moshi.adapter(clazz).fromJson(source);
		} catch (IOException e) {
			L.e("Could not parse resource for class " + clazz, e);
		}
		return null;
	}

	public static <T> T fromJson(JsonAdapter<T> adapter, String string) {
		try {
			return adapter.fromJson(string);
		} catch (IOException e) {
			// Callers get no checked exception; a failed read or malformed JSON ends in an error
			// rather than a null return.
			throw new AssertionError(e);
		}
	}

	/* Below are type helpers for creating adapters. */

	public static final Type intArray = Types.arrayOf(int.class);

	public static final Type longArray = Types.arrayOf(long.class);

	public static final Type doubleArray = Types.arrayOf(double.class);

	public static final Type ExternalScanRequestArray = Types.arrayOf(ExternalScanRequest.class);

	/**
	 * Lists use boxed element types because generic type parameters cannot be primitive.
	 */
	public static final Type ListInteger = Types.newParameterizedType(List.class, Integer.class);

	public static final Type ListLong = Types.newParameterizedType(List.class, Long.class);

	public static final Type ListString = Types.newParameterizedType(List.class, String.class);

	public static final Type SetLong = Types.newParameterizedType(Set.class, Long.class);

	public static final Type MapStringString =
			Types.newParameterizedType(Map.class, String.class, String.class);

	public static final Type MapLongAnswer =
			Types.newParameterizedType(Map.class, Long.class, Answer.class);

	public static final Type MapLongAnswerResponse =
			Types.newParameterizedType(Map.class, Long.class, AnswerResponse.class);

	/**
	 * Built from ListLong, giving Map<Long, List<Long>>.
	 */
	public static final Type MapLongListLong =
			Types.newParameterizedType(Map.class, Long.class, ListLong);

	/**
	 * Nested map type: Map<Long, Map<Long, AnswerResponse>>.
	 */
	public static final Type MapLongMapLongAnswerResponse =
			Types.newParameterizedType(Map.class, Long.class, MapLongAnswerResponse);
}
