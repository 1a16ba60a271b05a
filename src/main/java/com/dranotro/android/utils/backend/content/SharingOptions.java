/*
 * Sharing flag, false by default, plus a URL field with a preset value.
 */
package com.dranotro.android.utils.backend.content;

import org.parceler.Parcel;

@Parcel
public class SharingOptions {
  public boolean SharingAllowed;
  public String FacebookUrl = "https://www.facebook.com/ExampleApp";
}
