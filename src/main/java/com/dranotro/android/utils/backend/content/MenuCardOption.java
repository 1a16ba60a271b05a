package com.dranotro.android.utils.backend.content;

import org.parceler.Parcel;

/**
 * A product that a MenuItem question can rate.
 */
@Parcel
public class MenuCardOption {
    public long ProductId;
    public String Name;

    /**
     * The spinner shows options through String.valueOf, so this returns Name.
     */
    @Override
    public String toString() {
        return Name;
    }
}
