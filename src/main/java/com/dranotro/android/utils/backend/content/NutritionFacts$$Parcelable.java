/*
 * Writes a NutritionFacts into a Parcel and rebuilds it from one: an identity key, then 13
 * nutrients with a per-100 and a per-serving value each, 26 values in all. The stream holds no
 * field names, so a value's position is its only label, and adding, removing or reordering a field
 * on one side only shifts every later value. writeToParcel and CREATOR start fresh
 * IdentityCollections; the static methods take a shared one, so an instance met twice is written
 * once and read back as one object.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel wrapper for NutritionFacts. Every value is a nullable Float, written as -1 for null or as
 * 1 followed by the float. read takes them in the same order.
 */
public class NutritionFacts$$Parcelable implements Parcelable, ParcelWrapper<NutritionFacts> {

    private NutritionFacts nutritionFacts$$0;

    public NutritionFacts$$Parcelable(NutritionFacts nutritionFacts$$2) {
        nutritionFacts$$0 = nutritionFacts$$2;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        // A new collection per top-level write, so keys restart for each parcel.
        write(nutritionFacts$$0, parcel$$2, flags, new IdentityCollection());
    }

    /**
     * The leading int is the identity key. A repeated instance is written as the key alone.
     */
    public static void write(NutritionFacts nutritionFacts$$3, Parcel parcel$$3, int flags$$1, IdentityCollection __$$4) {
        // -1 means this instance was not yet written with this collection. Any other value is its
        // earlier key, which is then written alone.
        int __$$5 = __$$4.getKey(nutritionFacts$$3);
        if (__$$5 != -1) {
            parcel$$3.writeInt(__$$5);
        } else {
            // The key is written before the fields, matching read, which takes the key first.
            __$$5 = __$$4.put(nutritionFacts$$3);
            parcel$$3.writeInt(__$$5);
            // The null check must come before writeFloat, which takes a primitive float; unboxing
            // a null Float there would throw NullPointerException.
            if (nutritionFacts$$3.KJPer100 == null) {
                // Only the marker is written for null, so no float follows and read must not
                // consume one.
                parcel$$3.writeInt(-1);
            } else {
                // read accepts any marker of 0 or more as present; 1 is the value used here.
                parcel$$3.writeInt(1);
                // Example: 1000.0 gives the int 1 then the float 1000.0, two four-byte values;
                // null gives one.
                parcel$$3.writeFloat(nutritionFacts$$3.KJPer100);
            }
            // Per-serving follows per-100 for every nutrient; this is the second value after the
            // key.
            if (nutritionFacts$$3.KJPerServing == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeFloat(nutritionFacts$$3.KJPerServing);
            }
            // Values three and four. NaN or an infinite float is written as it is; only null gets
            // the -1 marker.
            if (nutritionFacts$$3.KCalPer100 == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeFloat(nutritionFacts$$3.KCalPer100);
            }
            if (nutritionFacts$$3.KCalPerServing == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeFloat(nutritionFacts$$3.KCalPerServing);
            }
            // From here the pairs run in the same pattern; each nutrient adds one or two ints or
            // floats.
            if (nutritionFacts$$3.FatsPer100 == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeFloat(nutritionFacts$$3.FatsPer100);
            }
            if (nutritionFacts$$3.FatsPerServing == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeFloat(nutritionFacts$$3.FatsPerServing);
            }
            if (nutritionFacts$$3.SatsPer100 == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeFloat(nutritionFacts$$3.SatsPer100);
            }
            if (nutritionFacts$$3.SatsPerServing == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeFloat(nutritionFacts$$3.SatsPerServing);
            }
            // The seventh pair begins here.
            if (nutritionFacts$$3.MonounsatsPer100 == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeFloat(nutritionFacts$$3.MonounsatsPer100);
            }
            if (nutritionFacts$$3.MonounsatsPerServing == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeFloat(nutritionFacts$$3.MonounsatsPerServing);
            }
            if (nutritionFacts$$3.PolyunsatsPer100 == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeFloat(nutritionFacts$$3.PolyunsatsPer100);
            }
            if (nutritionFacts$$3.PolyunsatsPerServing == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeFloat(nutritionFacts$$3.PolyunsatsPerServing);
            }
            // The seventh pair ends above; the next pairs follow the same marker-then-float
            // pattern.
            if (nutritionFacts$$3.CarbsPer100 == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeFloat(nutritionFacts$$3.CarbsPer100);
            }
            if (nutritionFacts$$3.CarbsPerServing == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeFloat(nutritionFacts$$3.CarbsPerServing);
            }
            if (nutritionFacts$$3.SugarPer100 == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeFloat(nutritionFacts$$3.SugarPer100);
            }
            if (nutritionFacts$$3.SugarPerServing == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeFloat(nutritionFacts$$3.SugarPerServing);
            }
            // Pair number ten.
            if (nutritionFacts$$3.AlcoholPer100 == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeFloat(nutritionFacts$$3.AlcoholPer100);
            }
            if (nutritionFacts$$3.AlcoholPerServing == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeFloat(nutritionFacts$$3.AlcoholPerServing);
            }
            if (nutritionFacts$$3.AmylumPer100 == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeFloat(nutritionFacts$$3.AmylumPer100);
            }
            if (nutritionFacts$$3.AmylumPerServing == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeFloat(nutritionFacts$$3.AmylumPerServing);
            }
            // Pair number twelve.
            if (nutritionFacts$$3.ProteinsPer100 == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeFloat(nutritionFacts$$3.ProteinsPer100);
            }
            if (nutritionFacts$$3.ProteinsPerServing == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeFloat(nutritionFacts$$3.ProteinsPerServing);
            }
            if (nutritionFacts$$3.RoughagePer100 == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeFloat(nutritionFacts$$3.RoughagePer100);
            }
            if (nutritionFacts$$3.RoughagePerServing == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeFloat(nutritionFacts$$3.RoughagePerServing);
            }
            // The last pair. Size example: all 26 values null gives the key plus 26 markers, 27
            // ints or 108 bytes; all 26 set gives 53 four-byte values, 212 bytes.
            if (nutritionFacts$$3.SaltPer100 == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeFloat(nutritionFacts$$3.SaltPer100);
            }
            if (nutritionFacts$$3.SaltPerServing == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                // Last field written; in a shared parcel, whatever the caller writes next begins
                // right after it.
                parcel$$3.writeFloat(nutritionFacts$$3.SaltPerServing);
            }
        }
    }

    @Override
    public NutritionFacts getParcel() {
        return nutritionFacts$$0;
    }

    public static final Parcelable.Creator<NutritionFacts$$Parcelable> CREATOR = new Parcelable.Creator<NutritionFacts$$Parcelable>() {

        @Override
        public NutritionFacts$$Parcelable[] newArray(int size) {
            return new NutritionFacts$$Parcelable[size];
        }

        @Override
        public NutritionFacts$$Parcelable createFromParcel(Parcel parcel$$0) {
            // Reads with a new collection, so only keys from this parcel can match.
            return new NutritionFacts$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }
    };

    public static NutritionFacts read(Parcel parcel$$4, IdentityCollection __$$7) {
        int __$$8 = parcel$$4.readInt();
        if (__$$7.containsKey(__$$8)) {
            // A reserved key met again means the object refers back to itself while still being
            // built.
            if (__$$7.isReserved(__$$8)) throw new ParcelerRuntimeException(
                "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most"
                    + " likely due to using @ParcelConstructor or @ParcelFactory.");
            // Returns the instance built earlier in this read, so shared references stay shared.
            return (NutritionFacts) __$$7.get(__$$8);
        }
        // Reserve and register before reading fields, so a self-reference is detected as a loop.
        int __$$9 = __$$7.reserve();
        // Created empty through the no-argument constructor, then filled in write's order.
        NutritionFacts nutritionFacts$$1 = new NutritionFacts();
        __$$7.put(__$$9, nutritionFacts$$1);
        // Each marker is read first; the float follows only when the marker is not negative.
        nutritionFacts$$1.KJPer100 = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        // The conditional's type is Float, so the null branch stays a null reference and is never
        // unboxed. Example: a stream of 1, 1000.0, -1 gives KJPer100 1000.0 and KJPerServing null,
        // and the next read starts at KCalPer100's marker.
        nutritionFacts$$1.KJPerServing = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        nutritionFacts$$1.KCalPer100 = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        nutritionFacts$$1.KCalPerServing = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        nutritionFacts$$1.FatsPer100 = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        nutritionFacts$$1.FatsPerServing = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        nutritionFacts$$1.SatsPer100 = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        nutritionFacts$$1.SatsPerServing = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        nutritionFacts$$1.MonounsatsPer100 = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        nutritionFacts$$1.MonounsatsPerServing = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        nutritionFacts$$1.PolyunsatsPer100 = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        nutritionFacts$$1.PolyunsatsPerServing = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        nutritionFacts$$1.CarbsPer100 = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        // Markers and floats alternate only for present values, so one extra or missing read here
        // would shift every later field.
        nutritionFacts$$1.CarbsPerServing = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        nutritionFacts$$1.SugarPer100 = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        nutritionFacts$$1.SugarPerServing = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        nutritionFacts$$1.AlcoholPer100 = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        nutritionFacts$$1.AlcoholPerServing = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        nutritionFacts$$1.AmylumPer100 = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        nutritionFacts$$1.AmylumPerServing = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        nutritionFacts$$1.ProteinsPer100 = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        nutritionFacts$$1.ProteinsPerServing = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        nutritionFacts$$1.RoughagePer100 = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        nutritionFacts$$1.RoughagePerServing = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        nutritionFacts$$1.SaltPer100 = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        // Last value read; if write and read disagree on the field count, this and earlier values
        // come from the wrong positions.
        nutritionFacts$$1.SaltPerServing = parcel$$4.readInt() < 0 ? null : parcel$$4.readFloat();
        // Stored under the key from the parcel so later references resolve to it.
        __$$7.put(__$$8, nutritionFacts$$1);
        // Returned after both the reserved key and the stream's key point to it.
        return nutritionFacts$$1;
    }
}
