/*
 * One bookable time, with Current and Maximum integer counts.
 */
package com.dranotro.android.utils.backend.content;

import java.util.Date;

public class ReservationSlot {
  public Date Time;
  public int Current;
  public int Maximum;
}
