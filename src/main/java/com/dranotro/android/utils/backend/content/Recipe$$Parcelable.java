/*
 * Converts a Recipe to and from an Android Parcel for Parceler. write emits an identity int and
 * then the fields, including the Id and Name inherited from IdNamePair, in a fixed order that read
 * consumes unchanged, so both methods must change together. The cover URL array travels as a count
 * followed by its strings, with -1 for null.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Recipe$$Parcelable implements Parcelable, ParcelWrapper<Recipe> {

    private Recipe recipe$$0;

    public Recipe$$Parcelable(Recipe recipe$$2) {
        recipe$$0 = recipe$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A fresh IdentityCollection per top-level write means back-references work only within
        // this parcel.
        write(recipe$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(Recipe recipe$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0) {
        int identity = identityCollection$$0.getKey(recipe$$1);
        // getKey returns -1 for a recipe not yet written; one already written is stored only as
        // its key, and its fields are skipped.
        if (identity != -1) {
            parcel$$1.writeInt(identity);
        } else {
            parcel$$1.writeInt(identityCollection$$0.put(recipe$$1));
            parcel$$1.writeString(recipe$$1.Description);
            parcel$$1.writeInt(recipe$$1.Difficulty);
            // Null is written as -1 and an empty array as 0, so read restores the two separately.
            if (recipe$$1.CoverUrls == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(recipe$$1.CoverUrls.length);
                for (java.lang.String string : recipe$$1.CoverUrls) {
                    parcel$$1.writeString(string);
                }
            }
            parcel$$1.writeString(recipe$$1.PictureUrl);
            parcel$$1.writeInt(recipe$$1.PreparationTime);
            // The inherited Id and Name come last, and read restores them last as well.
            parcel$$1.writeLong(recipe$$1.Id);
            parcel$$1.writeString(recipe$$1.Name);
        }
    }

    @Override
    public Recipe getParcel() {
        return recipe$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Recipe$$Parcelable> CREATOR = new Creator<Recipe$$Parcelable>() {
        @Override
        public Recipe$$Parcelable createFromParcel(Parcel parcel$$2) {
            // Each top-level read starts a fresh IdentityCollection, matching the write side.
            return new Recipe$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public Recipe$$Parcelable[] newArray(int size) {
            return new Recipe$$Parcelable[size];
        }
    };

    public static Recipe read(Parcel parcel$$3, IdentityCollection identityCollection$$1) {
        int identity$$0 = parcel$$3.readInt();
        if (identityCollection$$1.containsKey(identity$$0)) {
            // A key that is only reserved belongs to a recipe still being built, so it cannot be
            // returned and reading stops.
            if (identityCollection$$1.isReserved(identity$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Recipe) identityCollection$$1.get(identity$$0);
        } else {
            int key$$0 = identityCollection$$1.reserve();
            Recipe recipe$$2 = new Recipe();
            // Registering the empty recipe before its fields are read lets nested references back
            // to it resolve to this instance.
            identityCollection$$1.put(key$$0, recipe$$2);
            recipe$$2.Description = parcel$$3.readString();
            recipe$$2.Difficulty = parcel$$3.readInt();
            java.lang.String[] stringArray;
            int count = parcel$$3.readInt();
            // Any negative count restores null; a count of 0 gives an empty array.
            if (count < 0) {
                stringArray = null;
            } else {
                stringArray = new java.lang.String[count];
                for (int i = 0; i < count; i++) {
                    stringArray[i] = parcel$$3.readString();
                }
            }
            recipe$$2.CoverUrls = stringArray;
            recipe$$2.PictureUrl = parcel$$3.readString();
            recipe$$2.PreparationTime = parcel$$3.readInt();
            recipe$$2.Id = parcel$$3.readLong();
            recipe$$2.Name = parcel$$3.readString();
            // Files the finished recipe under the identity read from the stream for later
            // back-references.
            identityCollection$$1.put(identity$$0, recipe$$2);
            return recipe$$2;
        }
    }
}
