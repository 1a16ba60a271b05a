/*
 * Converts a RecipeBook to and from an Android Parcel for Parceler. write emits an identity int,
 * the display flags as 1 or 0, and the category array as a count followed by each category through
 * RecipesCategory$$Parcelable on the same IdentityCollection. read consumes the same sequence, so
 * the two methods must stay in step. A count of -1 stands for a null array.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RecipeBook$$Parcelable implements Parcelable, ParcelWrapper<RecipeBook> {

    private RecipeBook recipeBook$$0;

    public RecipeBook$$Parcelable(RecipeBook recipeBook$$2) {
        recipeBook$$0 = recipeBook$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A fresh IdentityCollection per top-level write means back-references work only within
        // this parcel.
        write(recipeBook$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(RecipeBook recipeBook$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0) {
        int identity = identityCollection$$0.getKey(recipeBook$$1);
        // getKey returns -1 for a book not yet written; one already written is stored as just its
        // key.
        if (identity != -1) {
            parcel$$1.writeInt(identity);
        } else {
            parcel$$1.writeInt(identityCollection$$0.put(recipeBook$$1));
            parcel$$1.writeInt(recipeBook$$1.ShowPicturesInAdapter ? 1 : 0);
            // Null is written as -1 and an empty array as 0, so read restores the two separately.
            if (recipeBook$$1.Categories == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(recipeBook$$1.Categories.length);
                for (RecipesCategory recipesCategory : recipeBook$$1.Categories) {
                    // Sharing the identity collection means a category instance reached twice is
                    // written in full once and then as its key.
                    RecipesCategory$$Parcelable.write(recipesCategory, parcel$$1, flags$$0, identityCollection$$0);
                }
            }
            // Booleans are written as 1 or 0 and read back by comparing with 1.
            parcel$$1.writeInt(recipeBook$$1.CategoryView ? 1 : 0);
            parcel$$1.writeInt(recipeBook$$1.ShowPicturesInDetails ? 1 : 0);
        }
    }

    @Override
    public RecipeBook getParcel() {
        return recipeBook$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecipeBook$$Parcelable> CREATOR = new Creator<RecipeBook$$Parcelable>() {
        @Override
        public RecipeBook$$Parcelable createFromParcel(Parcel parcel$$2) {
            // Each top-level read starts a fresh IdentityCollection, matching the write side.
            return new RecipeBook$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public RecipeBook$$Parcelable[] newArray(int size) {
            return new RecipeBook$$Parcelable[size];
        }
    };

    public static RecipeBook read(Parcel parcel$$3, IdentityCollection identityCollection$$1) {
        int identity$$0 = parcel$$3.readInt();
        if (identityCollection$$1.containsKey(identity$$0)) {
            // A key that is only reserved belongs to a book still being built, so it cannot be
            // returned and reading stops.
            if (identityCollection$$1.isReserved(identity$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (RecipeBook) identityCollection$$1.get(identity$$0);
        } else {
            int key$$0 = identityCollection$$1.reserve();
            RecipeBook recipeBook$$2 = new RecipeBook();
            // Registering the empty book before its fields are read lets nested categories that
            // refer back to it get this instance.
            identityCollection$$1.put(key$$0, recipeBook$$2);
            recipeBook$$2.ShowPicturesInAdapter = parcel$$3.readInt() == 1;
            RecipesCategory[] recipesCategoryArray;
            int count = parcel$$3.readInt();
            // Any negative count restores null; each element read may be a full category or a
            // back-reference to one read earlier.
            if (count < 0) {
                recipesCategoryArray = null;
            } else {
                recipesCategoryArray = new RecipesCategory[count];
                for (int i = 0; i < count; i++) {
                    recipesCategoryArray[i] = RecipesCategory$$Parcelable.read(parcel$$3, identityCollection$$1);
                }
            }
            recipeBook$$2.Categories = recipesCategoryArray;
            // The CategoryView default of true in RecipeBook is replaced by whatever was written.
            recipeBook$$2.CategoryView = parcel$$3.readInt() == 1;
            recipeBook$$2.ShowPicturesInDetails = parcel$$3.readInt() == 1;
            // Files the finished book under the identity read from the stream for later
            // back-references in this parcel.
            identityCollection$$1.put(identity$$0, recipeBook$$2);
            return recipeBook$$2;
        }
    }
}
