/*
 * Content entry with an int Type, message, title, picture URL, three detail objects and an
 * optional referenced item id. The @Parcel annotation lets ContentItem$$Parcelable parcel it.
 */
package com.dranotro.android.utils.backend.content;

import org.parceler.Parcel;

@Parcel
public class ContentItem
{
    public int Type;
    public String Message;

    public NewsItemGeneralNews GeneralNewsDetails;
    public NewsItemSurvey SurveyDetails;

    public NewsItemEvent EventDetails;
    public Long ReferencedItemId;
    public String Title;
    public String PictureUrl;
}
