package com.dranotro.android.utils.qrcode;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Date;

/**
 * A scanned event (VEVENT). Its native action opens the calendar's new-event form filled with the
 * data; addCalendarEvent does the same for the app's own events.
 */
public final class CalendarParsedResult extends ParsedResult {
    CalendarParsedResult(com.google.zxing.client.result.CalendarParsedResult result) {
        super(result);
    }

    @Override
    public void handleNative(Context context) {
        com.google.zxing.client.result.CalendarParsedResult event = (com.google.zxing.client.result.CalendarParsedResult) mResult;
        addCalendarEvent(context, event.getSummary(), event.getStart(), event.isStartAllDay(), event.getEnd(),
                event.getLocation(), event.getDescription(), event.getAttendees());
    }

    /**
     * Opens the calendar app's new-event form; nothing is saved until the user confirms. Without an
     * end the event lasts one day if all-day, else it ends at its start.
     */
    public static void addCalendarEvent(Context context,
                                        String summary,
                                        Date start,
                                        boolean allDay,
                                        @Nullable Date end,
                                        @Nullable String location,
                                        @Nullable String description,
                                        @Nullable String[] attendees) {
        final long begin = start.getTime();
        final long finish;
        if (end != null) {
            finish = end.getTime();
        } else if (allDay) {
            finish = begin + 24L * 60L * 60L * 1000L;
        } else {
            finish = begin;
        }

        final Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin);
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, finish);
        if (allDay) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
        }
        intent.putExtra(CalendarContract.Events.TITLE, summary);
        if (location != null) {
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        }
        if (description != null) {
            intent.putExtra(CalendarContract.Events.DESCRIPTION, description);
        }
        if (attendees != null && attendees.length > 0) {
            // The calendar reads the invitees as one comma-separated string of addresses.
            intent.putExtra(Intent.EXTRA_EMAIL, TextUtils.join(",", attendees));
        }
        context.startActivity(intent);
    }
}
