/*
 * Lists reservation slots, each with a radio button, its time and a booked-out note, and tracks
 * one checked slot. A slot's free places are Maximum minus Current. It can take a group when the
 * person count fits those places and is booked out at 0 or fewer. When new slots arrive,
 * updateItems keeps the earlier choice if a slot with the same time still fits the group, else it
 * uses the given position. The public queries report on the checked slot.
 */
package com.dranotro.android.stores.reservations;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.adapters.ArrayAdapter;
import com.dranotro.android.utils.backend.content.ReservationSlot;

public class ReservationsAdapter extends ArrayAdapter<ReservationSlot>
{
	private ReservationSlot mCheckedItem;
	private int mCheckedPosition;
	private final String mBookedOutText;

	public ReservationsAdapter(@NonNull Context context, String bookedOutText)
	{
		// Starts without items; updateItems provides them.
		super(context, R.layout.reservations_adapter, null);
		mBookedOutText = bookedOutText;
	}

	private static boolean isCapable(ReservationSlot item, int personCount)
	{
		// A null slot never fits; with Maximum 10 and Current 7, a group of 3 fits but a group of
		// 4 does not.
		return item != null && personCount <= getMaxPersonCount(item, 0);
	}

	private static int getMaxPersonCount(ReservationSlot item, int defaultCount)
	{
		return item != null ? item.Maximum - item.Current : defaultCount;
	}

	private static boolean isBookedOut(ReservationSlot item)
	{
		return getMaxPersonCount(item, 0) <= 0;
	}

	public void updateItems(ReservationSlot[] items, int checkedPosition, int personCount)
	{
		if (items != null)
		{
			ReservationSlot selectedItem = mCheckedItem;
			mCheckedPosition = checkedPosition;
			// A position past the end leaves nothing checked.
			mCheckedItem = checkedPosition < items.length ? items[checkedPosition] : null;

			if (selectedItem != null)
			{
				// Matched by formatted time, because the new array holds new objects; when several
				// slots match, the last one wins.
				String checkedTime = Dates.Time.format(selectedItem.Time);
				for (int i = 0; i < items.length; i++)
				{
					ReservationSlot item = items[i];
					if (checkedTime.equals(Dates.Time.format(item.Time)) && isCapable(item, personCount))
					{
						mCheckedPosition = i;
						mCheckedItem = item;
					}
				}
			}
		}
		// A null array still reaches setItems, but the checked state is kept.
		super.setItems(items);
	}

	public int getCheckedPosition()
	{
		return mCheckedPosition;
	}

	public ReservationSlot getCheckedItem()
	{
		return mCheckedItem;
	}

	/**
	 * A slot that cannot take the group is refused, and the current choice and view stay
	 * unchanged.
	 */
	public boolean setCheckedItem(int position, int personCount)
	{
		ReservationSlot item = getItem(position);
		if (!isCapable(item, personCount))
			return false;

		mCheckedPosition = position;
		mCheckedItem = item;
		notifyDataSetChanged();
		return true;
	}

	public boolean isCapable(int personCount)
	{
		return isCapable(mCheckedItem, personCount);
	}

	/**
	 * With nothing checked, returns the given fallback.
	 */
	public int getMaxPersonCount(int countForEmptyList)
	{
		return getMaxPersonCount(mCheckedItem, countForEmptyList);
	}

	public boolean isBookedOut()
	{
		return isBookedOut(mCheckedItem);
	}

	/**
	 * The radio button is set by comparing identity with the checked slot.
	 */
	@Override protected void fillView(Context context, View convertView, ReservationSlot item)
	{
		((RadioButton)convertView.findViewById(R.id.slot_checked)).setChecked(item == mCheckedItem);
		((TextView)convertView.findViewById(R.id.slot_time)).setText(Dates.Time.format(item.Time));
		((TextView)convertView.findViewById(R.id.slot_info)).setText(isBookedOut(item) ? mBookedOutText : "");
	}
}
