/*
 * Public-field holder for a link's text and URL, carried by its Parcelable wrapper.
 */
package com.dranotro.android.utils.backend.content;

import org.parceler.Parcel;

@Parcel
public class NewsItemGeneralNews {
    public String LinkText;
    public String LinkUrl;
}
