/*
 * An Id and Name pair marked for Parceler whose toString gives its Name.
 */
package com.dranotro.android.utils.backend.content;

import org.parceler.Parcel;

@Parcel
public class IdNamePair {
    public long Id;
    public String Name;

    @Override
    public String toString() {
        return Name;
    }
}
