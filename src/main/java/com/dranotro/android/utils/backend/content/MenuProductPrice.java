/*
 * A price entry with an amount, a label and a tag, made parcelable through Parceler.
 */
package com.dranotro.android.utils.backend.content;

import org.parceler.Parcel;

@Parcel
public class MenuProductPrice {

    public double Price;
    public String Label;
    public String Tag;

}
