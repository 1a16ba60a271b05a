/*
 * Carries a single string in a field named like its class.
 */
package com.dranotro.android.utils.backend.content;

public class ShortToken {
  public String ShortToken;
}
