/*
 * Flattens a MenuProduct into an Android Parcel and rebuilds it, including its nested tags,
 * prices, components, infos, CO2 and nutrition data, and wraps the result for Parcelable APIs.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and pass it to the static write
 * and read. Those pass it on to every nested write or read, so an object met twice in one graph is
 * sent once and afterwards only by its key. read must consume values in exactly the order write
 * emits them, because that field order is the whole format.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MenuProduct$$Parcelable implements Parcelable, ParcelWrapper<com.dranotro.android.utils.backend.content.MenuProduct> {

	private com.dranotro.android.utils.backend.content.MenuProduct menuProduct$$0;

	public MenuProduct$$Parcelable(com.dranotro.android.utils.backend.content.MenuProduct product) {
		menuProduct$$0 = product;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// A new IdentityCollection for each top-level write restarts key numbering per parcel.
		// This matches the fresh collection that CREATOR gives read.
		write(menuProduct$$0, parcel, flags, new IdentityCollection());
	}

	/**
	 * Emits either the bare key of a product already in the collection, or a new key followed by
	 * every field. A nullable array is prefixed with its length, or -1 for null. So {3, 5} becomes
	 * 2, 3, 5, while an empty array writes 0 and reads back as empty rather than null.
	 */
	public static void write(com.dranotro.android.utils.backend.content.MenuProduct product, Parcel parcel, int flags, IdentityCollection collection) {
		int key = collection.getKey(product);
		if (key != -1) {
			// Already written: only its reference key goes into the parcel
			parcel.writeInt(key);
		} else {
			// put registers the product before any field is written. A later appearance of this
			// product, including one inside its own Components, therefore emits only this key
			// instead of recursing again.
			parcel.writeInt(collection.put(product));
			if (product.SubTraces0 == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(product.SubTraces0.length);
				for (int value : product.SubTraces0) {
					parcel.writeInt(value);
				}
			}
			if (product.CustomTags == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(product.CustomTags.length);
				for (com.dranotro.android.utils.backend.content.MenuProductTag tag : product.CustomTags) {
					// Each tag goes through MenuProductTag's own write with the same collection,
					// so it begins with its own key.
					com.dranotro.android.utils.backend.content.MenuProductTag$$Parcelable.write(tag, parcel, flags, collection);
				}
			}
			if (product.Allergens == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(product.Allergens.length);
				for (int value : product.Allergens) {
					parcel.writeInt(value);
				}
			}
			if (product.Additives == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(product.Additives.length);
				for (long additive : product.Additives) {
					parcel.writeLong(additive);
				}
			}
			// writeString carries null by itself, so String fields need no presence marker.
			parcel.writeString(product.Description);
			if (product.Traces == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(product.Traces.length);
				for (int value : product.Traces) {
					parcel.writeInt(value);
				}
			}
			parcel.writeString(product.Ingredients);
			// Nested objects begin with the key written by their own write, which shares this
			// collection, so an instance already sent appears only as that key.
			com.dranotro.android.utils.backend.content.CO2Info$$Parcelable.write(product.CO2Info, parcel, flags, collection);
			if (product.CoverUrls == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(product.CoverUrls.length);
				for (String url : product.CoverUrls) {
					parcel.writeString(url);
				}
			}
			if (product.SubAllergens0 == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(product.SubAllergens0.length);
				for (int value : product.SubAllergens0) {
					parcel.writeInt(value);
				}
			}
			if (product.SubTraces7 == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(product.SubTraces7.length);
				for (int value : product.SubTraces7) {
					parcel.writeInt(value);
				}
			}
			if (product.Components == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(product.Components.length);
				for (com.dranotro.android.utils.backend.content.MenuProduct component : product.Components) {
					// Recurses into this same method. An element repeated in the array, or one
					// already written higher up the graph, is written as its key only.
					write(component, parcel, flags, collection);
				}
			}
			if (product.Prices == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(product.Prices.length);
				for (com.dranotro.android.utils.backend.content.MenuProductPrice price : product.Prices) {
					com.dranotro.android.utils.backend.content.MenuProductPrice$$Parcelable.write(price, parcel, flags, collection);
				}
			}
			if (product.SubAllergens7 == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(product.SubAllergens7.length);
				for (int value : product.SubAllergens7) {
					parcel.writeInt(value);
				}
			}
			// Boxed scalars use a marker: -1 for null, otherwise 1 followed by the value. For
			// example, 250.0 becomes 1 then 250.0.
			if (product.VolumeInMilliliters == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(1);
				parcel.writeFloat(product.VolumeInMilliliters);
			}
			if (product.AmpelState == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(1);
				parcel.writeInt(product.AmpelState);
			}
			NutritionFacts$$Parcelable.write(product.NutritionFacts, parcel, flags, collection);
			parcel.writeString(product.PictureUrl);
			if (product.WeightInGrams == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(1);
				parcel.writeFloat(product.WeightInGrams);
			}
			if (product.IsOptional == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(1);
				// The Boolean goes as an int after the marker, 1 for true and 0 for false.
				parcel.writeInt(product.IsOptional ? 1 : 0);
			}
			if (product.Infos == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(product.Infos.length);
				for (com.dranotro.android.utils.backend.content.Info info : product.Infos) {
					com.dranotro.android.utils.backend.content.Info$$Parcelable.write(info, parcel, flags, collection);
				}
			}
			// The inherited Id and Name come last, and read takes them last too.
			parcel.writeLong(product.Id);
			parcel.writeString(product.Name);
		}
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no content flags to report.
		return 0;
	}

	@Override
	public com.dranotro.android.utils.backend.content.MenuProduct getParcel() {
		// Returns the product given to the constructor, or the one rebuilt by CREATOR.
		return menuProduct$$0;
	}

	/**
	 * Android looks up this static field by name to rebuild the wrapper from a parcel; newArray
	 * only allocates.
	 */
	public static final Parcelable.Creator<MenuProduct$$Parcelable> CREATOR = new Parcelable.Creator<MenuProduct$$Parcelable>() {
		@Override
		public MenuProduct$$Parcelable createFromParcel(Parcel parcel) {
			// Each incoming parcel gets its own collection, so the keys read here follow the
			// numbering of a fresh write.
			return new MenuProduct$$Parcelable(read(parcel, new IdentityCollection()));
		}

		@Override
		public MenuProduct$$Parcelable[] newArray(int size) {
			return new MenuProduct$$Parcelable[size];
		}
	};

	/**
	 * Reads the key first. A key already in the collection returns the instance decoded earlier,
	 * so objects the writer shared stay shared; a reserved key means a loop and stops with
	 * ParcelerRuntimeException. Otherwise it builds a new product, reading fields in the order
	 * write emitted them.
	 */
	public static com.dranotro.android.utils.backend.content.MenuProduct read(Parcel parcel, IdentityCollection collection) {
		int key = parcel.readInt();
		if (collection.containsKey(key)) {
			if (collection.isReserved(key)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			} else {
				return (com.dranotro.android.utils.backend.content.MenuProduct) collection.get(key);
			}
		} else {
			// The empty product is stored before any field is read, so a nested read that meets a
			// key pointing back at it can find it.
			int reserveKey = collection.reserve();
			com.dranotro.android.utils.backend.content.MenuProduct product = new com.dranotro.android.utils.backend.content.MenuProduct();
			collection.put(reserveKey, product);
			int subTraces0Length = parcel.readInt();
			int[] subTraces0;
			// A negative length is write's null marker; a length of zero yields an empty array.
			if (subTraces0Length < 0) {
				subTraces0 = null;
			} else {
				subTraces0 = new int[subTraces0Length];
				for (int i = 0; i < subTraces0Length; i++) {
					subTraces0[i] = parcel.readInt();
				}
			}
			product.SubTraces0 = subTraces0;
			int customTagsLength = parcel.readInt();
			com.dranotro.android.utils.backend.content.MenuProductTag[] customTags;
			if (customTagsLength < 0) {
				customTags = null;
			} else {
				customTags = new com.dranotro.android.utils.backend.content.MenuProductTag[customTagsLength];
				for (int i = 0; i < customTagsLength; i++) {
					customTags[i] = com.dranotro.android.utils.backend.content.MenuProductTag$$Parcelable.read(parcel, collection);
				}
			}
			product.CustomTags = customTags;
			int allergensLength = parcel.readInt();
			int[] allergens;
			if (allergensLength < 0) {
				allergens = null;
			} else {
				allergens = new int[allergensLength];
				for (int i = 0; i < allergensLength; i++) {
					allergens[i] = parcel.readInt();
				}
			}
			product.Allergens = allergens;
			int additivesLength = parcel.readInt();
			long[] additives;
			if (additivesLength < 0) {
				additives = null;
			} else {
				additives = new long[additivesLength];
				for (int i = 0; i < additivesLength; i++) {
					additives[i] = parcel.readLong();
				}
			}
			product.Additives = additives;
			product.Description = parcel.readString();
			int tracesLength = parcel.readInt();
			int[] traces;
			if (tracesLength < 0) {
				traces = null;
			} else {
				traces = new int[tracesLength];
				for (int i = 0; i < tracesLength; i++) {
					traces[i] = parcel.readInt();
				}
			}
			product.Traces = traces;
			product.Ingredients = parcel.readString();
			product.CO2Info = com.dranotro.android.utils.backend.content.CO2Info$$Parcelable.read(parcel, collection);
			int coverUrlsLength = parcel.readInt();
			String[] coverUrls;
			if (coverUrlsLength < 0) {
				coverUrls = null;
			} else {
				coverUrls = new String[coverUrlsLength];
				for (int i = 0; i < coverUrlsLength; i++) {
					coverUrls[i] = parcel.readString();
				}
			}
			product.CoverUrls = coverUrls;
			int subAllergens0Length = parcel.readInt();
			int[] subAllergens0;
			if (subAllergens0Length < 0) {
				subAllergens0 = null;
			} else {
				subAllergens0 = new int[subAllergens0Length];
				for (int i = 0; i < subAllergens0Length; i++) {
					subAllergens0[i] = parcel.readInt();
				}
			}
			product.SubAllergens0 = subAllergens0;
			int subTraces7Length = parcel.readInt();
			int[] subTraces7;
			if (subTraces7Length < 0) {
				subTraces7 = null;
			} else {
				subTraces7 = new int[subTraces7Length];
				for (int i = 0; i < subTraces7Length; i++) {
					subTraces7[i] = parcel.readInt();
				}
			}
			product.SubTraces7 = subTraces7;
			int componentsLength = parcel.readInt();
			com.dranotro.android.utils.backend.content.MenuProduct[] components;
			if (componentsLength < 0) {
				components = null;
			} else {
				components = new com.dranotro.android.utils.backend.content.MenuProduct[componentsLength];
				for (int i = 0; i < componentsLength; i++) {
					// The recursive read shares the collection, so a component written only as a
					// key resolves to the instance decoded earlier.
					components[i] = read(parcel, collection);
				}
			}
			product.Components = components;
			int pricesLength = parcel.readInt();
			com.dranotro.android.utils.backend.content.MenuProductPrice[] prices;
			if (pricesLength < 0) {
				prices = null;
			} else {
				prices = new com.dranotro.android.utils.backend.content.MenuProductPrice[pricesLength];
				for (int i = 0; i < pricesLength; i++) {
					prices[i] = com.dranotro.android.utils.backend.content.MenuProductPrice$$Parcelable.read(parcel, collection);
				}
			}
			product.Prices = prices;
			int subAllergens7Length = parcel.readInt();
			int[] subAllergens7;
			if (subAllergens7Length < 0) {
				subAllergens7 = null;
			} else {
				subAllergens7 = new int[subAllergens7Length];
				for (int i = 0; i < subAllergens7Length; i++) {
					subAllergens7[i] = parcel.readInt();
				}
			}
			product.SubAllergens7 = subAllergens7;
			// The marker is read before the value, and the float is read only when the marker is
			// not negative, mirroring write's -1 or 1 prefix.
			product.VolumeInMilliliters = parcel.readInt() < 0 ? null : parcel.readFloat();
			product.AmpelState = parcel.readInt() < 0 ? null : parcel.readInt();
			product.NutritionFacts = NutritionFacts$$Parcelable.read(parcel, collection);
			product.PictureUrl = parcel.readString();
			product.WeightInGrams = parcel.readInt() < 0 ? null : parcel.readFloat();
			// After a non-negative marker, any int other than 1 reads as false.
			product.IsOptional = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
			int infosLength = parcel.readInt();
			com.dranotro.android.utils.backend.content.Info[] infos;
			if (infosLength < 0) {
				infos = null;
			} else {
				infos = new com.dranotro.android.utils.backend.content.Info[infosLength];
				for (int i = 0; i < infosLength; i++) {
					infos[i] = com.dranotro.android.utils.backend.content.Info$$Parcelable.read(parcel, collection);
				}
			}
			product.Infos = infos;
			// Id and Name are read last, matching their position at the end of write.
			product.Id = parcel.readLong();
			product.Name = parcel.readString();
			// Also stores the finished product under the key read from the parcel, so later
			// references by that key return this instance.
			collection.put(key, product);
			return product;
		}
	}

}
