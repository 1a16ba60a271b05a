/*
 * A submitted preorder as parcelable data, covering the menu card, products, store, delivery
 * location, dates and whether it can still be changed.
 */
package com.dranotro.android.utils.backend.content;

import android.support.annotation.Nullable;

import java.util.Date;

import org.parceler.Parcel;
import org.threeten.bp.LocalDate;

@Parcel
public class MenuPreorderResponse {
    public String MenuCardName;
    public MenuPreorderProduct[] Products;
    public long StoreId;
    public long Id;
    public String DeliveryLocation;
    public Date SubmissionDate;
    @Nullable
    public Date EditableUntil;
    public LocalDate PreorderDate;

    public boolean isEditable() {
        // A null EditableUntil means the order is never editable. Otherwise it stays editable only
        // while that time is strictly later than the current system clock.
        return EditableUntil != null && EditableUntil.getTime() > System.currentTimeMillis();
    }
}
