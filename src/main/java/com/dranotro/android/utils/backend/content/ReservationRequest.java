/*
 * The fields of one reservation: time, person count, contact details, a comment and optional
 * company details.
 */
package com.dranotro.android.utils.backend.content;

import java.util.Date;

public class ReservationRequest {
  public Date Time;
  public int PersonCount;
  public String Name;
  public String Email;
  public String Phone;
  public String Comment;
  public String CompanyName;
  public String CompanyNumber;
  public String CompanyStreet;
  public String CompanyZip;
  public String CompanyCity;
}
