/*
 * Holds two separate arrays of scan records, one for each scan type.
 */
package com.dranotro.android.utils.backend.content;

public class Scans {
  public DranotroScan[] DranotroScans;
  public ExternalScan[] ExternalScans;
}
