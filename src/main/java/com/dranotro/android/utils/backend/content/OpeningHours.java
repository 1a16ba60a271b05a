package com.dranotro.android.utils.backend.content;

/**
 * One named block of a store's opening hours. FreeText and StructuredTime are alternatives and
 * either may be null.
 */
public class OpeningHours {
    public String Name;
    public String FreeText;
    public StructuredTime StructuredTime;
}
