package com.dranotro.android.utils.backend.content;

import org.parceler.Parcel;

/**
 * An app tag or store category. Order is boxed, so a tag without a position stays null; the
 * tags table stores that as 0. TagIds lists the tags this tag itself is tagged with.
 */
@Parcel
public class Tag {
    public long Id;
    public String Name;
    public String PictureUrl;
    public Integer Order;
    public long[] TagIds;
}
