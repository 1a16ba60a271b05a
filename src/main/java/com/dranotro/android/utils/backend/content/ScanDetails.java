/*
 * Container whose only field is a single Transaction.
 */
package com.dranotro.android.utils.backend.content;

public class ScanDetails {
  public Transaction Transaction;
}
