package com.dranotro.android.utils.backend.content;

import org.parceler.Parcel;

/**
 * Details of a news item that refers to a survey.
 */
@Parcel
public class NewsItemSurvey {
    public String Name;
    public String IconUrl;
}
