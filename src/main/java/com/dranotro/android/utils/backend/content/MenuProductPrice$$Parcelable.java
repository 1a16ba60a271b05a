/*
 * Writes a MenuProductPrice into a Parcel as a key followed by Price, Label and Tag, and reads it
 * back in that same order. It also wraps the object for Parcelable APIs. The static write and read
 * take an IdentityCollection that callers such as the MenuProduct writer and reader share. A price
 * object that appears twice in one graph is therefore sent in full once and afterwards only as its
 * key.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MenuProductPrice$$Parcelable implements Parcelable, ParcelWrapper<com.dranotro.android.utils.backend.content.MenuProductPrice> {

	private com.dranotro.android.utils.backend.content.MenuProductPrice menuProductPrice$$0;

	public MenuProductPrice$$Parcelable(com.dranotro.android.utils.backend.content.MenuProductPrice price) {
		menuProductPrice$$0 = price;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		write(menuProductPrice$$0, parcel, flags, new IdentityCollection());
	}

	/**
	 * If the price is already keyed in the collection, only that key is emitted. Otherwise the key
	 * from put comes first, then the three fields.
	 */
	public static void write(com.dranotro.android.utils.backend.content.MenuProductPrice price, Parcel parcel, int flags, IdentityCollection collection) {
		int key = collection.getKey(price);
		if (key != -1) {
			// Already written: only its reference key goes into the parcel
			parcel.writeInt(key);
		} else {
			parcel.writeInt(collection.put(price));
			parcel.writeDouble(price.Price);
			parcel.writeString(price.Label);
			parcel.writeString(price.Tag);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public com.dranotro.android.utils.backend.content.MenuProductPrice getParcel() {
		return menuProductPrice$$0;
	}

	public static final Parcelable.Creator<MenuProductPrice$$Parcelable> CREATOR = new Parcelable.Creator<MenuProductPrice$$Parcelable>() {
		@Override
		public MenuProductPrice$$Parcelable createFromParcel(Parcel parcel) {
			return new MenuProductPrice$$Parcelable(read(parcel, new IdentityCollection()));
		}

		@Override
		public MenuProductPrice$$Parcelable[] newArray(int size) {
			return new MenuProductPrice$$Parcelable[size];
		}
	};

	/**
	 * A known, non-reserved key returns the instance read earlier, while a reserved one signals a
	 * loop and throws. The fields must be read as double, string, string to match write.
	 */
	public static com.dranotro.android.utils.backend.content.MenuProductPrice read(Parcel parcel, IdentityCollection collection) {
		int key = parcel.readInt();
		if (collection.containsKey(key)) {
			if (collection.isReserved(key)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			} else {
				return (com.dranotro.android.utils.backend.content.MenuProductPrice) collection.get(key);
			}
		} else {
			int reserveKey = collection.reserve();
			com.dranotro.android.utils.backend.content.MenuProductPrice price = new com.dranotro.android.utils.backend.content.MenuProductPrice();
			// The price is registered before its fields are read, then stored again under the
			// parcel's key at the end.
			collection.put(reserveKey, price);
			price.Price = parcel.readDouble();
			price.Label = parcel.readString();
			price.Tag = parcel.readString();
			collection.put(key, price);
			return price;
		}
	}

}
