/*
 * Reservation result with calendar texts; RestingTime is 60 unless it is set.
 */
package com.dranotro.android.utils.backend.content;

public class ReservationResponse {
  public String ResId;
  public int RestingTime = 60;
  public String CalendarSummary;
  public String CalendarDescription;
  public String CalendarLocation;
}
