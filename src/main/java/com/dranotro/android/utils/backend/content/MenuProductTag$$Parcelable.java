/*
 * Writes a MenuProductTag into a Parcel as a key followed by IconUrl, Id and Name, and reads it
 * back in that order. It also wraps the tag for Parcelable APIs. The static write and read share
 * an IdentityCollection with the MenuProduct writer and reader, so a tag used by several products
 * in one graph is sent in full once and afterwards only as its key.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MenuProductTag$$Parcelable implements Parcelable, ParcelWrapper<com.dranotro.android.utils.backend.content.MenuProductTag> {

	private com.dranotro.android.utils.backend.content.MenuProductTag menuProductTag$$0;

	public MenuProductTag$$Parcelable(com.dranotro.android.utils.backend.content.MenuProductTag tag) {
		menuProductTag$$0 = tag;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		write(menuProductTag$$0, parcel, flags, new IdentityCollection());
	}

	/**
	 * A tag already in the collection writes only its key. Otherwise the new key from put comes
	 * before string, long, string.
	 */
	public static void write(com.dranotro.android.utils.backend.content.MenuProductTag tag, Parcel parcel, int flags, IdentityCollection collection) {
		int key = collection.getKey(tag);
		if (key != -1) {
			// Already written: only its reference key goes into the parcel
			parcel.writeInt(key);
		} else {
			parcel.writeInt(collection.put(tag));
			parcel.writeString(tag.IconUrl);
			parcel.writeLong(tag.Id);
			parcel.writeString(tag.Name);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public com.dranotro.android.utils.backend.content.MenuProductTag getParcel() {
		return menuProductTag$$0;
	}

	public static final Parcelable.Creator<MenuProductTag$$Parcelable> CREATOR = new Parcelable.Creator<MenuProductTag$$Parcelable>() {
		@Override
		public MenuProductTag$$Parcelable createFromParcel(Parcel parcel) {
			return new MenuProductTag$$Parcelable(read(parcel, new IdentityCollection()));
		}

		@Override
		public MenuProductTag$$Parcelable[] newArray(int size) {
			return new MenuProductTag$$Parcelable[size];
		}
	};

	/**
	 * A known key returns the tag read earlier, and a reserved key throws. Otherwise the fields
	 * are read in write's order: IconUrl, Id, then Name.
	 */
	public static com.dranotro.android.utils.backend.content.MenuProductTag read(Parcel parcel, IdentityCollection collection) {
		int key = parcel.readInt();
		if (collection.containsKey(key)) {
			if (collection.isReserved(key)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			} else {
				return (com.dranotro.android.utils.backend.content.MenuProductTag) collection.get(key);
			}
		} else {
			int reserveKey = collection.reserve();
			com.dranotro.android.utils.backend.content.MenuProductTag tag = new com.dranotro.android.utils.backend.content.MenuProductTag();
			// The tag is registered before its fields are read, and put again under the parcel's
			// key once it is complete.
			collection.put(reserveKey, tag);
			tag.IconUrl = parcel.readString();
			tag.Id = parcel.readLong();
			tag.Name = parcel.readString();
			collection.put(key, tag);
			return tag;
		}
	}

}
