/*
 * Moves a MenuCategory tree through an Android Parcel. write emits the category's identity key,
 * then the Products list as a count (-1 for null) followed by each product through
 * MenuProduct$$Parcelable, then the sub-Categories in the same way by recursing into itself, then
 * PictureUrl, Id and Name. read consumes exactly that sequence. One IdentityCollection is passed
 * through the whole tree, so a product or category reachable twice is written in full once,
 * afterwards only as its key, and is read back as one shared object.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MenuCategory$$Parcelable
    implements Parcelable, ParcelWrapper<com.dranotro.android.utils.backend.content.MenuCategory>
{

    private com.dranotro.android.utils.backend.content.MenuCategory menuCategory;
    /**
     * Android rebuilds the wrapper through this static CREATOR, and each createFromParcel reads
     * the whole tree with one new IdentityCollection.
     */
    public static final Parcelable.Creator<MenuCategory$$Parcelable> CREATOR = new Parcelable.Creator<com.dranotro.android.utils.backend.content.MenuCategory$$Parcelable>() {


        public com.dranotro.android.utils.backend.content.MenuCategory$$Parcelable createFromParcel(Parcel parcel) {
            return new com.dranotro.android.utils.backend.content.MenuCategory$$Parcelable(com.dranotro.android.utils.backend.content.MenuCategory$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public com.dranotro.android.utils.backend.content.MenuCategory$$Parcelable[] newArray(int size) {
            return new com.dranotro.android.utils.backend.content.MenuCategory$$Parcelable[size] ;
        }

    }
    ;

    public MenuCategory$$Parcelable(com.dranotro.android.utils.backend.content.MenuCategory category) {
        menuCategory = category;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(menuCategory, parcel, flags, new IdentityCollection());
    }

    public static void write(com.dranotro.android.utils.backend.content.MenuCategory category, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int key = identityCollection .getKey(category);
        // -1 means this category is new to the collection; any other key means it was already
        // written, so only that key goes out and its lists are not walked again.
        if (key != -1) {
            parcel .writeInt(key);
        } else {
            key = identityCollection .put(category);
            parcel .writeInt(key);
            // A null list is written as count -1 and an empty list as 0; read turns -1 back into
            // null and 0 into an empty ArrayList.
            if (category.Products == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(category.Products.size());
                java.util.Iterator productIterator = category.Products.iterator();
                while (productIterator .hasNext()) {
                    com.dranotro.android.utils.backend.content.MenuProduct menuProduct = ((com.dranotro.android.utils.backend.content.MenuProduct) productIterator .next());
                    // Products are written into the same collection, so a product that appears in
                    // several categories is written in full only once.
                    com.dranotro.android.utils.backend.content.MenuProduct$$Parcelable.write(menuProduct, parcel, flags, identityCollection);
                }
            }
            if (category.Categories == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(category.Categories.size());
                java.util.Iterator categoryIterator = category.Categories.iterator();
                while (categoryIterator .hasNext()) {
                    com.dranotro.android.utils.backend.content.MenuCategory subCategory = ((com.dranotro.android.utils.backend.content.MenuCategory) categoryIterator .next());
                    // Each subcategory is written as a complete nested record before the parent's
                    // own fields. For example, a parent with one child whose lists are both null
                    // emits the parent key, product data, 1, then the child's key, -1, -1,
                    // PictureUrl, Id and Name, and only after that the parent's PictureUrl, Id and
                    // Name.
                    write(subCategory, parcel, flags, identityCollection);
                }
            }
            // The inherited Id and Name come after the lists, and read relies on this exact order.
            parcel .writeString(category.PictureUrl);
            parcel .writeLong(category.Id);
            parcel .writeString(category.Name);
        }
    }

    public int describeContents() {
        return  0;
    }

    public com.dranotro.android.utils.backend.content.MenuCategory getParcel() {
        return menuCategory;
    }

    public static com.dranotro.android.utils.backend.content.MenuCategory read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel .readInt();
        if (identityCollection .containsKey(identity)) {
            // A key still only reserved belongs to a category whose read has not finished, so the
            // read aborts.
            if (identityCollection .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dranotro.android.utils.backend.content.MenuCategory) identityCollection .get(identity));
        } else {
            // The empty category goes into the collection under the reserved slot before any child
            // is read, and under the parcel's key only after all its fields are set.
            int reservation = identityCollection .reserve();
            com.dranotro.android.utils.backend.content.MenuCategory category = new com.dranotro.android.utils.backend.content.MenuCategory();
            identityCollection .put(reservation, category);
            ArrayList<com.dranotro.android.utils.backend.content.MenuProduct> products;
            int productCount = parcel .readInt();
            if (productCount < 0) {
                products = null;
            } else {
                // Capacity comes from the written count; a non-negative count always gives back an
                // ArrayList, whatever List type was written.
                products = new ArrayList<com.dranotro.android.utils.backend.content.MenuProduct>(productCount);
                int i = 0;
                while (i < productCount) {
                    products .add(com.dranotro.android.utils.backend.content.MenuProduct$$Parcelable.read(parcel, identityCollection));
                    i ++;
                }
            }
            category.Products = products;
            ArrayList<com.dranotro.android.utils.backend.content.MenuCategory> categories;
            int categoryCount = parcel .readInt();
            if (categoryCount < 0) {
                categories = null;
            } else {
                categories = new ArrayList<com.dranotro.android.utils.backend.content.MenuCategory>(categoryCount);
                int i = 0;
                while (i < categoryCount) {
                    // Subcategories are read by recursing into this method with the same
                    // collection, mirroring write.
                    categories .add(read(parcel, identityCollection));
                    i ++;
                }
            }
            category.Categories = categories;
            category.PictureUrl = parcel .readString();
            category.Id = parcel .readLong();
            category.Name = parcel .readString();
            identityCollection .put(identity, category);
            return category;
        }
    }

}
