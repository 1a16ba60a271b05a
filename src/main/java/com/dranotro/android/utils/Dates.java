/*
 * Holds shared date formatters and helpers for the local UTC offset and for a "new" check on epoch
 * days.
 */
package com.dranotro.android.utils;

import com.dranotro.android.Setup;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Helper utility class to manage all date things.
 */
@SuppressWarnings("WeakerAccess")
public final class Dates {

  public static final TimeZone UTC = TimeZone.getTimeZone("UTC");
  public static final SimpleDateFormat DateShort = new SimpleDateFormat("dd.MM.", Locale.GERMANY);
  public static final SimpleDateFormat DateLong = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
  public static final SimpleDateFormat Time = new SimpleDateFormat("HH:mm", Locale.GERMANY);
  public static final SimpleDateFormat DateTime = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY);
  /**
   * This is the only formatter not set to UTC below, so it formats in the device's default time
   * zone.
   */
  public static final SimpleDateFormat DateTimeLocal = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY);
  public static final DateTimeFormatter DateLong310 = DateTimeFormatter.ofPattern("dd.MM.yyyy", Locale.GERMANY);
  private static final int sIsNewDaysPeriod = Setup.IS_NORDSEE ? 60 : 14;

  static {
    DateShort.setTimeZone(UTC);
    DateLong.setTimeZone(UTC);
    Time.setTimeZone(UTC);
    DateTime.setTimeZone(UTC);
  }

  private Dates() {
    // no instance
  }

  /**
   * Checks if the given epoch day lies within the "new" period (14 days, or 60 days for Nordsee).
   */
  public static boolean isNew(long when) {
    // With a 14-day period and an epoch day of 100, this is true while today is at most day 113
    // and false from day 114.
    return when + sIsNewDaysPeriod > LocalDate.now().toEpochDay();
  }

  public static long getUtcDiff() {
    // Offset of the default zone from UTC in milliseconds at this moment, with daylight saving
    // included; UTC+2 gives 7200000.
    return TimeZone.getDefault().getOffset(System.currentTimeMillis());
  }

  public static String getUtcDiffString() {
    // Converts milliseconds to whole minutes as text, so 7200000 becomes "120".
    return String.valueOf(getUtcDiff() / 1000 / 60);
  }

  public static long getUtcTimeMillis() {
    // Adding the offset gives a value whose UTC fields read as local wall-clock time.
    return System.currentTimeMillis() + getUtcDiff();
  }
}
