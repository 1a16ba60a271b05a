/*
 * Supplies spinner entries for person counts, one label per count from min to max, each built from
 * the plural resource and parsed as HTML. The labels are built only once for the range given to
 * the constructor. setMaxPersonCount then changes only how many of them getCount reports. For
 * example, with min 1 and max 8 there are 8 labels, and after setMaxPersonCount(3) the count is
 * min(3, 8) = 3.
 */
package com.dranotro.android.stores.reservations;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;

import com.dranotro.android.R;
import com.dranotro.android.utils.HtmlCompat;

import java.util.ArrayList;
import java.util.List;

public class PersonCountAdapter extends ArrayAdapter<CharSequence>
{
	private final int mMinPersonCount;
	private int mMaxPersonCount;

	public PersonCountAdapter(@NonNull Context context, int minPersonCount, int maxPersonCount)
	{
		super(context, android.R.layout.simple_spinner_item, getItems(context, minPersonCount, maxPersonCount));
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		mMinPersonCount = minPersonCount;
		mMaxPersonCount = maxPersonCount;
	}

	private static List<CharSequence> getItems(Context context, int minPersonCount, int maxPersonCount)
	{
		Resources resources = context.getResources();
		List<CharSequence> items = new ArrayList<>();
		for (int i = minPersonCount; i <= maxPersonCount; i++)
			items.add(HtmlCompat.fromHtml(resources.getQuantityString(R.plurals.persons, i, i)));
		return items;
	}

	public void setMaxPersonCount(int maxPersonCount)
	{
		// An unchanged value skips the refresh.
		if (mMaxPersonCount == maxPersonCount)
			return;

		mMaxPersonCount = maxPersonCount;
		notifyDataSetChanged();
	}

	@Override public int getCount()
	{
		// Capped by the labels built, so a maximum above the constructor's never adds entries.
		return Math.min(mMaxPersonCount - mMinPersonCount + 1, super.getCount());
	}
}
