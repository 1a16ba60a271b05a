/*
 * Public-field holder for an event date and a registration link.
 */
package com.dranotro.android.utils.backend.content;

import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class NewsItemEvent {
    public Date EventDate;
    public String RegistrationUrl;
}
