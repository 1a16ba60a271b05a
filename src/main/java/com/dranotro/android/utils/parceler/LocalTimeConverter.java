package com.dranotro.android.utils.parceler;

import android.os.Parcel;

import org.parceler.ParcelConverter;
import org.threeten.bp.LocalTime;

/**
 * A LocalTime travels as its nano of day, so no precision is lost. Null is handled by the
 * identity key of LocalTime$$Parcelable, so the converter only sees real times.
 */
public class LocalTimeConverter implements ParcelConverter<LocalTime> {
    @Override
    public void toParcel(LocalTime input, Parcel parcel) {
        parcel.writeLong(input.toNanoOfDay());
    }

    @Override
    public LocalTime fromParcel(Parcel parcel) {
        return LocalTime.ofNanoOfDay(parcel.readLong());
    }
}
