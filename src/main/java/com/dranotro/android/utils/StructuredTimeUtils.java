/*
 * Turns a JSON opening-hours description into display text and into an open or closed status.
 * formatStructuredTime parses the JSON and pairs, for each entry, a weekday label from getDays
 * with an hours label from getHours; fillLayout then inflates one row per pair. getStatus parses
 * the same JSON, reads its per-weekday plan and finds the next opening or closing from a given
 * moment. getStatusString maps that result to a localized message, and isActive maps it to a
 * boolean. Both status paths use the current clock unless a test passes its own time.
 */
package com.dranotro.android.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.utils.backend.content.Range;
import com.dranotro.android.utils.backend.content.StructuredTime;
import com.dranotro.android.utils.backend.content.TimeEntry;
import com.dranotro.android.utils.moshi.Lexi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

public final class StructuredTimeUtils {

    /**
     * Two-digit 24-hour format, so 9:05 prints as 09:05. It is shared by every method here, which
     * is possible because threetenbp formatters are immutable.
     */
    private static final DateTimeFormatter sFormatterTime = DateTimeFormatter.ofPattern("HH:mm", Locale.GERMANY);

    private StructuredTimeUtils() {

    }

    /**
     * Returns null for an empty string or when the parsed object has no Entries. Otherwise it
     * returns one (days, hours) pair per entry, in array order.
     */
    @Nullable
    public static List<Pair<String, String>> formatStructuredTime(@NonNull final Context context, final String structured) {
        if (TextUtils.isEmpty(structured)) {
            return null;
        }
        StructuredTime time = Lexi.fromJson(Lexi.Moshi.adapter(StructuredTime.class), structured);
        if (time.Entries == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        final String[] weekDays = context.getResources().getStringArray(R.array.week_days);
        final String oClock = context.getString(R.string.oclock);
        List<Pair<String, String>> result = new ArrayList<>();
        for (int i = 0; i < time.Entries.length; i++) {
            TimeEntry entry = time.Entries[i];
            // Both helpers share one StringBuilder. Java evaluates the Pair.create arguments left
            // to right, so getDays has already turned its text into a String before getHours
            // clears the builder.
            result.add(Pair.create(getDays(sb, weekDays, entry.WeekDays), getHours(sb, oClock, entry.Times)));
        }
        return result;
    }

    /**
     * Builds a day label from 1-based day numbers, joining runs of consecutive days with " - " and
     * separate days with ", ". With days {1, 2, 3, 5}: day 1 appends weekDays[0], and days 2 and 3
     * only mark a run. Day 5 breaks the run, so weekDays[2] closes it and ", " plus weekDays[4]
     * follows, giving "weekDays[0] - weekDays[2], weekDays[4]". Runs are only found in ascending
     * input, and an empty array yields "".
     */
    private static String getDays(final StringBuilder sb, final String[] weekDays, int[] days) {
        sb.setLength(0);
        int first = -1;
        boolean range = false;
        for (final int day : days) {
            boolean createNew = false;
            if (first < 0) {
                sb.append(weekDays[day - 1]);
            } else if (first + 1 == day) {
                range = true;
            } else if (range) {
                sb.append(" - ").append(weekDays[first - 1]);
                range = false;
                createNew = true;
            } else {
                createNew = true;
            }
            if (createNew) {
                sb.append(", ").append(weekDays[day - 1]);
            }
            // first holds the previous day number, not the start of the run. The run's start is
            // already in the builder, so only its end is appended later.
            first = day;
        }
        // A run that is still open after the last day was never closed inside the loop, so its end
        // is appended here.
        if (range) {
            sb.append(" - ").append(weekDays[first - 1]);
        }
        return sb.toString();
    }

    /**
     * Joins the ranges with ",\n" so each range lands on its own line. For example, 08:00-12:00
     * and 14:00-18:00 give "08:00 - 12:00 X,\n14:00 - 18:00 X", where X is the oclock string; X
     * and its space are omitted when that string is empty. An empty array yields "".
     */
    private static String getHours(final StringBuilder sb, final String oClock, final Range[] times) {
        sb.setLength(0);
        for (int j = 0; j < times.length; j++) {
            if (j > 0) {
                sb.append(",\n");
            }
            Range range = times[j];
            sb.append(sFormatterTime.format(range.From)).append(" - ").append(sFormatterTime.format(range.Till));
            if (!TextUtils.isEmpty(oClock)) {
                sb.append(' ').append(oClock);
            }
        }
        return sb.toString();
    }

    /**
     * True when the string is empty, when no day has any entry, or when the store is open right
     * now.
     */
    public static boolean isActive(String structured) {
        Pair<Boolean, LocalDateTime> result = getStatus(structured, LocalDateTime.now());
        return result == null || result.first;
    }

    public static String getStatusString(final Context context, final String structured, final boolean ignoreOpen) {
        return getStatusString(context, structured, ignoreOpen, LocalDateTime.now());
    }

    /**
     * Builds the status line for checkTime. With no status at all, the store counts as open: the
     * method returns null if ignoreOpen is set, else the open text.
     */
    @VisibleForTesting
    static String getStatusString(final Context context, final String structured, final boolean ignoreOpen, final LocalDateTime checkTime) {
        Pair<Boolean, LocalDateTime> result = getStatus(structured, checkTime);
        if (result == null) {
            if (ignoreOpen) {
                return null;
            }
            return context.getString(R.string.store_status_open);
        }
        if (result.first) {
            // Open case: the minutes to closing are truncated to whole minutes and then rounded
            // down to the nearest step of 50, 40, 30, 25, 20 or 15; for example, 47 shows 40.
            // Under 15 minutes gives the closing-soon text, and an hour or more left counts as
            // plainly open.
            long minutes = ChronoUnit.MINUTES.between(checkTime, result.second);
            if (minutes < 60) {
                if (minutes >= 50) {
                    return context.getString(R.string.store_status_closing_d, 50);
                } else if (minutes >= 40) {
                    return context.getString(R.string.store_status_closing_d, 40);
                } else if (minutes >= 30) {
                    return context.getString(R.string.store_status_closing_d, 30);
                } else if (minutes >= 25) {
                    return context.getString(R.string.store_status_closing_d, 25);
                } else if (minutes >= 20) {
                    return context.getString(R.string.store_status_closing_d, 20);
                } else if (minutes >= 15) {
                    return context.getString(R.string.store_status_closing_d, 15);
                } else {
                    return context.getString(R.string.store_status_closing_soon);
                }
            }
            if (ignoreOpen) {
                return null;
            }
            return context.getString(R.string.store_status_open);
        } else {
            // Closed case: the minutes to opening are rounded up to a step instead. For example,
            // 47 shows 50, 26 shows 30, and 51 to 59 show 60; 10 or fewer give the opening-soon
            // text.
            long minutes = ChronoUnit.MINUTES.between(checkTime, result.second);
            if (minutes < 60) {
                if (minutes > 50) {
                    return context.getString(R.string.store_status_opening_in_d, 60);
                } else if (minutes > 40) {
                    return context.getString(R.string.store_status_opening_in_d, 50);
                } else if (minutes > 30) {
                    return context.getString(R.string.store_status_opening_in_d, 40);
                } else if (minutes > 25) {
                    return context.getString(R.string.store_status_opening_in_d, 30);
                } else if (minutes > 20) {
                    return context.getString(R.string.store_status_opening_in_d, 25);
                } else if (minutes > 15) {
                    return context.getString(R.string.store_status_opening_in_d, 20);
                } else if (minutes > 10) {
                    return context.getString(R.string.store_status_opening_in_d, 15);
                } else {
                    return context.getString(R.string.store_status_opening_soon);
                }
            }

            // When the opening is an hour or more away, calendar days decide the wording. An
            // opening at 08:00 tomorrow reads as tomorrow even when it is only 70 minutes off.
            // Here week_days is indexed by DayOfWeek ordinal, with Monday at 0, while getDays
            // indexes it by day number minus one.
            long days = ChronoUnit.DAYS.between(checkTime.toLocalDate(), result.second.toLocalDate());
            final String time = sFormatterTime.format(result.second.toLocalTime());
            if (days == 0) {
                return context.getString(R.string.store_status_opening_today_s, time);
            } else if (days == 1) {
                return context.getString(R.string.store_status_opening_tomorrow_s, time);
            } else {
                final String[] weekDays = context.getResources().getStringArray(R.array.week_days);
                return context.getString(R.string.store_status_opening_s, time, weekDays[result.second.getDayOfWeek().ordinal()]);
            }
        }
    }

    /**
     * @return a pair of <isOpen, time of the next opening or closing> or null if the store does not have any entries
     */
    @Nullable
    @VisibleForTesting
    static Pair<Boolean, LocalDateTime> getStatus(String structured, LocalDateTime checkTime) {
        // An empty string also yields null, which isActive and getStatusString both treat as a
        // store that is open.
        if (TextUtils.isEmpty(structured)) {
            return null;
        }
        StructuredTime time = Lexi.fromJson(Lexi.Moshi.adapter(StructuredTime.class), structured);
        // plan is indexed by DayOfWeek ordinal, with Monday at 0, as the index arithmetic below
        // assumes. Every one of its seven slots must be a non-null list, because .size() is called
        // on them.
        List<Range>[] plan = time.remodel();

        LocalDate today = checkTime.toLocalDate();
        LocalTime now = checkTime.toLocalTime();
        int todayOfWeek = checkTime.getDayOfWeek().ordinal();

        // (todayOfWeek + 6) % 7 steps back one day with wraparound, so Monday (ordinal 0) reads
        // slot 6, Sunday. Only yesterday's ranges that pass midnight (Till before From) can still
        // be running; if now is before such a Till, the store is open until that time today.
        List<Range> yesterdayEntries = plan[(todayOfWeek + 6) % 7];
        final int SIZE_YESTERDAY = yesterdayEntries.size();
        for (int i = 0; i < SIZE_YESTERDAY; i++) {
            final Range entry = yesterdayEntries.get(i);
            if (entry.Till.isBefore(entry.From) && now.isBefore(entry.Till)) { //entry that begins yesterday: today it will be either open ...
                return Pair.create(true, LocalDateTime.of(today, entry.Till));
            } //...or there is no further entry that is relevant for today
        }

        //find the next opening or closing within the coming week
        for (int i = 0; i <= 7; i++) {
            // i runs from 0 to 7, covering eight days, so today's weekday is checked again one
            // week ahead. That catches the case where today's only ranges have already ended.
            List<Range> entries = plan[(todayOfWeek + i) % 7];
            final int SIZE = entries.size();
            for (int j = 0; j < SIZE; j++) {
                final Range entry = entries.get(j);
                // Any entry on a later day, or one today that has not started yet, is the next
                // opening, so the store is closed until its From. The first qualifying entry in
                // list order wins, which makes it the earliest only if each day's list is ordered
                // by From. Example: on Tuesday at 12:30 with 08:00-12:00 and 14:00-18:00, the
                // first entry has ended, and the second gives closed until Tuesday 14:00.
                if (i > 0 || now.isBefore(entry.From)) {
                    return Pair.create(false, LocalDateTime.of(today.plusDays(i), entry.From));
                }
                // Reaching this point means today's entry has already started. A normal range
                // stays open until its Till if that is still ahead; at 10:30, the example above
                // gives open until 12:00.
                if (entry.Till.isAfter(entry.From)) {
                    if (now.isBefore(entry.Till)) {
                        return Pair.create(true, LocalDateTime.of(today.plusDays(i), entry.Till));
                    }
                } else {
                    // A range whose Till is not after its From runs past midnight, so the store is
                    // open until Till tomorrow. Equal From and Till take this branch too, as a
                    // full 24 hours.
                    return Pair.create(true, LocalDateTime.of(today.plusDays(i + 1), entry.Till));
                }
            }
        }
        // Reached only when all seven day lists are empty, since any entry found on days 1 to 7
        // returns above.
        return null; //no entries
    }

    /**
     * Replaces the layout's children with one row per pair, putting the days in the first text
     * view and the hours in the second.
     */
    public static void fillLayout(final ViewGroup layout, @NonNull final List<Pair<String, String>> times) {
        layout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(layout.getContext());
        View child;
        Pair<String, String> entry;
        final int SIZE = times.size();
        for (int i = 0; i < SIZE; i++) {
            entry = times.get(i);
            // Inflating with attachToRoot false applies the parent's layout params without adding
            // the row, so the explicit addView below adds each row exactly once.
            child = inflater.inflate(R.layout.structured_time_row, layout, false);
            ((TextView) child.findViewById(R.id.structured_time_days)).setText(entry.first);
            ((TextView) child.findViewById(R.id.structured_time_hours)).setText(entry.second);
            layout.addView(child);
        }
    }
}
