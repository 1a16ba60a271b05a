/*
 * Time-of-day range ordered only by From; Till is ignored, and From must be non-null.
 */
package com.dranotro.android.utils.backend.content;

import android.support.annotation.NonNull;

import org.threeten.bp.LocalTime;

public class Range implements Comparable<Range>
{
	public LocalTime From;
	public LocalTime Till;

	@Override
	public int compareTo(@NonNull Range o)
	{
		return From.compareTo(o.From);
	}
}
