package com.dranotro.android.utils.parceler;

import android.os.Parcel;

import org.parceler.ParcelConverter;
import org.threeten.bp.LocalDate;

/**
 * A LocalDate travels as its epoch day. Null is handled by the identity key of
 * LocalDate$$Parcelable, so the converter only sees real dates.
 */
public class LocalDateConverter implements ParcelConverter<LocalDate> {
    @Override
    public void toParcel(LocalDate input, Parcel parcel) {
        parcel.writeLong(input.toEpochDay());
    }

    @Override
    public LocalDate fromParcel(Parcel parcel) {
        return LocalDate.ofEpochDay(parcel.readLong());
    }
}
