package com.dranotro.android.utils.backend.content;

import org.parceler.Parcel;

/**
 * An answer option of a MultiSelect2 question.
 */
@Parcel
public class CustomOption {
    public long Id;
    public String Text;
    public boolean RequiresComment;
    public boolean RequiresPicture;

    /**
     * The spinner shows options through String.valueOf, so this returns Text.
     */
    @Override
    public String toString() {
        return Text;
    }
}
