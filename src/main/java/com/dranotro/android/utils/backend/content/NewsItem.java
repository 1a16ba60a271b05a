/*
 * News entry adding open, popover, feed-visibility, send-date and custom id fields to ContentItem;
 * StoreIds may be null, and so may its elements.
 */
package com.dranotro.android.utils.backend.content;

import android.support.annotation.Nullable;

import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class NewsItem extends ContentItem {
    public boolean IsOpened;

    public Date SendDate;

    public long NewsId;

    public boolean ShowPopover;

    public Date PopoverExpirationDate;

    public Long CustomId;

    public Long CustomReferencedItemId;

    public boolean HideFromFeed;

    @Nullable
    public Long[] StoreIds;

}
