/*
 * Booking rules for a date: slots, person-count bounds defaulting to 2–20, a 90-day default limit
 * on advance booking, and texts.
 */
package com.dranotro.android.utils.backend.content;

import org.threeten.bp.LocalDate;

public class ReservationSettings {
  public LocalDate Date;
  public ReservationSlot[] Slots;
  public int MaxDaysInAdvance = 90;
  public int MinPersonCount = 2;
  public int MaxPersonCount = 20;
  public int PreSelection;
  public boolean ForbidSameDay;
  public boolean AllowCompanies;
  public String ExceptionTitle;
  public String ExceptionDescription;
  public String BookedOutText;
}
