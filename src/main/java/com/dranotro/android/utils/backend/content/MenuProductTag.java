/*
 * A menu product tag: the inherited id and name plus an icon URL, made parcelable via Parceler.
 */
package com.dranotro.android.utils.backend.content;

import org.parceler.Parcel;

@Parcel
public class MenuProductTag extends IdNamePair {

    public String IconUrl;

}
