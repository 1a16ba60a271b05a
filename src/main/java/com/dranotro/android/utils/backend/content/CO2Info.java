/*
 * Holds a single int Value, marked @Parcel so CO2Info$$Parcelable can parcel it.
 */
package com.dranotro.android.utils.backend.content;

import org.parceler.Parcel;

@Parcel
public class CO2Info
{
    public int Value;

}
