/*
 * Store entry with coordinates; compareTo orders by ascending Distance via Double.compare, so 1.2
 * sorts before 3.5.
 */
package com.dranotro.android.utils.backend.content;

import android.support.annotation.NonNull;

import org.parceler.Parcel;

@Parcel
public class SelectableStore implements Comparable<SelectableStore>  {
  public long Id;
  public String Name;
  public double Lat;
  public double Lng;
  public double Distance;

  @Override
  public int compareTo(@NonNull SelectableStore another) {
    return Double.compare(Distance, another.Distance);
  }
}
