/*
 * A BaseItem extended with a Timestamp and a RefundValue.
 */
package com.dranotro.android.utils.backend.content;

import java.util.Date;

public class Return extends BaseItem {
  public Date Timestamp;
  public double RefundValue;
}
