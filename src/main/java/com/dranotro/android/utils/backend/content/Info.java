/*
 * Message, title and picture URL, marked so Parceler can parcel it.
 */
package com.dranotro.android.utils.backend.content;

import org.parceler.Parcel;

@Parcel
public class Info {
    public String Message;
    public String Title;
    public String PictureUrl;
}
