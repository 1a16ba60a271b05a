/*
 * Qualifier marking List<LatLng> values that travel as encoded polyline objects.
 */
package com.dranotro.android.utils.moshi;

import com.squareup.moshi.JsonQualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@JsonQualifier
public @interface Polyline {
}
