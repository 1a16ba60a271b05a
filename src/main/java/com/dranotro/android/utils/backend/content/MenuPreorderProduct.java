/*
 * Plain data for one product that can be preordered, made parcelable through Parceler.
 */
package com.dranotro.android.utils.backend.content;

import org.parceler.Parcel;

@Parcel
public class MenuPreorderProduct {
    public long Id;
    public String Name;
    public double Price;
    public int Quantity;
}
