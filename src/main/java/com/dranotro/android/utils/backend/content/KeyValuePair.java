/*
 * A string key and string value, marked for Parceler.
 */
package com.dranotro.android.utils.backend.content;

import org.parceler.Parcel;

@Parcel
public class KeyValuePair {
    public String Value;
    public String Key;
}
