/*
 * Moves a RecipesCategory through an Android Parcel using Parceler's IdentityCollection. write
 * emits an identity number and then the fields in a fixed order, and read consumes that same order
 * to rebuild the object. The collection is passed on to Recipe$$Parcelable for the nested recipes,
 * so the whole graph shares one numbering. Because of that, an object met twice in one parcel is
 * written in full only once and comes back as a single shared instance.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RecipesCategory$$Parcelable
    implements Parcelable, ParcelWrapper<com.dranotro.android.utils.backend.content.RecipesCategory>
{

    /**
     * Wrapped object that writeToParcel serializes and getParcel hands back; it is set only in the
     * constructor.
     */
    private com.dranotro.android.utils.backend.content.RecipesCategory recipesCategory$$0;

    public RecipesCategory$$Parcelable(com.dranotro.android.utils.backend.content.RecipesCategory recipesCategory$$2) {
        recipesCategory$$0 = recipesCategory$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        // A fresh IdentityCollection for each top-level write scopes identity numbers to this one
        // parcel.
        write(recipesCategory$$0, parcel$$1, flags, new IdentityCollection());
    }

    public static void write(com.dranotro.android.utils.backend.content.RecipesCategory recipesCategory$$1, Parcel parcel$$2, int flags, IdentityCollection identityCollection$$1) {
        int identity$$2 = identityCollection$$1 .getKey(recipesCategory$$1);
        // -1 from getKey marks an object not yet written into this parcel, which selects the
        // full-write branch below.
        if (identity$$2  != -1) {
            // Already written earlier in this parcel, so only its number goes out and read returns
            // the instance it built before.
            parcel$$2 .writeInt(identity$$2);
        } else {
            // put records the object and returns its new number, and that number must precede the
            // fields because read starts by consuming it.
            parcel$$2 .writeInt(identityCollection$$1 .put(recipesCategory$$1));
            parcel$$2 .writeString(recipesCategory$$1.PictureUrl );
            // A null array is written as count -1, so read can tell it apart from an empty array,
            // which is written as count 0.
            if (recipesCategory$$1.Recipes == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(recipesCategory$$1.Recipes.length);
                for (int i = 0; i < recipesCategory$$1.Recipes.length; i++) {
                    // Each recipe gets the same IdentityCollection, so a recipe that appears twice
                    // is written in full only once.
                    Recipe$$Parcelable.write(recipesCategory$$1.Recipes[i], parcel$$2 , flags, identityCollection$$1);
                }
            }
            // This order must match read exactly: identity, PictureUrl, recipe count and recipes,
            // Id, Name. Swapping any two fields on one side shifts every later value.
            parcel$$2 .writeLong(recipesCategory$$1.Id );
            parcel$$2 .writeString(recipesCategory$$1.Name );
        }
    }

  
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.dranotro.android.utils.backend.content.RecipesCategory getParcel() {
        return recipesCategory$$0;
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds the wrapper from a
     * parcel.
     */
    public static final Parcelable.Creator<RecipesCategory$$Parcelable> CREATOR = new Parcelable.Creator<RecipesCategory$$Parcelable>() {


        @Override
        public com.dranotro.android.utils.backend.content.RecipesCategory$$Parcelable createFromParcel(
                Parcel parcel$$3) {
            // A new IdentityCollection for each parcel mirrors writeToParcel, so the numbers read
            // back line up with the ones written.
            return new com.dranotro.android.utils.backend.content.RecipesCategory$$Parcelable(read(parcel$$3,
                    new IdentityCollection()));
        }

        @Override
        public com.dranotro.android.utils.backend.content.RecipesCategory$$Parcelable[] newArray(
                int size) {
            return new com.dranotro.android.utils.backend.content.RecipesCategory$$Parcelable[size];
        }

    };

    public static com.dranotro.android.utils.backend.content.RecipesCategory read(Parcel parcel$$4, IdentityCollection identityCollection$$2) {
        int identity$$1 = parcel$$4 .readInt();
        // An identity seen before in this parcel returns the existing instance, because write sent
        // no fields for it the second time.
        if (identityCollection$$2 .containsKey(identity$$1)) {
            // A reserved entry that is still unfinished means an object refers back to itself
            // before it was built, so reading stops with an exception.
            if (identityCollection$$2 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dranotro.android.utils.backend.content.RecipesCategory)identityCollection$$2 .get(identity$$1));
        }
        com.dranotro.android.utils.backend.content.RecipesCategory recipesCategory$$0;
        // The new object is registered before its fields are read, so nested reads that point back
        // to it resolve to this instance.
        int reservation$$0 = identityCollection$$2 .reserve();
        recipesCategory$$0 = new com.dranotro.android.utils.backend.content.RecipesCategory();
        identityCollection$$2 .put(reservation$$0, recipesCategory$$0);
        recipesCategory$$0.PictureUrl = parcel$$4 .readString();
        int int$$0 = parcel$$4 .readInt();
        com.dranotro.android.utils.backend.content.Recipe[] array$$0;
        // A negative count is write's null marker: count -1 yields null Recipes, and count 0
        // yields an empty array.
        if (int$$0 < 0) {
            array$$0 = null;
        } else {
            array$$0 = new com.dranotro.android.utils.backend.content.Recipe[int$$0];
            for (int i$$0 = 0; i$$0 < int$$0; i$$0++) {
                array$$0 [i$$0] = (Recipe$$Parcelable.read(parcel$$4, identityCollection$$2));
            }
        }
        recipesCategory$$0.Recipes = array$$0;
        recipesCategory$$0.Id = parcel$$4 .readLong();
        recipesCategory$$0.Name = parcel$$4 .readString();
        // Stores the finished object under the number read from the stream, so later
        // back-references in this parcel return it.
        identityCollection$$2 .put(identity$$1, recipesCategory$$0);
        return recipesCategory$$0;
    }

}
