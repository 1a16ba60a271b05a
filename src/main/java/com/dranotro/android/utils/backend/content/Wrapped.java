/*
 * Response envelope carrying Content and an APIError; WrappedConverterFactory checks Error before
 * returning Content.
 */
package com.dranotro.android.utils.backend.content;

import android.support.annotation.Nullable;

public class Wrapped<T> {
	public @Nullable T Content;
	public @Nullable APIError Error;
}
