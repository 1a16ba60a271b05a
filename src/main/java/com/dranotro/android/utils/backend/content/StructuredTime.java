/*
 * Regroups the Entries TimeEntry records into seven lists of Range, one per weekday, each sorted
 * by Range's natural ordering.
 */
package com.dranotro.android.utils.backend.content;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StructuredTime {
  public TimeEntry[] Entries;

  /**
   * Entries must be non-null, and every WeekDays value must lie in 1–7; a value of 8 would index
   * past ret.
   */
  public List<Range>[] remodel() {
    List<Range>[] ret = new List[7];
    for (int i=0; i<7; i++)
      ret[i] = new ArrayList<>();

    // WeekDays are numbered 1..7, the lists are indexed 0..6
    for (TimeEntry te : Entries)
      for (int i : te.WeekDays)
        for (Range times : te.Times)
          ret[i-1].add(times);

    // Sorting happens after all entries are added, so the input order of Entries does not matter.
    for (int i=0; i<7; i++)
      Collections.sort(ret[i]);

    return ret;
  }
}
