/*
 * Converts a MenuResponse object graph to and from an Android Parcel by wrapping one instance for
 * the platform's Parcelable contract. writeToParcel and the CREATOR each start a fresh
 * IdentityCollection and hand it to the static write and read methods. Those pass it down to the
 * nested writers for tags, preorder, categories, dates and times, so an instance reached twice is
 * written once and later referenced by its key. The parcel is a flat stream with no field names,
 * so read must consume values in exactly the order write emits them; any field added, removed or
 * reordered in one method must change in the other the same way.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import java_.util.Date$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;
import org.threeten.bp.LocalDate$$Parcelable;
import org.threeten.bp.LocalTime$$Parcelable;

public class MenuResponse$$Parcelable implements Parcelable, ParcelWrapper<MenuResponse> {

    /**
     * The wrapped object, set only by the constructor and handed back unchanged by getParcel;
     * writeToParcel serializes it.
     */
    private MenuResponse menuResponse$$0;

    public MenuResponse$$Parcelable(MenuResponse menuResponse$$2) {
        menuResponse$$0 = menuResponse$$2;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors or other special objects are written into the
        // parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        // A new IdentityCollection per call means shared-instance tracking only spans this one
        // top-level write; the nested writers below reuse it rather than creating their own.
        write(menuResponse$$0, parcel$$2, flags, new IdentityCollection());
    }

    /**
     * Writes the object's identity key first, then, only the first time this instance is met in
     * the collection, all its fields in a fixed order.
     */
    public static void write(MenuResponse menuResponse$$3, Parcel parcel$$3, int flags$$1, IdentityCollection __$$4) {
        int __$$5 = __$$4.getKey(menuResponse$$3);
        // getKey gives -1 for an instance not yet recorded, so any other value means it was
        // already written and the key alone serves as a back-reference.
        if (__$$5 != -1) {
            parcel$$3.writeInt(__$$5);
        } else {
            // The key is recorded before the fields are written, so a nested path that reaches
            // this same object again writes just the key instead of recursing.
            __$$5 = __$$4.put(menuResponse$$3);
            parcel$$3.writeInt(__$$5);
            if (menuResponse$$3.Additives == null) {
                // A length of -1 encodes a null array, distinct from an empty one, which writes 0
                // and no elements; read turns any negative length back into null.
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(menuResponse$$3.Additives.length);
                for (MenuProductTag menuProductTag$$0 : menuResponse$$3.Additives) {
                    MenuProductTag$$Parcelable.write(menuProductTag$$0, parcel$$3, flags$$1, __$$4);
                }
            }
            // Nested objects go through their own writers with the same collection and flags, so
            // their keys share one numbering with this object's.
            MenuPreorder$$Parcelable.write(menuResponse$$3.Preorder, parcel$$3, flags$$1, __$$4);
            parcel$$3.writeInt(menuResponse$$3.DisplayOptions);
            if (menuResponse$$3.Categories == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(menuResponse$$3.Categories.size());
                for (MenuCategory menuCategory$$0 : menuResponse$$3.Categories) {
                    MenuCategory$$Parcelable.write(menuCategory$$0, parcel$$3, flags$$1, __$$4);
                }
            }
            parcel$$3.writeString(menuResponse$$3.EmptyCategoryMessage);
            parcel$$3.writeString(menuResponse$$3.EmptyMessage);
            LocalDate$$Parcelable.write(menuResponse$$3.Date, parcel$$3, flags$$1, __$$4);
            parcel$$3.writeString(menuResponse$$3.Name);
            parcel$$3.writeInt(menuResponse$$3.Type);
            if (menuResponse$$3.WeekDays == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(menuResponse$$3.WeekDays.size());
                // Each boxed element gets a presence marker: for [1, null, 3] the ints written are
                // 3, then 1,1, then -1, then 1,3.
                for (Integer _int$$0 : menuResponse$$3.WeekDays) {
                    if (_int$$0 == null) {
                        parcel$$3.writeInt(-1);
                    } else {
                        parcel$$3.writeInt(1);
                        parcel$$3.writeInt(_int$$0);
                    }
                }
            }
            parcel$$3.writeLong(menuResponse$$3.StoreId);
            Date$$Parcelable.write(menuResponse$$3.ValidTill, parcel$$3, flags$$1, __$$4);
            parcel$$3.writeLong(menuResponse$$3.MenuCardId);
            Date$$Parcelable.write(menuResponse$$3.ValidFrom, parcel$$3, flags$$1, __$$4);
            parcel$$3.writeInt(menuResponse$$3.WeeksToPreview);
            LocalTime$$Parcelable.write(menuResponse$$3.DailyAllergensTime, parcel$$3, flags$$1, __$$4);
        }
    }

    @Override
    public MenuResponse getParcel() {
        return menuResponse$$0;
    }

    public static final Parcelable.Creator<MenuResponse$$Parcelable> CREATOR = new Parcelable.Creator<MenuResponse$$Parcelable>() {

        @Override
        public MenuResponse$$Parcelable[] newArray(int size) {
            return new MenuResponse$$Parcelable[size];
        }

        @Override
        public MenuResponse$$Parcelable createFromParcel(Parcel parcel$$0) {
            // Unmarshalling also begins with an empty collection, matching the fresh one used by
            // writeToParcel.
            return new MenuResponse$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }
    };

    /**
     * Reads one MenuResponse in the same order write emits fields; a key seen before returns the
     * existing instance instead of reading fields again.
     */
    public static MenuResponse read(Parcel parcel$$4, IdentityCollection __$$7) {
        int __$$8 = parcel$$4.readInt();
        if (__$$7.containsKey(__$$8)) {
            // A key that is present but still only reserved means the object is mid-construction
            // higher up this read, which this method refuses with a runtime exception.
            if (__$$7.isReserved(__$$8)) throw new ParcelerRuntimeException(
                "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most"
                    + " likely due to using @ParcelConstructor or @ParcelFactory.");
            return (MenuResponse) __$$7.get(__$$8);
        }
        // A slot is reserved and filled with the empty instance before any field is read, so the
        // collection holds this object while its nested fields are being read.
        int __$$9 = __$$7.reserve();
        MenuResponse menuResponse$$1 = new MenuResponse();
        __$$7.put(__$$9, menuResponse$$1);
        int n = parcel$$4.readInt();
        MenuProductTag[] menuProductTags$$0;
        if (n < 0) {
            menuProductTags$$0 = null;
        } else {
            menuProductTags$$0 = new MenuProductTag[n];
            for (int i = 0; i < n; i++) {
                menuProductTags$$0[i] = MenuProductTag$$Parcelable.read(parcel$$4, __$$7);
            }
        }
        menuResponse$$1.Additives = menuProductTags$$0;
        menuResponse$$1.Preorder = MenuPreorder$$Parcelable.read(parcel$$4, __$$7);
        menuResponse$$1.DisplayOptions = parcel$$4.readInt();
        int n$$0 = parcel$$4.readInt();
        ArrayList<MenuCategory> menuCategorys$$0;
        if (n$$0 < 0) {
            menuCategorys$$0 = null;
        } else {
            // A non-negative count rebuilds the list as an ArrayList presized to that count,
            // whatever List type was written.
            menuCategorys$$0 = new ArrayList<MenuCategory>(n$$0);
            for (int i$$0 = 0; i$$0 < n$$0; i$$0++) {
                menuCategorys$$0.add(MenuCategory$$Parcelable.read(parcel$$4, __$$7));
            }
        }
        menuResponse$$1.Categories = menuCategorys$$0;
        menuResponse$$1.EmptyCategoryMessage = parcel$$4.readString();
        menuResponse$$1.EmptyMessage = parcel$$4.readString();
        menuResponse$$1.Date = LocalDate$$Parcelable.read(parcel$$4, __$$7);
        menuResponse$$1.Name = parcel$$4.readString();
        menuResponse$$1.Type = parcel$$4.readInt();
        int n$$1 = parcel$$4.readInt();
        ArrayList<Integer> _ints$$0;
        if (n$$1 < 0) {
            _ints$$0 = null;
        } else {
            _ints$$0 = new ArrayList<Integer>(n$$1);
            for (int i$$1 = 0; i$$1 < n$$1; i$$1++) {
                // The marker int is read before the value because Java evaluates the condition
                // first; a negative marker yields null and consumes no value int.
                _ints$$0.add(parcel$$4.readInt() < 0 ? null : parcel$$4.readInt());
            }
        }
        menuResponse$$1.WeekDays = _ints$$0;
        menuResponse$$1.StoreId = parcel$$4.readLong();
        menuResponse$$1.ValidTill = Date$$Parcelable.read(parcel$$4, __$$7);
        menuResponse$$1.MenuCardId = parcel$$4.readLong();
        menuResponse$$1.ValidFrom = Date$$Parcelable.read(parcel$$4, __$$7);
        menuResponse$$1.WeeksToPreview = parcel$$4.readInt();
        menuResponse$$1.DailyAllergensTime = LocalTime$$Parcelable.read(parcel$$4, __$$7);
        // The finished instance is stored under the key read at the start, so later
        // back-references to that key in this parcel return it.
        __$$7.put(__$$8, menuResponse$$1);
        return menuResponse$$1;
    }
}
