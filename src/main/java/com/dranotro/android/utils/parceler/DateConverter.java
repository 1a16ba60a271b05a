package com.dranotro.android.utils.parceler;

import android.os.Parcel;

import org.parceler.ParcelConverter;

import java.util.Date;

/**
 * A Date travels as its epoch milliseconds. Null is handled by the identity key of
 * Date$$Parcelable, so the converter only sees real dates.
 */
public class DateConverter implements ParcelConverter<Date> {
    @Override
    public void toParcel(Date input, Parcel parcel) {
        parcel.writeLong(input.getTime());
    }

    @Override
    public Date fromParcel(Parcel parcel) {
        return new Date(parcel.readLong());
    }
}
