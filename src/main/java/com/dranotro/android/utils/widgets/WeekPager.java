/*
 * Shows a horizontally paged strip of weeks and lets the user pick a day, with one page for each
 * Monday-based week in the range given to setDates. setDates rebuilds mWeeks, which holds the
 * epoch day of each page's Monday. WeekAdapter turns a page position into seven day cells through
 * prepareDay, which registers each shown cell in mDays by its epoch day. mDays is shared state:
 * prepareDay adds cells, unbindView drops them, and setSelectedDay uses it to flip the selected
 * flag on the old and new cell directly. A tapped cell feeds its tagged epoch day back into
 * setSelectedDay, which moves to that cell's page and reports the date to the listener.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.support.v4.util.ObjectsCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.utils.adapters.PagerPoolAdapter;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class WeekPager extends ViewPager implements View.OnClickListener {
    /**
     * Two-digit day of month, short month and short weekday name, formatted with ofPattern's
     * default locale.
     */
    final DateTimeFormatter DayNumber = DateTimeFormatter.ofPattern("dd"), Month = DateTimeFormatter.ofPattern("MMM"), DayName = DateTimeFormatter.ofPattern("EEE");

    private final WeekAdapter mAdapter;
    private OnDayPickedListener mListener;

    final LayoutInflater mInflater;
    /**
     * Epoch day of each page's Monday, in ascending order; its size is the page count.
     */
    final List<Long> mWeeks;
    /**
     * Maps an epoch day to the cell currently bound for it; only cells shown by prepareDay are put
     * here.
     */
    final LongSparseArray<View> mDays;
    /**
     * Visible range, inclusive at both ends, and the selected day, all as epoch days; days of a
     * shown week that fall outside the range are still drawn, but disabled.
     */
    long mEpochDayStart, mEpochDayEnd, mEpochDaySelected;
    /**
     * Monday-based offsets 0 to 6 of the weekdays to show; null or empty shows all seven.
     */
    List<Integer> mWeekDays;

    @SuppressWarnings("unused")
    public WeekPager(Context context) {
        this(context, null);
    }

    public WeekPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        mInflater = LayoutInflater.from(context);
        mWeeks = new ArrayList<>();
        mDays = new LongSparseArray<>();

        // One-pixel gap between pages, filled with the border colour.
        setPageMargin(1);
        setPageMarginDrawable(R.color.bg_border);

        mAdapter = new WeekAdapter();
        setAdapter(mAdapter);
    }

    public void setOnDayPickedListener(OnDayPickedListener listener) {
        mListener = listener;
    }

    public void setDates(LocalDate dayStart, LocalDate dayEnd) {
        long epochDayStart = dayStart.toEpochDay(), epochDayEnd = dayEnd.toEpochDay();

        if (epochDayStart == mEpochDayStart && epochDayEnd == mEpochDayEnd) return;

        mEpochDayStart = epochDayStart;
        mEpochDayEnd = epochDayEnd;

        // mDays is cleared along with mWeeks because its cells belong to the old pages.
        mWeeks.clear();
        mDays.clear();

        // DayOfWeek ordinals run Monday=0 to Sunday=6, so every week starts on a Monday. For
        // example, a Wednesday start steps back 2 days. A week is added only while its Monday is
        // not after dayEnd.
        for (LocalDate day = dayStart.minusDays(dayStart.getDayOfWeek().ordinal()); !day.isAfter(dayEnd); day = day.plusWeeks(1)) {
            mWeeks.add(day.toEpochDay());
        }

        mAdapter.notifyDataSetChanged();
    }

    public void setWeekDays(List<Integer> days) {
        // Compares list contents, so an equal list causes no refresh; the list is kept by
        // reference, not copied.
        if (ObjectsCompat.equals(days, mWeekDays)) return;

        mWeekDays = days;
        mAdapter.notifyDataSetChanged();
    }

    public void setSelectedDay(LocalDate day, boolean broadcast) {
        setSelectedDay(day.toEpochDay(), broadcast);
    }

    /**
     * Deselects the old cell and selects the new one at once if either is bound, then asks the
     * adapter to refresh so cells bound later read mEpochDaySelected.
     */
    private void setSelectedDay(long epochDay, boolean broadcast) {
        View current = mDays.get(mEpochDaySelected);
        if (current != null) current.setSelected(false);

        current = mDays.get(epochDay);
        if (current != null) current.setSelected(true);

        mEpochDaySelected = epochDay;

        // Jumps without animation to the page whose Monday-to-Sunday span holds the day; a page
        // starting at epoch day 19000 covers 19000 to 19006. Weeks don't overlap, so at most one
        // page matches, and a day outside every week leaves the page unchanged.
        for (int i = 0; i < mWeeks.size(); i++) {
            long weekEpochDayStart = mWeeks.get(i);
            if (weekEpochDayStart <= epochDay && epochDay <= weekEpochDayStart + 6) {
                setCurrentItem(i, false);
            }
        }

        // With broadcast false a caller can set the day without hearing back from its own
        // listener.
        if (broadcast && mListener != null) {
            mListener.onDayPicked(LocalDate.ofEpochDay(epochDay));
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The tag is the boxed epoch day that prepareDay stored on the cell.
        long epochDay = (long) v.getTag();
        setSelectedDay(epochDay, true);
    }

    public interface OnDayPickedListener {
        void onDayPicked(LocalDate date);
    }

    private class WeekAdapter extends PagerPoolAdapter<ViewGroup> {

        WeekAdapter() {
            super(7);
        }

        @Override
        public int getCount() {
            return mWeeks.size();
        }

        @Override
        protected ViewGroup createView(ViewGroup parent) {
            return (ViewGroup) mInflater.inflate(R.layout.week, parent, false);
        }

        @Override
        protected void bindView(ViewGroup view, int position) {
            // Child index in the week layout equals the day's offset from Monday.
            long epochDayStart = mWeeks.get(position);

            prepareDay(view, epochDayStart, 0);
            prepareDay(view, epochDayStart, 1);
            prepareDay(view, epochDayStart, 2);
            prepareDay(view, epochDayStart, 3);
            prepareDay(view, epochDayStart, 4);
            prepareDay(view, epochDayStart, 5);
            prepareDay(view, epochDayStart, 6);
        }

        @Override
        protected void unbindView(ViewGroup view) {
            // Reads the week start from the first child's tag. prepareDay sets that tag whether or
            // not day 0 is shown.
            long offset = (long) view.getChildAt(0).getTag();

            for (int i = 0; i < 7; i++) {
                mDays.remove(offset + i);
            }
        }

        private void prepareDay(ViewGroup view, long epochDayStart, int offset) {
            View day = view.getChildAt(offset);

            // A hidden cell still gets its epoch-day tag, which unbindView relies on for child 0,
            // but it is not put in mDays and gets no listener here.
            if (mWeekDays == null || mWeekDays.isEmpty() || mWeekDays.contains(offset)) {
                long epochDay = epochDayStart + offset;
                LocalDate date = LocalDate.ofEpochDay(epochDay);
                // A day before dayStart or after dayEnd, such as the Monday before a mid-week
                // start, is shown greyed out through enabled false.
                boolean enabled = mEpochDayStart <= epochDay && epochDay <= mEpochDayEnd;

                day.setVisibility(View.VISIBLE);
                day.setOnClickListener(WeekPager.this);
                day.setTag(epochDay);

                day.setEnabled(enabled);
                day.setSelected(epochDay == mEpochDaySelected);

                TextView text = day.findViewById(R.id.week_day_number);
                text.setText(DayNumber.format(date));
                text.setEnabled(enabled);

                text = day.findViewById(R.id.week_day_month);
                text.setText(Month.format(date));
                text.setEnabled(enabled);

                text = day.findViewById(R.id.week_day_name);
                text.setText(DayName.format(date));
                text.setEnabled(enabled);

                mDays.put(epochDay, day);
            } else {
                day.setVisibility(View.GONE);
                day.setTag(epochDayStart + offset);
            }
        }
    }
}
